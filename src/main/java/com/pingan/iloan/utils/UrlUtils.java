/*
 * Turns a module page path into a loadable URL and adds version and environment query parameters
 * to it. computePath keeps absolute http(s) and file URLs. Otherwise it uses either the online H5
 * base URL plus the module id or the module's local file path. It then adds ydandroid_version and,
 * outside "prd", ssEnv and pafEnv. The list overload adds URL-encoded pairs after that. ssEnv and
 * pafEnv are read once from PAConfig when the class loads.
 */
package com.pingan.iloan.utils;

import android.text.TextUtils;

import com.quanora.iloanlib.ILoanInitializer;
import com.pingan.core.happy.PAConfig;
import com.pingan.core.happy.PAHappy;
import com.pingan.core.happy.entity.ModuleInfo;
import com.pingan.core.happy.utils.PAConfigUtil;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * 地址计算工具类<br>
 */
public class UrlUtils {

    private static String ssEnv = PAConfig.getConfig("CONFIG_TAG");
    private static String pafEnv = PAConfig.getConfig("PAF_ENV");

    /**
     * 用于计算地址
     *
     * @param mid 模块ID
     * @param url 原始地址
     * @return 计算后的地址
     */
    public static String computePath(String mid, String url) {
        // A null or empty url is returned unchanged, with no parameters added.
        if (!TextUtils.isEmpty(url)) {
            String realUrl = url;
            // The scheme test is case-sensitive apart from the two capitalized forms listed.
            if (!url.startsWith("Http://")
                    && !url.startsWith("Https://")
                    && !url.startsWith("http://")
                    && !url.startsWith("https://")) {
                if (url.startsWith("file://")) {
                    realUrl = url;
                } else {
                    if (PAConfigUtil.isOnlineForH5()) {
                        // For example, mid "loan" with url "index.html" becomes base +
                        // "/loan/index.html".
                        realUrl = PAConfigUtil.getBaseUrl() + "/" + mid + "/" + url;
                    } else {
                        ModuleInfo mInfo = PAHappy.getInstance().getModuleInfo(mid);
                        // For an unknown module the path stays relative.
                        if (mInfo == null) {
                            realUrl = url;
                        } else {
                            realUrl = mInfo.getFileAbsolutePath(url);
                        }
                    }
                }
            }
            String sVersion = "ydandroid_version=" + CommonUtil.getVersion(ILoanInitializer.getInstance().getApplicationContext());
            // The version is skipped if already present, so a URL given the version earlier does
            // not get it twice.
            if (realUrl.indexOf(sVersion) < 0) {
                // indexOf > 0 is the test, so "page?a=1" gets "&ydandroid_version=…" while "page"
                // gets "?ydandroid_version=…".
                if (realUrl.indexOf("?") > 0) {
                    realUrl += ("&" + sVersion);
                } else {
                    realUrl += ("?" + sVersion);
                }
            }
            // 非生产环境追加环境参数
            realUrl = appendEnv(realUrl);
            url = realUrl;
        }
        return url;
    }

    /**
     * 计算地址，增加参数至URL的后面
     */
    public static String computePath(String mid, String url, List<NameValuePair> pairList) {
        String fUrl = computePath(mid, url);
        if (pairList != null && pairList.size() > 0 && !TextUtils.isEmpty(fUrl)) {
            if (fUrl.indexOf("?") > 0) {
                fUrl += "&";
            } else {
                fUrl += "?";
            }
            // The pairs are form-encoded as UTF-8, so a pair (a, "1 2") becomes "a=1+2".
            String queryString = URLEncodedUtils.format(pairList, "utf-8");
            fUrl += queryString;
        }
        return fUrl;
    }

    private static String appendEnv(String realUrl) {
        String envUrl = realUrl;
        // Only "prd", in any letter case, skips the parameters; a null ssEnv appends the text
        // "null".
        if ("prd".equalsIgnoreCase(ssEnv)) {
            envUrl = realUrl;
        } else {
            if (realUrl.indexOf("?") > 0) {
                envUrl = realUrl + "&ssEnv=" + ssEnv + "&pafEnv=" + pafEnv;
            } else {
                envUrl = realUrl + "?ssEnv=" + ssEnv + "&pafEnv=" + pafEnv;
            }
        }
        return envUrl;
    }


}
