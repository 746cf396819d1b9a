/*
 * OkHttp interceptor that logs the method and url before each call, then the status code, url and
 * elapsed milliseconds after it, using the tags set on its Builder. When disabled, or when the
 * level is null, requests pass through without logging.
 */
package app.interceptor;

import android.util.Log;

import com.calvator.car.util.net.log.Level;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Debug-build request log: writes each request line and its answer's code and time to the log.
 */
public class LogInterceptor implements Interceptor {

    private final Builder builder;

    private LogInterceptor(Builder builder) {
        this.builder = builder;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Only enabled and a non-null level are checked here; every non-null level logs the same
        // two lines.
        if (!builder.enabled || builder.level == null) {
            return chain.proceed(request);
        }
        long start = System.nanoTime();
        Log.println(Log.INFO, builder.requestTag, request.method() + " " + request.url());
        Response response = chain.proceed(request);
        // Dividing nanoseconds by 1,000,000 gives whole milliseconds, so 2,500,000 ns logs as 2
        // ms. The time covers everything after this interceptor in the chain, including the
        // network.
        long ms = (System.nanoTime() - start) / 1000000L;
        Log.println(Log.INFO, builder.responseTag, response.code() + " " + request.url() + " (" + ms + " ms)");
        return response;
    }

    public static class Builder {
        /**
         * Logging stays off until setEnabled(true) is called, because a boolean field starts as
         * false.
         */
        private boolean enabled;
        private Level level = Level.BASIC;
        private int count;
        private String requestTag = "Request";
        private String responseTag = "Response";

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setLevel(Level level) {
            this.level = level;
            return this;
        }

        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public Builder setRequestTag(String requestTag) {
            this.requestTag = requestTag;
            return this;
        }

        public Builder setResponseTag(String responseTag) {
            this.responseTag = responseTag;
            return this;
        }

        public LogInterceptor build() {
            return new LogInterceptor(this);
        }
    }
}
