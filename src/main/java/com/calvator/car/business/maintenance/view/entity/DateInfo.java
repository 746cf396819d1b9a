/*
 * Serializable holder for one selectable date. It keeps raw date and week strings, a separate
 * dataStr value and a checked flag that starts false; getDateStr builds the label.
 */
package com.calvator.car.business.maintenance.view.entity;

import java.io.Serializable;

public class DateInfo implements Serializable {
    private String date;
    private String week;
    private boolean isCheck = false;
    private String dataStr;

    public String getDataStr() {
        return dataStr;
    }

    public String getDate() {
        return date;
    }

    /**
     * Joins date and week as date(week), for example 12-05 and Mon give 12-05(Mon); a null part
     * prints as null.
     */
    public String getDateStr() {
        return date + "(" + week + ")";
    }

    public String getWeek() {
        return week;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setDataStr(String dataStr) {
        this.dataStr = dataStr;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setWeek(String week) {
        this.week = week;
    }
}
