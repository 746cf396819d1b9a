package com.calvator.car.base.javabean;

/**
 * Backend answer whose payload is a boolean {@code data} field.
 */
public class BaseResBoolean extends HttpResHeader {

    private boolean data;

    public boolean getData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }

    /**
     * The boolean the backend answered.
     */
    public boolean isSuccess() {
        return data;
    }
}
