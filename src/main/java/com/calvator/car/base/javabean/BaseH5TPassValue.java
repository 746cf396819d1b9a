/*
 * Serializable carrier that pairs a payload of type T with a page-type string, set through the
 * constructors or the setters; neither value is checked or given a default.
 */
package com.calvator.car.base.javabean;

import java.io.Serializable;

public class BaseH5TPassValue<T> implements Serializable {

    private T data;
    private String pageType;


    public T getData() {
        return data;
    }

    public String getPageType() {
        return pageType;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public BaseH5TPassValue() {

    }

    public BaseH5TPassValue(T data) {
        this.data = data;
    }

    public BaseH5TPassValue(String pageType, T data) {
        this.data = data;
        this.pageType = pageType;
    }
}
