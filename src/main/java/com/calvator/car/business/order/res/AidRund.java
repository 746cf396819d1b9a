/*
 * One step of a refund timeline, holding state, arrival flag, title, content and time strings;
 * MyAidRundAdapter reads only the title, content and time.
 */
package com.calvator.car.business.order.res;

import java.io.Serializable;

public class AidRund implements Serializable {
    private String isArrive;
    private String state;
    private String title;
    private String content;
    private String time;

    /**
     * The arguments run state first, then isArrive, while the fields declare isArrive first. Both
     * are Strings, so swapping them at a call site compiles without error.
     */
    public AidRund(String state, String isArrive, String title, String content, String time) {
        this.state = state;
        this.isArrive = isArrive;
        this.title = title;
        this.content = content;
        this.time = time;
    }

    public String getIsArrive() {
        return isArrive;
    }

    /**
     * isArrive is the only field that can change after construction.
     */
    public void setIsArrive(String isArrive) {
        this.isArrive = isArrive;
    }

    public String getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
