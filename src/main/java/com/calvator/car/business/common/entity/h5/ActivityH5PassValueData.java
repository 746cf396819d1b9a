/*
 * Bundle of page values: path and url, task, order and check fields, shop and car details,
 * location strings and an optional timeout banner held as TimeoutData. Every field has a getter
 * and none has a setter, so nothing in this file fills them, and an unset field reads null, or
 * false for needRecord.
 */
package com.calvator.car.business.common.entity.h5;

import java.io.Serializable;

public class ActivityH5PassValueData implements Serializable {
    private String path;
    private TimeoutData timeoutData;
    private String check;
    private String orderType;
    private String url;
    private String taskId;
    private String activityType;
    private String taskType;
    private String carInfo;
    private String shopCode;
    private String carType;
    /**
     * Primitive, so a missing value reads false rather than unknown.
     */
    private boolean needRecord;
    /**
     * Coordinates kept as text; no parsing, format or range check is made here.
     */
    private String latitude;
    private String longitude;
    private String address;
    private String shopName;
    private String tabToInteger;
    private String engineOilCode;

    public String getPath() {
        return path;
    }

    public TimeoutData getTimeoutData() {
        return timeoutData;
    }

    public String getCheck() {
        return check;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getUrl() {
        return url;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getActivityType() {
        return activityType;
    }

    public String getTaskType() {
        return taskType;
    }

    public String getCarInfo() {
        return carInfo;
    }

    public String getShopCode() {
        return shopCode;
    }

    public String getCarType() {
        return carType;
    }

    public boolean isNeedRecord() {
        return needRecord;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getShopName() {
        return shopName;
    }

    public String getTabToInteger() {
        return tabToInteger;
    }

    public String getEngineOilCode() {
        return engineOilCode;
    }

    /**
     * Cloneable with a public clone so a copy can be kept or changed without touching this
     * instance; super.clone copies field by field, which is enough because each field is a long or
     * an immutable String.
     */
    public static class TimeoutData implements Serializable, Cloneable {
        @Override
        public Object clone() {
            try {
                return super.clone();
            } catch (CloneNotSupportedException e) {
                // Cannot happen since the class implements Cloneable; AssertionError marks the
                // case as impossible instead of making callers catch a checked exception.
                throw new AssertionError(e);
            }
        }

        private long time;
        private String bg;
        private String timeBg;
        private String text;
        private String okText;

        public long getTime() {
            return time;
        }

        public String getBg() {
            return bg;
        }

        public String getTimeBg() {
            return timeBg;
        }

        public String getText() {
            return text;
        }

        public String getOkText() {
            return okText;
        }
    }
}
