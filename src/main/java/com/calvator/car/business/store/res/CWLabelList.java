/*
 * One label with a name, a code and a score, all strings. isClick is the only field with a setter,
 * so it is the one value a screen can change, and it holds text rather than a boolean.
 */
package com.calvator.car.business.store.res;

import java.io.Serializable;

public class CWLabelList implements Serializable {
    private String labelName;
    private String isClick;
    private String labelCode;
    private String score;

    public String getLabelName() {
        return labelName;
    }

    public String getIsClick() {
        return isClick;
    }

    public void setIsClick(String isClick) {
        this.isClick = isClick;
    }

    public String getLabelCode() {
        return labelCode;
    }

    public String getScore() {
        return score;
    }
}
