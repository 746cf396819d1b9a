package com.calvator.car.base.javabean;

import java.util.List;

/**
 * Backend answer whose payload is a list in the {@code data} field.
 */
public class BaseResListT<T> extends HttpResHeader {

    private List<T> data;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
