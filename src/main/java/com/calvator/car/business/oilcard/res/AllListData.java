package com.calvator.car.business.oilcard.res;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Top-up goods. oilCardType "1" marks goods for ZS cards, any other value goods for ZY cards.
 */
public class AllListData implements Serializable {

    /** The goods of one card type (zs true: ZS), in list order. */
    public static List<LocalAllListData> getLocalOilCardListDataByType(List<LocalAllListData> list, boolean zs) {
        List<LocalAllListData> out = new ArrayList<>();
        if (list == null) {
            return out;
        }
        for (LocalAllListData data : list) {
            if (data != null && data.isZS() == zs) {
                out.add(data);
            }
        }
        return out;
    }

    /**
     * Marks one goods item checked and returns its index, -1 when none can be. An index of 0 or
     * more checks that item; a negative one keeps the checked item that is in stock, else checks
     * the first item in stock.
     */
    public static int initIndexData(List<LocalAllListData> list, int index) {
        if (list == null || list.isEmpty()) {
            return -1;
        }
        if (index < 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isCheck && !list.get(i).isStock0()) {
                    index = i;
                    break;
                }
            }
        }
        if (index < 0) {
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).isStock0()) {
                    index = i;
                    break;
                }
            }
        }
        for (int i = 0; i < list.size(); i++) {
            list.get(i).isCheck = i == index;
        }
        return index < list.size() ? index : -1;
    }

    public static class LocalAllListData implements Serializable {
        public boolean isCheck;
        private String goodsCode;
        private String goodsName;
        private String oilCardType;
        private String price;
        private String originalPrice;
        private String rebate;
        private Integer stock;

        public boolean isZS() {
            return TextUtils.equals(oilCardType, "1");
        }

        /** Sold out: the server gave a stock of 0 or less. */
        public boolean isStock0() {
            return stock != null && stock <= 0;
        }

        public boolean isRebate() {
            return !TextUtils.isEmpty(rebate);
        }

        public String getGoodsCode() {
            return goodsCode;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getPrice() {
            return price;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }

        public String getRebate() {
            return rebate;
        }
    }
}
