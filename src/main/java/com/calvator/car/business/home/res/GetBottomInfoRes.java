/*
 * Bottom tab response: each BottomListBean holds a tab's name, channel, link, activity flag and
 * copywriting, plus a map from an image size key to state-tagged images. getBottomImgMapBean picks
 * one image url for a given tab and state.
 */
package com.calvator.car.business.home.res;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class GetBottomInfoRes implements Serializable {
    private List<BottomListBean> bottomList;

    public List<BottomListBean> getBottomList() {
        return bottomList;
    }

    /** The "3X" image url of the tab in the given state ("1" normal, "2" selected), or null. */
    public static String getBottomImgMapBean(BottomListBean bean, String imgState) {
        // Only the "3X" key is consulted; a tab without it, or with no image map at all, gives
        // null.
        if (bean == null || bean.getBottomImgMap() == null || bean.getBottomImgMap().get("3X") == null) {
            return null;
        }
        for (BottomListBean.BottomImgMapBean img : bean.getBottomImgMap().get("3X")) {
            // The first image whose state equals the request wins, and TextUtils.equals also
            // matches two nulls. With images [state "1"; state "2", url U] and imgState "2", U is
            // returned.
            if (img != null && TextUtils.equals(imgState, img.getImgState())) {
                return img.getImgUrl();
            }
        }
        return null;
    }

    public static class BottomListBean implements Serializable {
        private String channel;
        private String linkAddress;
        private String bottomName;
        private boolean activity;
        private Map<String, List<BottomImgMapBean>> bottomImgMap;
        private String copywriting;

        public String getChannel() {
            return channel;
        }

        public String getLinkAddress() {
            return linkAddress;
        }

        /**
         * linkAddress is the only field with a setter, so a caller can replace a tab's link after
         * parsing.
         */
        public void setLinkAddress(String linkAddress) {
            this.linkAddress = linkAddress;
        }

        public String getBottomName() {
            return bottomName;
        }

        public boolean isActivity() {
            return activity;
        }

        public Map<String, List<BottomImgMapBean>> getBottomImgMap() {
            return bottomImgMap;
        }

        public String getCopywriting() {
            return copywriting;
        }

        public static class BottomImgMapBean implements Serializable {
            private String imgUrl;
            private String imgState;

            public String getImgState() {
                return imgState;
            }

            public String getImgUrl() {
                return imgUrl;
            }
        }
    }
}
