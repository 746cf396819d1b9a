package com.quanora.iloanlib.util;

import java.util.HashMap;
import java.util.Map;

import app.util.UrlConfig;

/**
 * The iLoan SDK's environment settings (EnvHandle's STG environment). Every lender address is on the
 * app's backend setting ({@link UrlConfig#PROD_API_URL_VAR}, where the lender's stand-in answers
 * under /iloan), so no address named in the code is ever called.
 */
public class PropsReadUtil {
    private static final Map<String, String> PROPS = new HashMap<String, String>();

    static {
        String lender = UrlConfig.PROD_API_URL_VAR + "/iloan";
        PROPS.put("env.desc", "STG");
        PROPS.put("ip.root.url", lender);
        PROPS.put("ip.https.url", lender);
        PROPS.put("ip.dc.url", lender);
        PROPS.put("https.paonebound.url", lender + "/paone/oauth/authorize");
        PROPS.put("https.gettokenbycode.url", lender + "/paone/oauth/token");
        PROPS.put("https.gettokenbytoken.url", lender + "/paone/oauth/refresh");
        PROPS.put("paOne.merchantId", "PAONE-STG");
        PROPS.put("paOne.key", "paone-stg-key");
    }

    /** The setting's value; null for a setting this environment doesn't have. */
    public static String getProperty(String key) {
        return PROPS.get(key);
    }
}
