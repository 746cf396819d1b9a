/*
 * A user's membership status: four VIP flags, a maintenance discount, user VIP info, status texts,
 * and two maps of banner texts keyed by order type. The maps are reached only through
 * getVipTextBeanByOrderType, which picks one map by its flag and then looks up the order type.
 */
package com.calvator.car.business.user.login.res;

import java.io.Serializable;
import java.util.Map;

public class IsVIPRRes implements Serializable {
    private boolean is68VIP;
    private boolean VIP;
    private boolean platinumVIP;
    private boolean DRVIP;
    private double vipMaintainDiscount;
    private Map<String, VipTextBean> vipTextMap;
    private Map<String, VipTextBean> noVipTextMap;
    private UserVipInfo userVipInfo;
    private TextMap textMap;

    public boolean is68VIP() {
        return is68VIP;
    }

    public boolean isVIP() {
        return VIP;
    }

    public boolean isPlatinumVIP() {
        return platinumVIP;
    }

    public boolean isDRVIP() {
        return DRVIP;
    }

    public double getVipMaintainDiscount() {
        return vipMaintainDiscount;
    }

    public UserVipInfo getUserVipInfo() {
        return userVipInfo;
    }

    public void setUserVipInfo(UserVipInfo userVipInfo) {
        this.userVipInfo = userVipInfo;
    }

    public TextMap getTextMap() {
        return textMap;
    }

    /** The VIP banner text for an order type, from the VIP or the non-VIP texts; null if none. */
    public VipTextBean getVipTextBeanByOrderType(String orderType, boolean vip) {
        // The vip argument picks the map, not the VIP field, so the caller decides which set
        // applies. For example, vip false reads noVipTextMap.
        Map<String, VipTextBean> texts = vip ? vipTextMap : noVipTextMap;
        // A missing map and an absent key both give null, so callers check the result.
        return texts == null ? null : texts.get(orderType);
    }

    public static class TextMap implements Serializable {
        private String havePeccancy;
        private String noPeccancy;
        private String noReview;
        private String haveReview;

        public String getHavePeccancy() {
            return havePeccancy;
        }

        public String getNoPeccancy() {
            return noPeccancy;
        }

        public String getNoReview() {
            return noReview;
        }

        public String getHaveReview() {
            return haveReview;
        }
    }

    /**
     * Here state can be set but has no getter, unlike vipEndTime and plateNumber.
     */
    public static class UserVipInfo implements Serializable {
        private String vipEndTime;
        private String plateNumber;
        private String state;

        public String getVipEndTime() {
            return vipEndTime;
        }

        public String getPlateNumber() {
            return plateNumber;
        }

        public void setState(String state) {
            this.state = state;
        }
    }

    public static class VipTextBean implements Serializable {
        private String h5Content;

        public String getH5Content() {
            return h5Content;
        }
    }
}
