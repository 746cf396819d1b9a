/*
 * Uploads a list of files as one multipart form whose text fields come from the request header
 * object. The response is parsed by ArrayResultTransformer as an array of itemType and checked by
 * ResultCheckTransformer. It is then stored whole as a BaseResT through setResult on the main
 * thread. Errors go to the inherited accept, which publishes the message.
 */
package app.request;

import android.text.TextUtils;

import com.calvator.car.base.javabean.BaseResT;
import com.calvator.car.base.javabean.HttpReqHeader;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MultipartBody;

import app.network.RetrofitManager;
import app.util.AppUtils;
import api.ApiService;
import app.rx.ArrayResultTransformer;
import app.rx.ResultCheckTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 支持发送文件的ViewModel基类
 */
public class FileUploadViewModel<T> extends
        BaseRequestViewModel<BaseResT<T>> {

    private void handleResult(BaseResT result) throws Exception {
        setResult(result);
    }

    /**
     * 上传文件
     *
     * @param url         　请求地址
     * @param header      　请求头
     * @param itemType    　响应对象类型
     * @param filePathArr 　要上传图片路径
     * @param showToast   　是否显示提示信息
     * @param <F>         　请求头泛型
     * @return 是否发送成功
     */
    public <F extends HttpReqHeader> boolean uploadFiles(String url, F header, Class itemType, List<String> filePathArr, boolean showToast) {
        if (isLoading()) {
            return false;
        }

        // Blanks the token on the caller's own header object before that object is flattened into
        // fields.
        header.setAccessToken("");

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        Map<String, Object> headerMap = null;
        try {
            // If reflection fails, headerMap stays null and the upload is still sent, carrying
            // file parts only.
            headerMap = AppUtils.objectToMap(header);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        if (headerMap != null) {
            Set<String> requestBodyKey = headerMap.keySet();
            for (String key : requestBodyKey) {
                // A field becomes a form part only when its value is non-null and its text is not
                // empty.
                if (headerMap.get(key) != null) {
                    if (!TextUtils.isEmpty(headerMap.get(key).toString())) {
                        builder.addFormDataPart(key, headerMap.get(key).toString());
                    }
                }
            }
        }

        // Each path that exists adds one part named files, using the file's own name. Missing
        // paths are skipped, and a null or empty list sends no files.
        if (filePathArr != null && filePathArr.size() > 0) {
            for (int i = 0; i < filePathArr.size(); i++) {
                File file = new File(filePathArr.get(i));
                if (file.exists()) {
                    builder.addFormDataPart("files", file.getName(), AppUtils.createImagePart(file));
                }
            }
        }
        // Always tracked through addRequest, and showToast comes from the argument, not from
        // retryOnFailure. The check runs after the first observeOn, and the last observeOn
        // delivers results and errors on the main thread.
        Disposable disposable = RetrofitManager.getInstance()
                .createApiService(ApiService.class)
                .uploadFiles(url, builder.build())
                .compose(new ArrayResultTransformer<T>()
                                .setItemType(itemType)
                                .setShowToast(showToast)
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ResultCheckTransformer<>().build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FileUploadViewModel.this::handleResult, this);

        return addRequest(disposable);
    }

}
