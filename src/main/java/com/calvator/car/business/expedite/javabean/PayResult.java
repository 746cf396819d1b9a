/*
 * Turns a raw string map into a payment result with a status and a result text. A memo value is
 * kept as well but has no getter.
 */
package com.calvator.car.business.expedite.javabean;

import java.util.Map;
import android.text.TextUtils;
import java.io.Serializable;

public class PayResult implements Serializable {
    private String result;
    private String resultStatus;

    public String getResult() {
        return result;
    }

    public String getResultStatus() {
        return resultStatus;
    }
    /** Reads the payment SDK's result map: resultStatus, result and memo. */
    public PayResult(Map<String, String> rawResult) {
        // A null map leaves every field null instead of throwing.
        if (rawResult == null) {
            return;
        }
        // Keys other than the three known ones are ignored, and TextUtils.equals returns false for
        // a null key instead of throwing.
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    private String memo;
}
