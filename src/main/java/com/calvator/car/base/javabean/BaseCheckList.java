/*
 * Wraps one item of type T with a checked flag, so a list of such wrappers can record which
 * entries are selected.
 */
package com.calvator.car.base.javabean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaseCheckList<T> implements Serializable {

    private T t;
    private List<BaseCheckList<T>> datas = new ArrayList<>();
    private boolean isCheck;


    public T getT() {
        return t;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setT(T t) {
        this.t = t;
    }
}
