package com.calvator.car.base.javabean;

/**
 * Backend answer whose payload is a string {@code data} field.
 */
public class BaseResString extends HttpResHeader {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
