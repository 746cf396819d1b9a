/*
 * Chooses between the inherited requestPost and a multipart upload through
 * ApiService.uploadImages. Both go to the same cancel URL, and errors on the upload path reach
 * this view model's own accept handler.
 */
package app.transfer;

import android.text.TextUtils;

import com.calvator.car.base.javabean.BaseResT;
import com.calvator.car.business.transfer.req.CancelOrderReq;

import java.io.File;
import java.util.Map;

import api.ApiService;
import app.network.RetrofitManager;
import app.request.BooleanRequestViewModel;
import app.rx.ResultCheckTransformer;
import app.util.AppUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Cancels a transfer order with the chosen reason; a photo (when the reason needs one) goes with it
 * as a form upload. getResult() turns true when the order is cancelled.
 */
public class TransferCancelViewModel extends BooleanRequestViewModel {

    private static final String URL = "v6_4/app/airport/order/cancel";

    public void cancelOrder(CancelOrderReq req, String photoPath) {
        // An empty path, or a path whose file no longer exists, falls back to the plain post
        // without a photo.
        if (TextUtils.isEmpty(photoPath) || !new File(photoPath).exists()) {
            requestPost(URL, req);
            return;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        try {
            // Each request field becomes a text part; null values and values whose text is empty
            // are left out.
            Map<String, Object> fields = AppUtils.objectToMap(req);
            for (Map.Entry<String, Object> e : fields.entrySet()) {
                if (e.getValue() != null && !TextUtils.isEmpty(e.getValue().toString())) {
                    builder.addFormDataPart(e.getKey(), e.getValue().toString());
                }
            }
        } catch (IllegalAccessException e) {
            // A reflection failure goes to the same error handler the upload uses, and nothing is
            // sent.
            accept(e);
            return;
        }
        File file = new File(photoPath);
        builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        // The result check runs before setResult(true), so only an answer that passes it marks the
        // order cancelled; the call runs on an io thread and answers on the main thread.
        addRequest(RetrofitManager.getInstance().createApiService(ApiService.class)
                .uploadImages(URL, builder.build())
                .compose(new ResultCheckTransformer<BaseResT<Object>>().build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> setResult(true), this));
    }
}
