package com.calvator.car.business.store.res;

import java.io.Serializable;
import java.util.List;

public class EvaluateDetailListData implements Serializable {
    private List<EvaluateDetailList> storeEvaluteContentsBeanList;

    public List<EvaluateDetailList> getStoreEvaluteContentsBeanList() {
        return storeEvaluteContentsBeanList;
    }
}
