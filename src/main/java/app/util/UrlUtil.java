/*
 * Pulls query parameters out of URL strings by plain string splitting, with no percent-decoding.
 * getQueryParam looks up one key, parseQueryMap returns every key of the query, and parseUrl also
 * returns the part before the first '?'. Only the text between the first and second '?' is treated
 * as the query in the two map-building methods.
 */
package app.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class UrlUtil {
    /**
     * Returns null when there is no '?' or nothing after it; for example "a?b=1" gives "b=1" and
     * "a?" gives null. url must not be null.
     */
    private static String extractQuery(String url) {
        String targetUrl = url.trim();
        int len = targetUrl.length();
        String[] parts = targetUrl.split("[?]");
        String query = parts.length <= 1 || len <= 1 ? null : parts[1];

        if (query == null) {
            return null;
        }
        return query;
    }

    /**
     * Only a whole key matches, at the start or after '?' or '&'. Example: ("x?uid=5&id=7", "id")
     * gives "7". Returns null when the key is absent or nothing follows '=' at the end.
     */
    public static String getQueryParam(String url, String param) {
        if (TextUtils.isEmpty(url)) return null;
        param = param + "=";
        int len = param.length();
        int start = url.indexOf(param);
        // Skips matches that are the tail of a longer key, such as "uid=" when looking for "id=".
        // A match at index 0 is accepted as it is.
        while (start > 0 && url.charAt(start - 1) != '?' && url.charAt(start - 1) != '&') {
            start = url.indexOf(param, start + 1);
        }
        if (start < 0) return null;
        start += len;
        // An empty value followed by '&' gives an empty string rather than null.
        if (start >= url.length()) return null;

        url = url.substring(start);
        int end = url.indexOf("&");
        if (end < 0) {
            return url;
        } else {
            return url.substring(0, end);
        }
    }

    public static Map<String, String> parseQueryMap(String url) {
        Map<String, String> map = new HashMap<>();

        String queryString = extractQuery(url);
        if (queryString == null) return map;
        String[] paramsWithValues = queryString.split("[&]");
        // A later duplicate key overwrites an earlier one. "a=b=c" keeps only "b", and a bare key
        // such as "flag" maps to an empty string.
        for (String s : paramsWithValues) {
            String[] tmp = s.split("[=]");
            if (tmp.length > 1) {
                map.put(tmp[0], tmp[1]);
            } else if (!"".equals(tmp[0])) {
                map.put(tmp[0], "");
            }
        }
        return map;
    }

    public static class ParsedUrl {
        public String baseUrl;
        public Map<String, String> params;
    }

    /**
     * Null or blank input gives a result with both fields null. params stays null when there is no
     * query and is an empty map when no pair has a value, because bare keys are skipped here,
     * unlike in parseQueryMap.
     */
    public static ParsedUrl parseUrl(String url) {

        ParsedUrl result = new ParsedUrl();
        if (url == null) {
            return result;
        }

        url = url.trim();

        if (url.equals("")) {
            return result;
        }

        String[] parts = url.split("\\?");
        result.baseUrl = parts[0];

        if (parts.length == 1) {
            return result;
        }

        String queryString = parts[1];

        String[] ps = queryString.split("&");

        result.params = new HashMap<>();

        for (String p : ps) {
            String[] kv = p.split("=");
            if (kv.length > 1) {
                result.params.put(kv[0], kv[1]);
            }
        }

        return result;
    }
}
