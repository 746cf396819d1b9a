/*
 * Response wrapper that adds one StoreEvaluateLabelData payload to the header fields it inherits
 * from HttpResHeader.
 */
package com.calvator.car.business.store.res;

import com.calvator.car.base.javabean.HttpResHeader;

public class StoreEvaluateLabelDataRes extends HttpResHeader {

    private StoreEvaluateLabelData data;

    public StoreEvaluateLabelData getData() {
        return data;
    }

    public void setData(StoreEvaluateLabelData data) {
        this.data = data;
    }
}
