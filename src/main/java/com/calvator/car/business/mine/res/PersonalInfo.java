/*
 * Personal center response holding the userIntegral, couponNum and voucherBagNum counts, four
 * order counters, total sign-in days, a draw link, the default car and a list of goods cards. The
 * counts are primitive ints, so a value never set stays 0 and cannot be told apart from a real
 * zero. The object references start null, and no defaults are filled in.
 */
package com.calvator.car.business.mine.res;

import com.calvator.car.business.car.javabean.res.LoveCarData;

import java.io.Serializable;
import java.util.List;

public class PersonalInfo implements Serializable {

    private int userIntegral;
    private int couponNum;
    private int voucherBagNum;
    /**
     * The four order counters are independent fields, and no total is computed from them here.
     */
    private int noPaymentNum;
    private int noActivateNum;
    private int paymentedNum;
    private int noEvaluateNum;
    private int totalSignDays;
    private String integralDrawLink;
    /**
     * Null when it was never set; the getter returns the stored LoveCarData reference.
     */
    private LoveCarData defaultCar;
    /**
     * The list reference is stored and returned as is, with no copy and no empty default, so a
     * response without goods leaves it null.
     */
    private List<GoodsListBean> goodsList;

    public int getUserIntegral() {
        return userIntegral;
    }

    public void setUserIntegral(int userIntegral) {
        this.userIntegral = userIntegral;
    }

    public int getCouponNum() {
        return couponNum;
    }

    public void setCouponNum(int couponNum) {
        this.couponNum = couponNum;
    }

    public int getVoucherBagNum() {
        return voucherBagNum;
    }

    public void setVoucherBagNum(int voucherBagNum) {
        this.voucherBagNum = voucherBagNum;
    }

    public int getNoPaymentNum() {
        return noPaymentNum;
    }

    public void setNoPaymentNum(int noPaymentNum) {
        this.noPaymentNum = noPaymentNum;
    }

    public int getNoActivateNum() {
        return noActivateNum;
    }

    public void setNoActivateNum(int noActivateNum) {
        this.noActivateNum = noActivateNum;
    }

    public int getPaymentedNum() {
        return paymentedNum;
    }

    public void setPaymentedNum(int paymentedNum) {
        this.paymentedNum = paymentedNum;
    }

    public int getNoEvaluateNum() {
        return noEvaluateNum;
    }

    public void setNoEvaluateNum(int noEvaluateNum) {
        this.noEvaluateNum = noEvaluateNum;
    }

    public String getIntegralDrawLink() {
        return integralDrawLink;
    }

    public void setIntegralDrawLink(String integralDrawLink) {
        this.integralDrawLink = integralDrawLink;
    }
    public LoveCarData getDefaultCar() {
        return defaultCar;
    }

    public void setDefaultCar(LoveCarData defaultCar) {
        this.defaultCar = defaultCar;
    }

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    public int getTotalSignDays() {
        return totalSignDays;
    }

    public void setTotalSignDays(int totalSignDays) {
        this.totalSignDays = totalSignDays;
    }

    /**
     * Goods card with name, image, jump address and ticket id, all strings. It is Serializable so
     * the cards can be serialized along with their parent.
     */
    public static class GoodsListBean implements Serializable{
        private String goodsName;
        private String goodsImg;
        private String jumpAddress;
        private String ticketId;

        public String getGoodsImg() {
            return goodsImg;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getJumpAddress() {
            return jumpAddress;
        }

        public String getTicketId() {
            return ticketId;
        }

        public void setGoodsImg(String goodsImg) {
            this.goodsImg = goodsImg;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        /**
         * jumpAddress is stored without checks, and opening it is left to the caller.
         */
        public void setJumpAddress(String jumpAddress) {
            this.jumpAddress = jumpAddress;
        }

        public void setTicketId(String ticketId) {
            this.ticketId = ticketId;
        }
    }
}
