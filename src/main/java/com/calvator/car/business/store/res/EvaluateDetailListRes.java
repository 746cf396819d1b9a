/*
 * Review list response: HttpResHeader plus one EvaluateDetailListData payload under data.
 */
package com.calvator.car.business.store.res;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpResHeader;

public class EvaluateDetailListRes extends HttpResHeader {
    private EvaluateDetailListData data;

    public EvaluateDetailListData getData() {
        return data;
    }
}
