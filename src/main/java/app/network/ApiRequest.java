package app.network;

import android.content.Context;
import android.text.TextUtils;

import app.callback2.ApiCallback;

import com.calvator.car.base.javabean.HttpResHeader;

import il.d_2;
import il.e_2;

import io.reactivex.BackpressureStrategy;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.log.Logger;
import app.util.AppUtils;
import app.util.SecurityUtil;
import app.util.UrlConfig;

import lk.a0_2;
import lk.b0_2;
import lk.c0_2;
import lk.r_2;
import lk.u_2;
import lk.v_2;
import lk.w_2;

import re.j_2;
import re.l_2;

/**
 * 通用网络请求类，封装了（向服务器发送请求的）请求头，fullUrl, 请求类型的判断，文件上传，form-data的请求方式、json的请求方式
 *
 */
public class ApiRequest<Result> {

    private Context context;


    private String url;

    private ApiCallback callback; //数据返回监听

    private Object body; //参数类

    private int responseCode;

    private Map<String, Object> params; // 请求参数，表单格式

    private HashMap<String, File> files;

    private static final v_2 PNG_TYPE = v_2.j("image/png");

    public static class HeaderInterceptor implements u_2 {

        @Override
        public c0_2 intercept(u_2.a_2 chain) throws IOException {
            a0_2.a_2 builder = chain.U().n();
            builder.a("C_Version", "6.6.9");
            return chain.e(builder.b());
        }
    }

    public ApiRequest(ApiCallback callback) {

        this.callback = callback;
    }

    public ApiRequest(ApiCallback callback, Map<String, Object> map, String url, Context context) {
        this.callback = callback;
        this.params = map;
        this.url = UrlConfig.PROD_API_URL_VAR + "/" + url; //服务器地址+api接口
        this.context = context;
    }


    public ApiRequest(ApiCallback callback, Object params, String url, Context context) {
        this.callback = callback;
        this.body = params;
        this.url = UrlConfig.PROD_API_URL_VAR + "/" + url; //服务器地址+api接口
        this.context = context;
    }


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
        r_2.a_2 formBodyBuilder = new r_2.a_2();
        if (map != null && !map.isEmpty()) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                formBodyBuilder.a(entry.getKey(), entry.getValue().toString());//转成string表单请求
            }
        }
        // 构建请求体
        a0_2 request = new a0_2.a_2()
                .B(this.url)
                .r(formBodyBuilder.c())
                .b();
        try {
            c0_2 response = RetrofitManager.getRetrofit().a(request).Y(); //发起同步请求
            if (response.L0()) {
                //请求成功
                responseCode = response.C0();
                // 响应体转换成字符串形式
                return response.y0().string();
            } else {
                responseCode = response.C0();
                return null;
            }
        } catch (IOException e) {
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
        v_2 JSON = v_2.j("application/json; charset=utf-8"); //多用与json的提交
        a0_2 request = new a0_2.a_2()
                .B(this.url)
                .r(b0_2.f(JSON, json))
                .b();
        try {
            c0_2 response = RetrofitManager.getRetrofit().a(request).Y(); //发起同步请求
            if (response.L0()) {
                responseCode = response.C0(); //请求成功 返回的响应码
                return response.y0().string();
            } else {
                responseCode = response.C0();
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    public final void execute() {
        subscribeRequest(); //订阅请求的数据
    }

    private void logRequest() {

        Logger.debug("" + this.url + "{param = " +
                AppUtils.toJsonString(this.params) + "req = " +
                AppUtils.toJsonString(this.body) + "files = " +
                AppUtils.toJsonString(this.files) + "}");
    }


    private void emitRequest(l_2 emitter) throws Exception {
        String result = null;
        if (this.params != null) {
            result = postForm(this.params); //请求结果
        } else if (this.body != null && this.files != null) {
            Map<String, Object> entityMap = AppUtils.objectToMap(this.body);
            result = postMultipart(entityMap, this.files);
        } else if (this.body != null) {
            Map<String, Object> paramsMap = new HashMap<>();
            Map<String, Object> entityMap = AppUtils.objectToMap(this.body);
            String signStr = SecurityUtil.sign(entityMap);
            entityMap.put("signature", signStr);
            entityMap.get("accessToken");
            entityMap.remove("accessToken");
            paramsMap.put("body", SecurityUtil.encrypt(AppUtils.toJson2(entityMap)));
            // 同步
            result = postJson(AppUtils.toJson2(paramsMap));
        }
        if (UrlConfig.isDebugMode()) {
            new Thread(() -> logRequest()).start();
        }
        emitter.onNext(result); //发送请求结果
        emitter.onComplete(); //完成
    }

    private final void subscribeRequest() {
        j_2.s1(
                emitter -> emitRequest(emitter)
                , BackpressureStrategy.BUFFER
        )
                .h6(uf.b.d())
                .h4(ue.a_2.c()) //切换到主线程
                .subscribe(new d_2<Result>() {

                    @Override
                    public void onNext(Result r) {
                        String result = (String) r; //String类型的请求结果
                        if (!TextUtils.isEmpty(result) && body != null) {
                            try {
                                if (result.startsWith("\"") && result.endsWith("\"")) {
                                    result = SecurityUtil.decrypt(result.substring(1, result.length() - 1));
                                } else {
                                    result = SecurityUtil.decrypt(result);
                                }
                                HttpResHeader resHeader = AppUtils.fromJson2(result, HttpResHeader.class);
                                String resultStr = result;
                                if (UrlConfig.isDebugMode()) {
                                    new Thread(() -> logResponse(resultStr, resHeader)).start();
                                }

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
                                    callback.success(resultStr, responseCode); //回调数据
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                callback.error(0, "connection failed", responseCode);
                            }
                        } else if (!TextUtils.isEmpty(result) && params != null) {
                            callback.success(result, responseCode); //回调数据
                        } else {
                            callback.error(0, "connection failed", responseCode);
                        }
                    }

                    private void logResponse(String resultStr, HttpResHeader finalResHeader) {
                        Logger.debug("url:" + url + ",返回结果解密后:" + resultStr + "Code = " + (finalResHeader != null ? finalResHeader.getResultCode() : ""));
                    }

                    @Override
                    public void onSubscribe(e_2 s) {
                        s.request(Long.MAX_VALUE); //最多请求数量
                    }

                    @Override
                    public void onError(Throwable t) {
                        callback.error(0, "connection failed", responseCode);
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    private void clearSession() {
        AppUtils.startLoginByNet();
    }


    private String postMultipart(Map<String, Object> params, HashMap<String, File> files) {

        w_2.a_2 requestBody = new w_2.a_2().g(w_2.k);

        //添加其它参数 (params请求参数（普通类型，form-data）)
        if (params != null) {
            for (String key : params.keySet()) {
                if (params.get(key) != null && !TextUtils.isEmpty(params.get(key).toString())) {
                    requestBody.a(key, params.get(key).toString());
                }
            }
        }

        //添加文件 (files请求参数 (文件上传类型)，打包)
        for (Map.Entry<String, File> fileEntry : files.entrySet()) {
            String filename = fileEntry.getKey(); //文件名称
            File file = fileEntry.getValue(); //文件
            if (file.exists()) {
                if (UrlConfig.isDebugMode()) {
                    new Thread(() -> {
                        Logger.debug("imageName:", file.getName());
                    }).start();
                }
                requestBody.b("files", filename, b0_2.e(PNG_TYPE, file)); //上传时的类型
            }
        }
        w_2 multipartBody = requestBody.f();

        a0_2 request = new a0_2.a_2()
                .B(this.url)
                .r(multipartBody)
                .b();

        try {
            c0_2 response = RetrofitManager.getRetrofit().a(request).Y(); //请求
            if (response.L0()) {
                //请求成功
                responseCode = response.C0();
                return response.y0().string();
            } else {
                if (UrlConfig.isDebugMode()) {
                    new Thread(() -> {
                        Logger.debug("" + response.C0() + " msg = " + response.M0());
                    }).start();//输出debug
                }

                responseCode = response.C0();
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }
}
