/*
 * One cancellation reason from a response, as a subclass of HttpResHeader. It holds a reason type,
 * refund code and name, remark text, and flags marking a third-party or driver-side reason. Both
 * flags default to false.
 */
package com.calvator.car.business.transfer.res;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpResHeader;

public class CancelReasonRes extends HttpResHeader {
    private String data;
    private String reasonType;
    private boolean thirdPartyReason;
    private String remarkTxt;
    private String refundCode;
    private String refundName;
    private boolean driverPartyReason;

    public String getData() {
        return data;
    }

    public String getReasonType() {
        return reasonType;
    }

    public boolean isThirdPartyReason() {
        return thirdPartyReason;
    }

    public String getRemarkTxt() {
        return remarkTxt;
    }

    /**
     * remarkTxt is the only field with a setter, so it alone can change after the object is built.
     */
    public void setRemarkTxt(String remarkTxt) {
        this.remarkTxt = remarkTxt;
    }

    public String getRefundCode() {
        return refundCode;
    }

    public String getRefundName() {
        return refundName;
    }

    public boolean isDriverPartyReason() {
        return driverPartyReason;
    }
}
