package app.util;

import com.calvator.car.config.Config;

/**
 * Base URLs of the backend and its web pages. They come from the setting {@value #API_URL_PROPERTY}
 * (a system property), which points at this machine's backend stand-in; it defaults to
 * {@value #DEFAULT_API_URL}. No fixed address of the original backend is ever called.
 */
public class UrlConfig {

    /** Setting that holds the backend's base URL, e.g. http://127.0.0.1:18765 */
    public static final String API_URL_PROPERTY = "car.api.url";
    /** Setting that turns the debug tools (request logging, Chuck, Stetho) on; off by default. */
    public static final String DEBUG_PROPERTY = "car.debug";
    /** Setting that lets a debug build re-run start tasks when it comes back to the front. */
    public static final String ENABLED_PROPERTY = "car.debug.enabled";
    public static final String DEFAULT_API_URL = "http://127.0.0.1:18765";

    /** Intent extra key of the voucher type code. */
    public static final String TOKEN_CODE_T = "typeCode";

    /** Backend base URL, without a trailing slash. */
    public static String PROD_API_URL_VAR = apiUrlSetting();
    /** Base of the web pages (routes of the web app, e.g. ".../ver6.4.0/#/cashier?..."), ends with a slash. */
    public static String PROD_H5_URL_VAR = PROD_API_URL_VAR + "/h5/ver6.4.0/#/";
    /** Cashier page, sent as Referer to payment pages. */
    public static String H5_PAY_URL = PROD_H5_URL_VAR + "cashier";
    /** Referer for payment pages that name none. */
    public static String DEFAULT_REFERER = PROD_H5_URL_VAR;

    private static String apiUrlSetting() {
        String url = System.getProperty(API_URL_PROPERTY, DEFAULT_API_URL).trim();
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    /**
     * Reads the setting again (after a test changed it); RetrofitManager.rebuildServices() then
     * builds the services on the new URL.
     */
    public static void reload() {
        PROD_API_URL_VAR = apiUrlSetting();
        PROD_H5_URL_VAR = PROD_API_URL_VAR + "/h5/ver6.4.0/#/";
        H5_PAY_URL = PROD_H5_URL_VAR + "cashier";
        DEFAULT_REFERER = PROD_H5_URL_VAR;
    }

    public static boolean isDebugMode() {
        return Boolean.parseBoolean(System.getProperty(DEBUG_PROPERTY, "false"));
    }

    public static boolean isEnabled() {
        return Boolean.parseBoolean(System.getProperty(ENABLED_PROPERTY, "true"));
    }

    /** A path on the backend host. */
    public static String buildUrl(String path) {
        return PROD_API_URL_VAR + "/" + trimSlash(path);
    }

    /** A web page, e.g. buildH5Url("protocol?type=7"). */
    public static String buildH5Url(String path) {
        return PROD_H5_URL_VAR + trimSlash(path);
    }

    /** An activity (campaign) page. */
    public static String buildActivityUrl(String path) {
        return PROD_API_URL_VAR + "/activity/" + trimSlash(path);
    }

    /** The cashier query of an order, appended to "cashier" by WebViewActivity.startActivityByPay. */
    public static String buildOrderQuery(Config.OrderType orderType, String orderNo) {
        return "?orderType=" + orderType.getValues() + "&orderNo=" + (orderNo == null ? "" : orderNo);
    }

    private static String trimSlash(String path) {
        if (path == null) {
            return "";
        }
        return path.startsWith("/") ? path.substring(1) : path;
    }
}
