/*
 * A static initializer builds, once, the single OkHttpClient shared by the network code and two
 * Retrofit instances on top of it. The client has 30-second timeouts, bypasses any proxy, checks
 * TLS certificates through DefaultTrustManager and adds the C_Version header; debug builds also
 * add inspection and logging interceptors. Both Retrofit instances use the same base URL, a Gson
 * with a fixed date format and the RxJava 2 call adapter. ApiRequest uses the client directly
 * through getRetrofit. rebuildServices recreates the Retrofit instances from the current base URL
 * and keeps the same client.
 */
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

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 封装了retrofit 的类
 */

public class RetrofitManager {

    /**
     * Created eagerly when the class loads; the default constructor holds no state.
     */
    private static RetrofitManager instance = new RetrofitManager();

    /**
     * The shared OkHttpClient that both Retrofit instances and ApiRequest send through.
     */
    private static OkHttpClient retrofit;

    /**
     * Same configuration as rawApiService; rebuildServices replaces both together.
     */
    private static Retrofit apiService;

    private static Retrofit rawApiService;

    /**
     * Public and set in the static block; getGson returns this same instance.
     */
    public static Gson gson;

    static {
        // Application interceptors run in the order added, so the debug interceptors added later
        // already see HeaderInterceptor's header.
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder()
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .proxy(Proxy.NO_PROXY)
                .sslSocketFactory(createSslSocketFactory(), new DefaultTrustManager())
                .addInterceptor(new ApiRequest.HeaderInterceptor());
        // 日志拦截
        if (UrlConfig.isDebugMode()) {
            // debug
            builder.addInterceptor(new ChuckInterceptor(CNApplication.getInstance()));
            // As a network interceptor it sees each request as sent on the network, including
            // redirects and retries.
            builder.addNetworkInterceptor(new StethoInterceptor());
            // Logs at BASIC level under the Request and Response tags.
            builder.addInterceptor(new LogInterceptor.Builder().setEnabled(true).setLevel(Level.BASIC).setCount(4).setRequestTag("Request").setResponseTag("Response").build());
        }
        retrofit = builder
                .build();
        // Dates are read and written with the pattern yyyy-MM-dd HH:mm:ss.
        gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        // The base URL is read once here, so a later change to PROD_API_URL_VAR takes effect only
        // after rebuildServices.
        apiService = new Retrofit.Builder().client(retrofit)
                .baseUrl(UrlConfig.PROD_API_URL_VAR)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        rawApiService = new Retrofit.Builder().client(retrofit)
                .baseUrl(UrlConfig.PROD_API_URL_VAR)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * 创建使用系统默认证书校验的SSL socket工厂
     */
    @SuppressLint("TrulyRandom")
    private static SSLSocketFactory createSslSocketFactory() {
        // Returns null if TLS is unavailable or the context cannot be initialized; the exception
        // is only printed.
        SSLSocketFactory ssfFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // Server certificates are checked by a new DefaultTrustManager, which is a different
            // instance from the one passed to the builder; each looks up its own platform
            // delegate.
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

        /**
         * The platform trust manager that every check is forwarded to; null when none could be
         * obtained.
         */
        private final X509TrustManager delegate;

        public DefaultTrustManager() {
            X509TrustManager platform = null;
            try {
                // Initializing with a null KeyStore loads the system's default trusted
                // certificates.
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                // The first X509TrustManager found is used; any others are ignored.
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
            // With no delegate, every check throws, so no client chain is accepted.
            if (delegate == null) {
                throw new CertificateException("no trust manager available");
            }
            delegate.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // Same rule for servers: with no delegate, every TLS handshake is refused.
            if (delegate == null) {
                throw new CertificateException("no trust manager available");
            }
            delegate.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // Returns an empty array when there is no delegate.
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

    /**
     * Returns the shared OkHttpClient; ApiRequest builds its OkHttp calls on it.
     */
    public static OkHttpClient getRetrofit() {
        return retrofit;
    }

    /**
     * Creates new Retrofit instances from the current PROD_API_URL_VAR with the same client and
     * Gson; service proxies created earlier stay bound to the old instances.
     */
    public static void rebuildServices() {
        apiService = new Retrofit.Builder().client(retrofit)
                .baseUrl(UrlConfig.PROD_API_URL_VAR)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        rawApiService = new Retrofit.Builder().client(retrofit)
                .baseUrl(UrlConfig.PROD_API_URL_VAR)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Each call makes a new proxy for the interface from the current rawApiService.
     */
    public <T> T createRawService(Class<T> service) {
        return rawApiService.create(service);
    }

    /**
     * Each call makes a new proxy for the interface from the current apiService.
     */
    public <T> T createApiService(Class<T> service) {
        return apiService.create(service);
    }
}
