/*
 * Adds query parameters to in-app URLs. Both builders URL-decode their input, parse it with
 * OkHttp's HttpUrl, and return the decoded text unchanged when it has no host or fails the host
 * rule; otherwise they append parameters by string concatenation. appendParam adds one pair, while
 * buildUrlWithParams adds each non-empty field of a new ExpeditedServiceReq and then a VIP flag.
 * formatUrl only delegates.
 */
package app.util;

import app.config.AppStateViewModel;

import android.text.TextUtils;

import com.calvator.car.business.common.entity.req.ExpeditedServiceReq;

import okhttp3.HttpUrl;

import java.net.URLEncoder;
import java.util.Map;

/**
 * Query helpers that only change URLs whose host is the official domain or one of its subdomains. In debug mode any
 * host is accepted.
 */
public class UrlUtils {

    /**
     * 为官网地址追加单个参数
     */
    public static String appendParam(String url, String paramName, String paramValue) {
        // Null or empty input is returned as given, without decoding.
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        // From here on, every returned string is the decoded form, even when no parameter is
        // added.
        String changeUrl = AppUtils.urlDecode(url);
        HttpUrl parsedUrl = HttpUrl.parse(changeUrl);
        // HttpUrl.parse returns null for anything that is not a well-formed http or https URL, so
        // other schemes are returned decoded but otherwise unchanged.
        boolean hasHost = parsedUrl != null && !TextUtils.isEmpty(parsedUrl.host());
        //非 URL这种情况返回
        if (!hasHost) {
            return changeUrl;
        }
        //非官网的url这种情况返回
        if (!(parsedUrl.host().equals("carservice.example") || parsedUrl.host().endsWith(".carservice.example")) && !UrlConfig.isDebugMode()) {
            return changeUrl;
        }
        StringBuilder sb = new StringBuilder(changeUrl);

        if (!changeUrl.contains("?")) {
            sb.append("?");
        } else {
            sb.append("&");
        }

        // The name and value are appended as given, without encoding.
        sb.append(paramName).append("=").append(paramValue);
        return sb.toString();
    }

    /**
     * 为官网地址追加请求参数及 noHuaweiPay 标记
     */
    public static String buildUrlWithParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String changeUrl = AppUtils.urlDecode(url);
        HttpUrl parsedUrl = HttpUrl.parse(changeUrl);
        boolean hasHost = parsedUrl != null && !TextUtils.isEmpty(parsedUrl.host());
        //非 URL这种情况返回
        if (!hasHost) {
            return changeUrl;
        }
        //非官网的url这种情况返回
        if (!(parsedUrl.host().equals("carservice.example") || parsedUrl.host().endsWith(".carservice.example")) && !UrlConfig.isDebugMode()) {
            return changeUrl;
        }

        StringBuilder sb = new StringBuilder(changeUrl);

        if (!changeUrl.contains("?")) {
            sb.append("?");
        } else {
            sb.append("&");
        }

        boolean haveParam = false;
        // A new request object, so the parameters come from whatever its fields hold by default.
        ExpeditedServiceReq vo = new ExpeditedServiceReq();
        try {
            // If converting or encoding throws, the pairs appended so far stay and the URL still
            // ends with the flag.
            Map<String, Object> objectMap = AppUtils.objectToMap(vo);
            if (objectMap != null) {
                for (String key : objectMap.keySet()) {
                    if (objectMap.get(key) != null && !TextUtils.isEmpty(objectMap.get(key).toString())) {
                        haveParam = true;
                        // Each pair ends with "&", so the flag appended next follows directly; one
                        // field a=1 gives "...?a=1&noHuaweiPay=0" for a non-VIP user.
                        sb.append(key).append("=").append(URLEncoder.encode(objectMap.get(key).toString(), "utf-8")).append("&");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (haveParam) {
            sb.append("noHuaweiPay=");
        } else {
            sb.append("noHuaweiPay=");
        }

        // The flag is "1" for a VIP and "0" otherwise.
        sb.append(AppStateViewModel.getInstance().isVip() ? "1" : "0");

        return sb.toString();
    }


    /**
     * A link from a web page, made loadable by a WebView (see AppUtils.normalizeUrl).
     */
    public static String formatUrl(String url) {
        return AppUtils.normalizeUrl(url);
    }
}
