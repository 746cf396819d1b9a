/*
 * Icon response with two lists, firstIconList and secondIconList, whose entries have the same
 * fields but are distinct classes, so code written for one list cannot take entries of the other.
 * Each icon holds a name, an image url, a channel, a link, a CategoryInfoByServiceCodeRes and a
 * corner mark that may be absent.
 */
package com.calvator.car.business.home.res;

import com.calvator.car.business.user.voucher.javabean.res.CategoryInfoByServiceCodeRes;

import java.io.Serializable;
import java.util.List;

public class GetIconInfoRes implements Serializable {
    private List<FirstIconListBean> firstIconList;
    private List<SecondIconListBean> secondIconList;

    public List<FirstIconListBean> getFirstIconList() {
        return firstIconList;
    }

    public List<SecondIconListBean> getSecondIconList() {
        return secondIconList;
    }

    /**
     * Entry of the first list: setters can replace its name, image, channel and link, while
     * iconServiceMap and subscriptBean are read-only.
     */
    public static class FirstIconListBean implements Serializable {
        private String iconName;
        private String iconImgUrl;
        private String channel;
        private String linkAddress;
        private CategoryInfoByServiceCodeRes iconServiceMap;
        /**
         * subscriptBean is null when not sent, so check it before reading subType.
         */
        private SubscriptBeanBean subscriptBean;

        public String getIconName() {
            return iconName;
        }

        public void setIconName(String iconName) {
            this.iconName = iconName;
        }

        public String getIconImgUrl() {
            return iconImgUrl;
        }

        public void setIconImgUrl(String iconImgUrl) {
            this.iconImgUrl = iconImgUrl;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getLinkAddress() {
            return linkAddress;
        }

        public void setLinkAddress(String linkAddress) {
            this.linkAddress = linkAddress;
        }

        public CategoryInfoByServiceCodeRes getIconServiceMap() {
            return iconServiceMap;
        }

        public SubscriptBeanBean getSubscriptBean() {
            return subscriptBean;
        }
    }

    /**
     * Same shape as FirstIconListBean but a separate class, so a field added to one is not present
     * on the other.
     */
    public static class SecondIconListBean implements Serializable {
        private String iconName;
        private String iconImgUrl;
        private String channel;
        private String linkAddress;
        private CategoryInfoByServiceCodeRes iconServiceMap;
        private SubscriptBeanBean subscriptBean;

        public String getIconName() {
            return iconName;
        }

        public void setIconName(String iconName) {
            this.iconName = iconName;
        }

        public String getIconImgUrl() {
            return iconImgUrl;
        }

        public void setIconImgUrl(String iconImgUrl) {
            this.iconImgUrl = iconImgUrl;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getLinkAddress() {
            return linkAddress;
        }

        public void setLinkAddress(String linkAddress) {
            this.linkAddress = linkAddress;
        }

        public CategoryInfoByServiceCodeRes getIconServiceMap() {
            return iconServiceMap;
        }

        public SubscriptBeanBean getSubscriptBean() {
            return subscriptBean;
        }
    }

    /** The corner mark of an icon: subType "1" text (copywriting + unit), "2" hot, "3" new. */
    public static class SubscriptBeanBean implements Serializable {
        /**
         * subType is text, not a number, so it must be matched against the string codes.
         */
        private String subType;
        /**
         * dynamic is a plain flag read through isDynamic, and it is false when unset.
         */
        private boolean dynamic;
        private String copywriting;
        /**
         * unit completes copywriting in a text mark; each is null when not sent, so a plain
         * concatenation would show the word null.
         */
        private String unit;

        public String getSubType() {
            return subType;
        }

        public boolean isDynamic() {
            return dynamic;
        }

        public String getCopywriting() {
            return copywriting;
        }

        public String getUnit() {
            return unit;
        }
    }
}
