package app.network;

import android.annotation.SuppressLint;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.calvator.car.CNApplication;
import com.calvator.car.util.net.log.Level;
import com.readystatesoftware.chuck.ChuckInterceptor;

import java.net.Proxy;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import app.interceptor.LogInterceptor;
import app.util.UrlConfig;

import lk.z_2;

import ol.s_2;

import pl.g_2;

import sb.c_2;
import sb.f_2;

/**
 * 封装了retrofit 的类
 */

public class RetrofitManager {

    private static RetrofitManager instance = new RetrofitManager();

    private static z_2 retrofit;

    private static s_2 apiService;

    private static s_2 rawApiService;

    public static Gson gson;

    static {
        z_2.a_2 builder = new z_2().i0()
                .R0(30, TimeUnit.SECONDS)
                .j0(30, TimeUnit.SECONDS)
                .k(30, TimeUnit.SECONDS)
                .g0(Proxy.NO_PROXY)
                .Q0(createSslSocketFactory(), new DefaultTrustManager())
                .c(new ApiRequest.HeaderInterceptor());
        // 日志拦截
        if (UrlConfig.isDebugMode()) {
            // debug
            builder.c(new ChuckInterceptor(CNApplication.getInstance()));
            builder.d(new StethoInterceptor());
            builder.c(new LogInterceptor.Builder().setEnabled(true).setLevel(Level.BASIC).setCount(4).setRequestTag("Request").setResponseTag("Response").build());
        }
        retrofit = builder
                .f();
        gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd hh:mm:ss").create();
        apiService = new s_2.b().j(retrofit)
                .c(UrlConfig.PROD_API_URL_VAR)
                .b(c_2.g(gson))
                .a(g_2.d())
                .f();
        rawApiService = new s_2.b().j(retrofit)
                .c(UrlConfig.PROD_API_URL_VAR)
                .b(f_2.g(gson))
                .a(g_2.d())
                .f();
    }

    /**
     * 创建使用系统默认证书校验的SSL socket工厂
     */
    @SuppressLint("TrulyRandom")
    private static SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory ssfFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{new DefaultTrustManager()}, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        return ssfFactory;
    }

    /**
     * 将证书校验交给系统默认的信任管理器
     */
    public static class DefaultTrustManager implements X509TrustManager {

        private final X509TrustManager delegate;

        public DefaultTrustManager() {
            X509TrustManager platform = null;
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        platform = (X509TrustManager) manager;
                        break;
                    }
                }
            } catch (NoSuchAlgorithmException | KeyStoreException e) {
                e.printStackTrace();
            }
            delegate = platform;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            if (delegate == null) {
                throw new CertificateException("no trust manager available");
            }
            delegate.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            if (delegate == null) {
                throw new CertificateException("no trust manager available");
            }
            delegate.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return delegate != null ? delegate.getAcceptedIssuers() : new X509Certificate[0];
        }
    }

    /**
     * Gson
     */
    public static Gson getGson() {
        return gson;
    }

    public static RetrofitManager getInstance() {
        return instance;
    }

    public static z_2 getRetrofit() {
        return retrofit;
    }

    public static void rebuildServices() {
        apiService = new s_2.b().j(retrofit)
                .c(UrlConfig.PROD_API_URL_VAR)
                .b(c_2.g(gson))
                .a(g_2.d())
                .f();
        rawApiService = new s_2.b().j(retrofit)
                .c(UrlConfig.PROD_API_URL_VAR)
                .b(f_2.g(gson))
                .a(g_2.d())
                .f();
    }

    public <T> T createRawService(Class<T> service) {
        return rawApiService.g(service);
    }

    public <T> T createApiService(Class<T> service) {
        return apiService.g(service);
    }
}
