package com.fenrenix.push.entity;

import java.io.Serializable;

/**
 * What a local push does when clicked: its type and value (a url, a page).
 */
public class LocalPushAction implements Serializable {
    private String type;
    private String val;

    public LocalPushAction() {
    }

    public LocalPushAction(String type, String val) {
        this.type = type;
        this.val = val;
    }

    public String getType() {
        return type;
    }

    public String getVal() {
        return val;
    }
}
