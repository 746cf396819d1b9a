/*
 * Ad response keyed by space: adveMap maps each space key to an AdveMapBean, whose adveInfoList
 * holds that space's ads. Each ad also serves as an XBanner item through BaseBannerInfo and may
 * carry hot zones, each with its own channel and link. getBean is the null-tolerant way to reach
 * one space's list.
 */
package com.calvator.car.business.home.res;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class GetAdInfoRes implements Serializable {
    private Map<String, AdveMapBean> adveMap;

    public Map<String, AdveMapBean> getAdveMap() {
        return adveMap;
    }

    /** The ads of one space (key of adveMap), or null when the map or the space is missing. */
    public static List<AdveMapBean.AdveInfoListBean> getBean(Map<String, AdveMapBean> adveMap, String key) {
        // A null map, an absent key and a key mapped to null all give null; a space that is
        // present can still return a null list from getAdveInfoList.
        if (adveMap == null || adveMap.get(key) == null) {
            return null;
        }
        return adveMap.get(key).getAdveInfoList();
    }

    public static class AdveMapBean implements Serializable {
        private List<AdveInfoListBean> adveInfoList;

        public List<AdveInfoListBean> getAdveInfoList() {
            return adveInfoList;
        }

        public static class AdveInfoListBean implements Serializable, com.stx.xhb.androidx.entity.BaseBannerInfo {
            private String channel;
            private String linkAddress;
            private String adveImgUrl;
            /**
             * The space's width and height are floats that read 0 when absent, so any aspect ratio
             * built from them has to guard against a zero height.
             */
            private float adveSpaceWidth;
            private float adveSpaceHeight;
            private String infoId;
            /**
             * localAD is false unless the one-argument constructor below sets it.
             */
            private boolean localAD;
            private String applicationName;
            private String mainTitle;
            private String mainTitlePrice;
            private String mainCostPrice;
            /**
             * hotZones is null when none are sent, so check it before iterating.
             */
            private List<HotZone> hotZones;

            public String getChannel() {
                return channel;
            }

            public String getLinkAddress() {
                return linkAddress;
            }

            /** The banner's picture (XBanner pages cast their models to BaseBannerInfo). */
            @Override
            public Object getXBannerUrl() {
                return adveImgUrl;
            }

            @Override
            public String getXBannerTitle() {
                // The banner title comes from mainTitle, so an ad without one has a null title.
                return mainTitle;
            }

            public String getAdveImgUrl() {
                return adveImgUrl;
            }

            public float getAdveSpaceWidth() {
                return adveSpaceWidth;
            }

            public float getAdveSpaceHeight() {
                return adveSpaceHeight;
            }

            public String getInfoId() {
                return infoId;
            }

            public boolean isLocalAD() {
                return localAD;
            }

            public String getApplicationName() {
                return applicationName;
            }

            public String getMainTitle() {
                return mainTitle;
            }

            public String getMainTitlePrice() {
                return mainTitlePrice;
            }

            public String getMainCostPrice() {
                return mainCostPrice;
            }

            public List<HotZone> getHotZones() {
                return hotZones;
            }

            /**
             * Plain constructor for ads filled in field by field: every field starts null or zero,
             * and localAD is false.
             */
            public AdveInfoListBean() {
            }

            /** A local placeholder ad: shown from the bundled image, not loaded. */
            public AdveInfoListBean(String adveImgUrl) {
                this.adveImgUrl = adveImgUrl;
                this.localAD = true;
            }
        }
    }

    /**
     * One hot zone of an ad, pairing a channel with a link address; both are read-only.
     */
    public static class HotZone implements Serializable {
        private String channel;
        private String linkAddress;

        public String getChannel() {
            return channel;
        }

        public String getLinkAddress() {
            return linkAddress;
        }
    }
}
