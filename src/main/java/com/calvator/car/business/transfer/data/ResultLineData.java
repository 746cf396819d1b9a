/*
 * A planned drive's distance and duration as display strings, plus the duration as an int.
 * SelectTransferCarActivity reads the two strings from a Serializable extra.
 */
package com.calvator.car.business.transfer.data;

import java.io.Serializable;

public class ResultLineData implements Serializable {
    private int duration;
    private String distanceStr;
    private String durationStr;

    /**
     * The arguments run distance text, duration text, then the int, which is not the field order.
     */
    public ResultLineData(String distanceStr, String durationStr, int duration) {
        this.distanceStr = distanceStr;
        this.durationStr = durationStr;
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getDistanceStr() {
        return distanceStr;
    }

    public String getDurationStr() {
        return durationStr;
    }
}
