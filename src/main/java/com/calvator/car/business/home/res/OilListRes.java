/*
 * Serializable beans for a list of gas stations. OilListRes holds the section's title, subtitle,
 * image URLs, totalCount and a page of ListBean rows. Each ListBean is one station with its logo,
 * name, address, distance and coordinates, its LabelMap tags, its OilPriceListBean price rows and
 * an optional VoucherBean. The classes expose getters only, so every value comes from the data an
 * instance is built from, and any reference field may be null when that data lacks it.
 */
package com.calvator.car.business.home.res;

import android.content.Context;
import android.text.TextUtils;

import com.calvator.car.CNApplication;

import java.io.Serializable;
import java.util.List;

public class OilListRes implements Serializable {
    private List<ListBean> list;
    private String title;
    private String titleImg;
    private String subtitle;
    private String goImg;
    private String discountImg;
    private int totalCount;

    public List<ListBean> getList() {
        return list;
    }

    public String getTitleImg() {
        return titleImg;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getGoImg() {
        return goImg;
    }

    public String getDiscountImg() {
        return discountImg;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * A tag shown on a station: tagName is also used as the name of a local mipmap resource, and
     * tagDescription is its text.
     */
    public static class LabelMap implements Serializable {
        private String tagName;
        private String tagDescription;

        /** The drawable named by tagName (a mipmap of the app), 0 when there is none. */
        public int getTagNameByType() {
            if (TextUtils.isEmpty(tagName)) {
                return 0;
            }
            Context context = CNApplication.getInstance();
            // Resources.getIdentifier returns 0 when the app's package has no mipmap by that name,
            // so an unknown tag also yields 0, like an empty one; the CNApplication instance
            // supplies the Context, so callers pass none.
            return context.getResources().getIdentifier(tagName, "mipmap", context.getPackageName());
        }

        public String getTagName() {
            return tagName;
        }

        public String getTagDescription() {
            return tagDescription;
        }
    }

    /**
     * One station row; labelMap, oilPriceList and voucher may each be absent, and distance and
     * both coordinates are kept as strings, as received.
     */
    public static class ListBean implements Serializable {
        private String gasLogoBig;
        private String gasName;
        private String gasAddress;
        private String distance;
        private List<LabelMap> labelMap;
        private List<OilPriceListBean> oilPriceList;
        private VoucherBean voucher;
        private String gasId;
        private String gasAddressLatitude;
        private String gasAddressLongitude;
        private String dataType;

        public String getGasLogoBig() {
            return gasLogoBig;
        }

        public String getGasName() {
            return gasName;
        }

        public String getGasAddress() {
            return gasAddress;
        }

        public String getDistance() {
            return distance;
        }

        public List<LabelMap> getLabelMap() {
            return labelMap;
        }

        public List<OilPriceListBean> getOilPriceList() {
            return oilPriceList;
        }

        public VoucherBean getVoucher() {
            return voucher;
        }

        public String getGasId() {
            return gasId;
        }

        public String getGasAddressLatitude() {
            return gasAddressLatitude;
        }

        public String getGasAddressLongitude() {
            return gasAddressLongitude;
        }

        public String getDataType() {
            return dataType;
        }

        /**
         * Three prices of one fuel row held as doubles; a price that is absent from the data stays
         * at the primitive default, 0.0.
         */
        public static class OilPriceListBean implements Serializable {
            private double priceYfq;
            private double priceGun;
            private double priceOfficial;

            public double getPriceYfq() {
                return priceYfq;
            }

            public double getPriceGun() {
                return priceGun;
            }

            public double getPriceOfficial() {
                return priceOfficial;
            }
        }
    }

    /**
     * The station's coupon, which carries only its description text.
     */
    public static class VoucherBean implements Serializable {
        private String couponDescription;

        public String getCouponDescription() {
            return couponDescription;
        }
    }
}
