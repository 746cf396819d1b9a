/*
 * Sends one synchronous HTTP POST to the API server on an RxJava IO thread and hands the outcome
 * to an ApiCallback on the Android main thread. The constructor used picks the mode: a Map gives a
 * form post, an Object body gives a signed and encrypted JSON post, and an Object body plus files
 * gives a multipart upload. execute() subscribes a Flowable whose source, emitRequest, calls the
 * matching post method. That method stores the HTTP status in responseCode and returns the body
 * text or null. onNext then decrypts body-mode replies, screens their result code and calls
 * onSuccess or onFailure, reading the responseCode written earlier on the IO thread.
 */
package app.network;

import android.content.Context;
import android.text.TextUtils;

import app.callback2.ApiCallback;

import com.calvator.car.base.javabean.HttpResHeader;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import io.reactivex.BackpressureStrategy;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.util.LogUtils;
import app.util.AppUtils;
import app.util.SecurityUtil;
import app.util.UrlConfig;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;

/**
 * 通用网络请求类，封装了（向服务器发送请求的）请求头，fullUrl, 请求类型的判断，文件上传，form-data的请求方式、json的请求方式
 *
 */
public class ApiRequest<Result> {

    /**
     * Used only to show toasts when a reply carries one of the session result codes.
     */
    private Context context;


    /**
     * Full endpoint address built by the constructors; it stays null with the callback-only
     * constructor.
     */
    private String url;

    private ApiCallback callback; //数据返回监听

    /**
     * When set, onNext treats the reply as encrypted; if files is also set, the request goes out
     * as multipart instead of JSON.
     */
    private Object body; //参数类

    /**
     * HTTP status of the latest response, written by the post methods before they return; it keeps
     * its earlier value, 0 at first, if the call threw before a response arrived.
     */
    private int responseCode;

    /**
     * Checked first in emitRequest, so a non-null map wins over body and files.
     */
    private Map<String, Object> params; // 请求参数，表单格式

    /**
     * Maps each upload file name to a file on disk; only used together with body.
     */
    private HashMap<String, File> files;

    /**
     * Media type given to every uploaded file part, whatever the file holds.
     */
    private static final MediaType PNG_TYPE = MediaType.parse("image/png");

    /**
     * RetrofitManager installs this first on the shared client, so every request from this class
     * and from the Retrofit services carries the C_Version header.
     */
    public static class HeaderInterceptor implements Interceptor {

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            // newBuilder copies the outgoing request, so the added header is its only change.
            Request.Builder builder = chain.request().newBuilder();
            builder.addHeader("C_Version", "6.6.9");
            return chain.proceed(builder.build());
        }
    }

    /**
     * Leaves url, params and body null, so emitRequest posts nothing and the null result ends in
     * onError, which reports onFailure.
     */
    public ApiRequest(ApiCallback callback) {

        this.callback = callback;
    }

    /**
     * Form mode: the relative url is joined to the server base, so "user/info" becomes
     * PROD_API_URL_VAR + "/user/info".
     */
    public ApiRequest(ApiCallback callback, Map<String, Object> map, String url, Context context) {
        this.callback = callback;
        this.params = map;
        this.url = UrlConfig.PROD_API_URL_VAR + "/" + url; //服务器地址+api接口
        this.context = context;
    }


    /**
     * Encrypted JSON mode: emitRequest turns the object into a map, signs it and encrypts it.
     */
    public ApiRequest(ApiCallback callback, Object params, String url, Context context) {
        this.callback = callback;
        this.body = params;
        this.url = UrlConfig.PROD_API_URL_VAR + "/" + url; //服务器地址+api接口
        this.context = context;
    }


    /**
     * Multipart mode: the object's fields become text parts and each file becomes a part; nothing
     * is signed or encrypted on the way out.
     */
    public ApiRequest(ApiCallback callback, Object params, HashMap<String, File> files, String url, Context context) {
        this.callback = callback;
        this.body = params;
        this.url = UrlConfig.PROD_API_URL_VAR + "/" + url; //服务器地址+api接口
        this.context = context;
        this.files = files;
    }


    /**
     * form-data提交的请求(提交表单方式)
     */
    private String postForm(Map<String, Object> map) {
        // Sends the map as an url-encoded form, each value as its toString(). A null value throws,
        // and Flowable.create routes that exception to onError. A null or empty map still posts an
        // empty form.
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        if (map != null && !map.isEmpty()) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                formBodyBuilder.add(entry.getKey(), entry.getValue().toString());//转成string表单请求
            }
        }
        // 构建请求体
        Request request = new Request.Builder()
                .url(this.url)
                .post(formBodyBuilder.build())
                .build();
        // execute() blocks the calling thread, which is acceptable because emitRequest runs on
        // Schedulers.io().
        try {
            Response response = RetrofitManager.getRetrofit().newCall(request).execute(); //发起同步请求
            // Only a 2xx status yields body text; any other status returns null with its code
            // still stored.
            if (response.isSuccessful()) {
                //请求成功
                responseCode = response.code();
                // 响应体转换成字符串形式
                return response.body().string();
            } else {
                responseCode = response.code();
                return null;
            }
        } catch (IOException e) {
            // A network failure leaves responseCode unchanged and falls through to return null.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * json提交的请求 (提交实体形式)
     *
     * @param json 要提交的json参数
     */
    private String postJson(String json) {
        //取MediaType实例（多媒体类型，JSON类型）
        MediaType JSON = MediaType.parse("application/json; charset=utf-8"); //多用与json的提交
        // Posts the already encrypted payload as a JSON body; success and failure are handled as
        // in postForm.
        Request request = new Request.Builder()
                .url(this.url)
                .post(RequestBody.create(JSON, json))
                .build();
        try {
            Response response = RetrofitManager.getRetrofit().newCall(request).execute(); //发起同步请求
            if (response.isSuccessful()) {
                responseCode = response.code(); //请求成功 返回的响应码
                return response.body().string();
            } else {
                responseCode = response.code();
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns at once; the request runs on an IO thread and the callback fires later on the main
     * thread.
     */
    public final void execute() {
        subscribeRequest(); //订阅请求的数据
    }

    private void logRequest() {

        // Runs on its own thread in debug mode only; prints the url with params, body and files as
        // JSON.
        LogUtils.logDebug("" + this.url + "{param = " +
                AppUtils.toJsonString(this.params) + "req = " +
                AppUtils.toJsonString(this.body) + "files = " +
                AppUtils.toJsonString(this.files) + "}");
    }


    /**
     * Runs on the IO thread as the Flowable source. It picks one mode in the order params, body
     * with files, then body alone, and any exception thrown here reaches the subscriber's onError.
     */
    private void emitRequest(FlowableEmitter emitter) throws Exception {
        String result = null;
        if (this.params != null) {
            result = postForm(this.params); //请求结果
        } else if (this.body != null && this.files != null) {
            // Multipart replies are still decrypted in onNext, because body is set.
            Map<String, Object> entityMap = AppUtils.objectToMap(this.body);
            result = postMultipart(entityMap, this.files);
        } else if (this.body != null) {
            Map<String, Object> paramsMap = new HashMap<>();
            Map<String, Object> entityMap = AppUtils.objectToMap(this.body);
            // The signature is computed while accessToken is still in the map; that key is removed
            // afterwards, so the sent payload carries the signature but not the token.
            String signStr = SecurityUtil.sign(entityMap);
            entityMap.put("signature", signStr);
            entityMap.get("accessToken");
            entityMap.remove("accessToken");
            // The posted JSON has a single key, body, whose value is the encrypted text of the
            // signed map.
            paramsMap.put("body", SecurityUtil.encrypt(AppUtils.toJson2(entityMap)));
            // 同步
            result = postJson(AppUtils.toJson2(paramsMap));
        }
        if (UrlConfig.isDebugMode()) {
            // Logging uses a separate thread so it does not delay the emission.
            new Thread(() -> logRequest()).start();
        }
        // RxJava 2 turns a null passed to onNext into onError, so a failed post reaches the
        // subscriber as onError, not onNext.
        emitter.onNext(result); //发送请求结果
        emitter.onComplete(); //完成
    }

    /**
     * Subscribes on Schedulers.io() so the blocking post runs off the main thread, and observes on
     * the main thread so the callback can touch the UI.
     */
    private final void subscribeRequest() {
        // BUFFER holds the single emitted item until the subscriber has requested it.
        Flowable.<Result>create(
                emitter -> emitRequest(emitter)
                , BackpressureStrategy.BUFFER
        )
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()) //切换到主线程
                .subscribe(new Subscriber<Result>() {

                    // Handles the one emitted reply; the cast holds because emitRequest emits only
                    // the String from a post method.
                    @Override
                    public void onNext(Result r) {
                        String result = (String) r; //String类型的请求结果
                        // Body mode (JSON or multipart): the reply is encrypted text and may
                        // arrive wrapped in double quotes.
                        if (!TextUtils.isEmpty(result) && body != null) {
                            try {
                                // A reply of "abc" including its quote characters has length 5, so
                                // substring(1, 4) leaves abc before decrypting.
                                if (result.startsWith("\"") && result.endsWith("\"")) {
                                    result = SecurityUtil.decrypt(result.substring(1, result.length() - 1));
                                } else {
                                    result = SecurityUtil.decrypt(result);
                                }
                                // The decrypted JSON is parsed as HttpResHeader only for its
                                // result code; the callback gets the full decrypted text.
                                HttpResHeader resHeader = AppUtils.fromJson2(result, HttpResHeader.class);
                                String resultStr = result;
                                if (UrlConfig.isDebugMode()) {
                                    new Thread(() -> logResponse(resultStr, resHeader)).start();
                                }

                                // Result codes 2001, 2002 and 2004 each show a toast and restart
                                // login through clearSession; the callback is not called for them,
                                // so the caller sees neither success nor failure.
                                if ("2001".equals(resHeader.getResultCode()) || "2002".equals(resHeader.getResultCode()) || "2004".equals(resHeader.getResultCode())) {
                                    if (resHeader.getResultCode().equals("2001")) {
                                        AppUtils.showToast(context, "");
                                    } else if (resHeader.getResultCode().equals("2002")) {
                                        AppUtils.showToast(context, "");
                                    } else if (resHeader.getResultCode().equals("2004")) {
                                        AppUtils.showToast(context, "");
                                    }
                                    clearSession();
                                } else {
                                    callback.onSuccess(resultStr, responseCode); //回调数据
                                }

                            } catch (Exception e) {
                                // Any exception from decrypting, parsing or reading the result
                                // code ends as onFailure with the stored HTTP status.
                                e.printStackTrace();
                                callback.onFailure(0, "connection failed", responseCode);
                            }
                        } else if (!TextUtils.isEmpty(result) && params != null) {
                            callback.onSuccess(result, responseCode); //回调数据
                        } else {
                            // Reached for an empty reply, or when neither body nor params is set.
                            callback.onFailure(0, "connection failed", responseCode);
                        }
                    }

                    // Debug only; prints the decrypted text with its result code, or an empty code
                    // when no header was parsed.
                    private void logResponse(String resultStr, HttpResHeader finalResHeader) {
                        LogUtils.logDebug("url:" + url + ",返回结果解密后:" + resultStr + "Code = " + (finalResHeader != null ? finalResHeader.getResultCode() : ""));
                    }

                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requests without limit, so the buffered item is delivered as soon as it
                        // is emitted.
                        s.request(Long.MAX_VALUE); //最多请求数量
                    }

                    // Covers a null result from a failed post and any exception from emitRequest;
                    // the code reported is whatever responseCode holds.
                    @Override
                    public void onError(Throwable t) {
                        callback.onFailure(0, "connection failed", responseCode);
                    }

                    // Nothing to do, because onNext has already delivered the outcome.
                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * Called after a session result code; restarting login is left to AppUtils.startLoginByNet.
     */
    private void clearSession() {
        AppUtils.startLoginByNet();
    }


    /**
     * Builds a multipart/form-data body from the object's fields and the files, then posts it
     * synchronously.
     */
    private String postMultipart(Map<String, Object> params, HashMap<String, File> files) {

        MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM);

        //添加其它参数 (params请求参数（普通类型，form-data）)
        if (params != null) {
            for (String key : params.keySet()) {
                // Fields that are null or have empty text are left out, so no empty part is sent.
                if (params.get(key) != null && !TextUtils.isEmpty(params.get(key).toString())) {
                    requestBody.addFormDataPart(key, params.get(key).toString());
                }
            }
        }

        //添加文件 (files请求参数 (文件上传类型)，打包)
        for (Map.Entry<String, File> fileEntry : files.entrySet()) {
            String filename = fileEntry.getKey(); //文件名称
            File file = fileEntry.getValue(); //文件
            // A file missing on disk is skipped without error, so the upload can carry fewer files
            // than the map.
            if (file.exists()) {
                if (UrlConfig.isDebugMode()) {
                    new Thread(() -> {
                        LogUtils.logDebug("imageName:" + file.getName());
                    }).start();
                }
                // Every file part uses the part name "files" with the map key as its file name, so
                // the server receives one repeated field.
                requestBody.addFormDataPart("files", filename, RequestBody.create(PNG_TYPE, file)); //上传时的类型
            }
        }
        MultipartBody multipartBody = requestBody.build();

        Request request = new Request.Builder()
                .url(this.url)
                .post(multipartBody)
                .build();

        try {
            Response response = RetrofitManager.getRetrofit().newCall(request).execute(); //请求
            if (response.isSuccessful()) {
                //请求成功
                responseCode = response.code();
                return response.body().string();
            } else {
                // On a non-2xx status, debug mode logs the code and message before null is
                // returned.
                if (UrlConfig.isDebugMode()) {
                    new Thread(() -> {
                        LogUtils.logDebug("" + response.code() + " msg = " + response.message());
                    }).start();//输出debug
                }

                responseCode = response.code();
                return null;
            }
        } catch (IOException e) {
            // An IOException leaves responseCode as it was; the null returned then reaches
            // onError.
            e.printStackTrace();
        }

        return null;
    }
}
