/*
 * Response whose data is a list of CancelReasonData; getData hands back that list itself, which is
 * null when unset.
 */
package com.calvator.car.business.fenvomex.res;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpResHeader;
import java.util.List;

public class CancelReasonRes extends HttpResHeader {
    private List<CancelReasonData> data;

    public List<CancelReasonData> getData() {
        return data;
    }
}
