package com.calvator.car.base.javabean;

/**
 * Backend answer whose payload is the typed {@code data} field.
 */
public class BaseResT<T> extends HttpResHeader {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
