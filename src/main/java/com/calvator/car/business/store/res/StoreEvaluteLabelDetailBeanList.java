/*
 * One evaluation label: code, name, count kept as text and an isClick value stored as a string. It
 * has only the three-argument constructor.
 */
package com.calvator.car.business.store.res;

import java.io.Serializable;

public class StoreEvaluteLabelDetailBeanList implements Serializable {

    private String evaluteCount;
    private String isClick;
    private String labelCode;
    private String labelName;

    /**
     * The arguments go in the order code, name, count. isClick stays null until setIsClick is
     * called, and there is no no-argument constructor.
     */
    public StoreEvaluteLabelDetailBeanList(String labelCode, String labelName,
            String evaluteCount) {
        this.labelCode = labelCode;
        this.labelName = labelName;
        this.evaluteCount = evaluteCount;
    }

    public String getEvaluteCount() {
        return evaluteCount;
    }

    public String getIsClick() {
        return isClick;
    }

    public String getLabelCode() {
        return labelCode;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setEvaluteCount(String evaluteCount) {
        this.evaluteCount = evaluteCount;
    }

    public void setIsClick(String isClick) {
        this.isClick = isClick;
    }

    public void setLabelCode(String labelCode) {
        this.labelCode = labelCode;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }
}
