/*
 * One page of store reviews: the entries in storeEvaluteContentsBeanList, plus totalCount as a
 * string that is not computed from that list.
 */
package com.calvator.car.business.store.res;

import java.io.Serializable;
import java.util.List;

public class EvaluateDetailListData implements Serializable {
    private String totalCount;
    private List<EvaluateDetailList> storeEvaluteContentsBeanList;

    public String getTotalCount() {
        return totalCount;
    }

    public List<EvaluateDetailList> getStoreEvaluteContentsBeanList() {
        return storeEvaluteContentsBeanList;
    }
}
