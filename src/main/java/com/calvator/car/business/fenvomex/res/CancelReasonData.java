/*
 * One entry holding a reasonType string, with a getter but no setter.
 */
package com.calvator.car.business.fenvomex.res;

import java.io.Serializable;

public class CancelReasonData implements Serializable {
    private String reasonType;

    public String getReasonType() {
        return reasonType;
    }
}
