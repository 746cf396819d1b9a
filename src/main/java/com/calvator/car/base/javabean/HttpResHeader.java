package com.calvator.car.base.javabean;

import java.io.Serializable;

/**
 * Head of every backend answer: resultCode ("0000" on success) and resultDesc.
 */
public class HttpResHeader implements Serializable {

    public static final String SUCCESS_CODE = "0000";

    private String resultCode;

    private String resultDesc;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    /**
     * True when the backend reports success ("0000").
     */
    public boolean isComplete() {
        return SUCCESS_CODE.equals(resultCode);
    }
}
