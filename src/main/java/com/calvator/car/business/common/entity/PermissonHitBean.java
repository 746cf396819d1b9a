/*
 * Value for one permission hint: an int icon, a title and body text, all given to the constructor
 * and each changeable later by a setter.
 */
package com.calvator.car.business.common.entity;

import java.io.Serializable;

public class PermissonHitBean implements Serializable {
    private int icon;
    private String title;
    private String content;

    /**
     * No defaults or checks: a null title or content is stored as given.
     */
    public PermissonHitBean(int icon, String title, String content) {
        this.icon = icon;
        this.title = title;
        this.content = content;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
