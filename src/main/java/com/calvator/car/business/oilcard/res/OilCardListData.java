package com.calvator.car.business.oilcard.res;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * The user's fuel cards. oilCardType "1" is a ZS card, any other value a ZY card.
 */
public class OilCardListData implements Serializable {

    /** One card, or (mType other than 1) the trailing "add card" entry of the card pager. */
    public static class LocalOilCardListData implements Serializable {
        public int mType = 1;
        private int id;
        private String oilCard;
        private String oilCardType;
        private String goodName;
        private String oilCardPhoneNo;

        /** Turns this entry into the "add card" entry. */
        public LocalOilCardListData initAddOilType() {
            mType = 2;
            return this;
        }

        public boolean isAdd() {
            return mType != 1;
        }

        public boolean isZS() {
            return TextUtils.equals(oilCardType, "1");
        }

        public int getId() {
            return id;
        }

        public String getOilCard() {
            return oilCard;
        }

        public String getGoodName() {
            return goodName;
        }

        public String getOilCardPhoneNo() {
            return oilCardPhoneNo;
        }
    }
}
