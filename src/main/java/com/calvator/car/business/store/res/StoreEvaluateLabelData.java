/*
 * Serializable holder for a store's evaluation summary: a total count as text, a list of label
 * entries and a rating record, each with plain getters and setters and no other logic.
 */
package com.calvator.car.business.store.res;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StoreEvaluateLabelData implements Serializable {
    /**
     * Kept as text; nothing here parses it or compares it with the label counts.
     */
    private String totalEvalute;
    /**
     * Starts as an empty list, so the getter is non-null until a setter passes null. The rating
     * record has no default and stays null until set.
     */
    private List<StoreEvaluteLabelDetailBeanList> storeEvaluteLabelDetailBeanList = new ArrayList<StoreEvaluteLabelDetailBeanList>();
    private StoreEvaluteRatingBean storeEvaluteRatingBean;

    public List<StoreEvaluteLabelDetailBeanList> getStoreEvaluteLabelDetailBeanList() {
        return storeEvaluteLabelDetailBeanList;
    }

    public StoreEvaluteRatingBean getStoreEvaluteRatingBean() {
        return storeEvaluteRatingBean;
    }

    public String getTotalEvalute() {
        return totalEvalute;
    }

    public void setStoreEvaluteLabelDetailBeanList(
            List<StoreEvaluteLabelDetailBeanList> storeEvaluteLabelDetailBeanList) {
        this.storeEvaluteLabelDetailBeanList = storeEvaluteLabelDetailBeanList;
    }

    public void setStoreEvaluteRatingBean(StoreEvaluteRatingBean storeEvaluteRatingBean) {
        this.storeEvaluteRatingBean = storeEvaluteRatingBean;
    }

    public void setTotalEvalute(String totalEvalute) {
        this.totalEvalute = totalEvalute;
    }
}
