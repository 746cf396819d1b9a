/*
 * Uploads up to four images together with the header's fields as one multipart form and reports
 * success as a Boolean. Header fields are flattened the same way as in FileUploadViewModel. Each
 * image is added only when its path is non-empty and the file exists. The response passes through
 * ResultCheckTransformer before handleResult runs on the main thread.
 */
package app.request;

import android.text.TextUtils;

import com.calvator.car.base.javabean.BaseResT;
import com.calvator.car.base.javabean.HttpReqHeader;

import java.io.File;
import java.util.Map;
import java.util.Set;

import okhttp3.MultipartBody;

import app.network.RetrofitManager;
import app.util.AppUtils;
import api.ApiService;
import app.rx.ResultCheckTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 上传证件图片
 */
public class LicenseUploadViewModel<T extends HttpReqHeader> extends
        BaseViewModel<Boolean> {

    private void handleResult(BaseResT result) throws Exception {
        // Only a non-null, complete result sets true; any other result sets nothing, so observers
        // get no update.
        if (result != null && (result.isComplete())) {
            setResult(true);
        }
    }

    /**
     * 上传文件
     *
     * @param url         　请求地址
     * @param header　　　　　 请求头
     * @return 是否发送成功
     */
    public boolean uploadLicenseImages(String url, T header, String drivingImg01, String drivingImg02, String driverImg01, String driverImg02) {
        if (isLoading()) {
            return false;
        }

        // Blanks the token on the caller's header object before flattening.
        header.setAccessToken("");

        //设置表单数据
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        Map<String, Object> headerMap = null;
        try {
            // If reflection fails, headerMap stays null and only the images are sent.
            headerMap = AppUtils.objectToMap(header);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        if (headerMap != null) {
            Set<String> requestBodyKey = headerMap.keySet();
            for (String key : requestBodyKey) {
                if (headerMap.get(key) != null) {
                    if (!TextUtils.isEmpty(headerMap.get(key).toString())) {
                        builder.addFormDataPart(key, headerMap.get(key).toString());
                    }
                }
            }
        }


        //添加图片文件
        if (!TextUtils.isEmpty(drivingImg01)) {
            File drivingImg01File = new File(drivingImg01);
            if (drivingImg01File.exists()) {
                // Every image uses the part name files, and its file name is fixed per slot rather
                // than taken from the source file. For example, if only drivingImg02 and
                // driverImg01 are given, two parts named drivingImg02.png and driverImg01.png are
                // sent in that order.
                builder.addFormDataPart("files", "drivingImg01.png", AppUtils.createImagePart(drivingImg01File));
            }
        }
        if (!TextUtils.isEmpty(drivingImg02)) {
            File drivingImg02File = new File(drivingImg02);
            if (drivingImg02File.exists()) {
                builder.addFormDataPart("files", "drivingImg02.png", AppUtils.createImagePart(drivingImg02File));
            }
        }
        if (!TextUtils.isEmpty(driverImg01)) {
            File driverImg01File = new File(driverImg01);
            if (driverImg01File.exists()) {
                builder.addFormDataPart("files", "driverImg01.png", AppUtils.createImagePart(driverImg01File));
            }
        }
        if (!TextUtils.isEmpty(driverImg02)) {
            File driverImg02File = new File(driverImg02);
            if (driverImg02File.exists()) {
                builder.addFormDataPart("files", "driverImg02.png", AppUtils.createImagePart(driverImg02File));
            }
        }

        // Always tracked through addRequest; errors reach the inherited accept.
        return addRequest(RetrofitManager.getInstance()
                .createApiService(ApiService.class)
                .uploadImages(url, builder.build())

                .compose(new ResultCheckTransformer<>().build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(LicenseUploadViewModel.this::handleResult, this));
    }

}
