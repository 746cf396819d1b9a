/*
 * A mutable hint and content string pair, set at construction and changeable through setters.
 * Nothing is validated, so either value may be null.
 */
package com.calvator.car.business.order.res;

import java.io.Serializable;

public class OderInfo implements Serializable {
    private String hint;
    private String content;

    public OderInfo(String hint, String content) {
        this.hint = hint;
        this.content = content;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
