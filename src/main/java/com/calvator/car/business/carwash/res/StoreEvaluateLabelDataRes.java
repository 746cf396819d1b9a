/*
 * Carries a store-list response as plain Serializable beans: the outer object holds a total count,
 * an always-bought store, a ticket reason code and text, a voucher gift and the list of stores,
 * and each store nests its services, which in turn nest a voucher. No class declares a constructor
 * or validates input, so every field starts at null, 0 or 0.0 until a setter or deserializer fills
 * it. The computed methods turn string codes into booleans or a display price from their own
 * bean's fields only, so beans share no state and setters can run in any order.
 */
package com.calvator.car.business.carwash.res;

import android.text.TextUtils;

import com.calvator.car.business.order.res.PayCompletedRes;

import java.io.Serializable;
import java.util.List;

import app.util.AppUtils;

/**
 * Getters hand back the stored references directly, so a caller that edits a returned list or bean
 * edits this response.
 */
public class StoreEvaluateLabelDataRes implements Serializable{

    private CarWashStoreListBean alwaysBuyStore;
    private String ticketReasonCode;
    private String ticketReason;
    /**
     * Primitive int, so an absent count reads as 0 rather than null; it is kept apart from
     * carWashStoreList and nothing here checks that the two agree.
     */
    private int totalCount;
    /**
     * Typed to the base store bean, so it can hold StoreChannelListBean instances too; callers
     * needing cprice, tags or user vouchers must check the runtime type before casting.
     */
    private List<CarWashStoreListBean> carWashStoreList;
    /**
     * Same PayEndGift type that each store bean carries as payEndGift; this one belongs to the
     * response as a whole.
     */
    private PayCompletedRes.PayEndGift voucherBean;

    /**
     * Store variant that adds a string price, a tag array and a list of user vouchers to every
     * base store field; it inherits Serializable from the base, and since both classes are static
     * nested classes, serializing one does not pull in an outer StoreEvaluateLabelDataRes.
     */
    public static class StoreChannelListBean extends CarWashStoreListBean {

        private String cprice;
        /**
         * Raw array stored and returned as-is, so changes made through the getter's result show up
         * in this bean.
         */
        private String[] storeTags;
        private List<UserVoucherBean> userVoucher;

        public String getCprice() {
            return cprice;
        }

        public String[] getStoreTags() {
            return storeTags;
        }

        public List<UserVoucherBean> getUserVoucher() {
            return userVoucher;
        }

        public void setCprice(String cprice) {
            this.cprice = cprice;
        }

        public void setStoreTags(String[] storeTags) {
            this.storeTags = storeTags;
        }

        public void setUserVoucher(List<UserVoucherBean> userVoucher) {
            this.userVoucher = userVoucher;
        }
    }

    public CarWashStoreListBean getAlwaysBuyStore() {
        return alwaysBuyStore;
    }

    public List<CarWashStoreListBean> getCarWashStoreList() {
        return carWashStoreList;
    }

    public String getTicketReason() {
        return ticketReason;
    }

    public String getTicketReasonCode() {
        return ticketReasonCode;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public PayCompletedRes.PayEndGift getVoucherBean() {
        return voucherBean;
    }

    public void setAlwaysBuyStore(CarWashStoreListBean alwaysBuyStore) {
        this.alwaysBuyStore = alwaysBuyStore;
    }

    public void setCarWashStoreList(List<CarWashStoreListBean> carWashStoreList) {
        this.carWashStoreList = carWashStoreList;
    }

    public void setTicketReason(String ticketReason) {
        this.ticketReason = ticketReason;
    }

    public void setTicketReasonCode(String ticketReasonCode) {
        this.ticketReasonCode = ticketReasonCode;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setVoucherBean(PayCompletedRes.PayEndGift voucherBean) {
        this.voucherBean = voucherBean;
    }

    /**
     * One store entry; most numeric-looking values (price, distance, coordinates, rating, order
     * count) are kept as strings, while comprehensiveScore and monthOrderNum are primitives that
     * default to 0.0 and 0.
     */
    public static class CarWashStoreListBean implements Serializable{

        private String address;
        private String brandImage;
        private String chain;
        private double comprehensiveScore;
        /**
         * Declared as Object, so any type can be stored and readers must check it; with Java
         * serialization, a value that is not Serializable makes writing this bean fail with
         * NotSerializableException.
         */
        private Object couponPrice;
        private String distance;
        private String id;
        /**
         * Flag kept as a string; read it through isBuy(), which treats only "1" as true.
         */
        private String isBuy;
        private String isOpen;
        private String isStatus;
        private String latitude;
        private String longitude;
        private int monthOrderNum;
        private String newShop;
        private String openTimeEnd;
        private String openTimeStart;
        private String orderNum;
        private String price;
        /**
         * Also typed Object, with the same type checks for readers and the same serialization
         * requirement as couponPrice.
         */
        private Object proNumber;
        private String rating;
        private String shopCode;
        private String shopName;
        private String telephone;
        private String doorPhotoUrl;
        private String startTime;
        private String content;
        private String endTime;
        private PayCompletedRes.PayEndGift payEndGift;
        private List<ServiceListBean> serviceList;

        private String showEvaluateText;

        public String getShowEvaluateText() {
            return showEvaluateText;
        }

        public void setShowEvaluateText(String showEvaluateText) {
            this.showEvaluateText = showEvaluateText;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public PayCompletedRes.PayEndGift getPayEndGift() {
            return payEndGift;
        }

        public void setPayEndGift(PayCompletedRes.PayEndGift payEndGift) {
            this.payEndGift = payEndGift;
        }

        public String getAddress() {
            return address;
        }

        public String getBrandImage() {
            return brandImage;
        }

        public String getChain() {
            return chain;
        }

        public double getComprehensiveScore() {
            return comprehensiveScore;
        }

        public Object getCouponPrice() {
            return couponPrice;
        }

        public String getDistance() {
            return distance;
        }

        public String getId() {
            return id;
        }

        public String getIsBuy() {
            return isBuy;
        }

        public String getIsOpen() {
            return isOpen;
        }

        public String getIsStatus() {
            return isStatus;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public int getMonthOrderNum() {
            return monthOrderNum;
        }

        public String getNewShop() {
            return newShop;
        }

        public String getOpenTimeEnd() {
            return openTimeEnd;
        }

        public String getOpenTimeStart() {
            return openTimeStart;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public String getPrice() {
            return price;
        }

        public Object getProNumber() {
            return proNumber;
        }

        public String getRating() {
            return rating;
        }

        public String getShopCode() {
            return shopCode;
        }

        public String getShopName() {
            return shopName;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getDoorPhotoUrl() {
            return doorPhotoUrl;
        }

        public String getStartTime() {
            return startTime;
        }

        public List<ServiceListBean> getServiceList() {
            return serviceList;
        }

        /**
         * Only the exact string "1" counts; null, "0", "" or " 1" all give false, since
         * TextUtils.equals is null-safe and compares exact content.
         */
        public boolean isBuy() {
            return TextUtils.equals("1", isBuy);
        }

        /**
         * Argument order differs from isBuy but TextUtils.equals is symmetric, so the rule is the
         * same: only "1" is true, null is false.
         */
        public boolean isChain() {
            return TextUtils.equals(chain, "1");
        }

        /**
         * Calling equals on the literal keeps this null-safe: a null isOpen returns false instead
         * of throwing.
         */
        public boolean isOpen() {
            return "1".equals(isOpen);
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setBrandImage(String brandImage) {
            this.brandImage = brandImage;
        }

        public void setChain(String chain) {
            this.chain = chain;
        }

        public void setComprehensiveScore(double comprehensiveScore) {
            this.comprehensiveScore = comprehensiveScore;
        }

        public void setCouponPrice(Object couponPrice) {
            this.couponPrice = couponPrice;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsBuy(String isBuy) {
            this.isBuy = isBuy;
        }

        public void setIsOpen(String isOpen) {
            this.isOpen = isOpen;
        }

        public void setIsStatus(String isStatus) {
            this.isStatus = isStatus;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setMonthOrderNum(int monthOrderNum) {
            this.monthOrderNum = monthOrderNum;
        }

        public void setNewShop(String newShop) {
            this.newShop = newShop;
        }

        public void setOpenTimeEnd(String openTimeEnd) {
            this.openTimeEnd = openTimeEnd;
        }

        public void setOpenTimeStart(String openTimeStart) {
            this.openTimeStart = openTimeStart;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setProNumber(Object proNumber) {
            this.proNumber = proNumber;
        }

        public void setRating(String rating) {
            this.rating = rating;
        }

        public void setShopCode(String shopCode) {
            this.shopCode = shopCode;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public void setDoorPhotoUrl(String doorPhotoUrl) {
            this.doorPhotoUrl = doorPhotoUrl;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setServiceList(List<ServiceListBean> serviceList) {
            this.serviceList = serviceList;
        }

        /**
         * One service offered by a store, with two primitive prices and an optional boxed display
         * price that decides which value getPayPrice shows.
         */
        public static class ServiceListBean implements Serializable{

            private String categoryName;
            private double cprice;
            private double price;
            /**
             * Boxed Double so that absence (null) can be told apart from 0.0; getPayPrice relies
             * on that null check.
             */
            private Double displayPrice;
            private String serviceCode;
            private String serviceName;
            private String shopCode;
            private String firstOrderDiscount;
            private String orderNum;
            private VoucherBeanBean voucherBean;

            // Uses the display price if set, otherwise falls back to cprice
            public String getPayPrice() {
                // Double.toString never yields an empty string, so price is empty only when
                // displayPrice is null; for example 25.5 becomes "25.5" and 25.0 becomes "25.0".
                String price = displayPrice != null ? displayPrice.toString() : "";
                if (TextUtils.isEmpty(price)) {
                    // Appending to "" turns the primitive into its string form, e.g. cprice 30.0
                    // gives "30.0"; if cprice was never set this gives "0.0".
                    price = price + cprice;
                }
                // Both branches pass through AppUtils.trimTrailingZeros, so the raw strings built
                // above are never returned directly.
                return AppUtils.trimTrailingZeros(price);
            }

            public double getCprice() {
                return cprice;
            }

            public void setCprice(double cprice) {
                this.cprice = cprice;
            }

            public void setDisplayPrice(Double displayPrice) {
                this.displayPrice = displayPrice;
            }

            public Double getDisplayPrice() {
                return displayPrice;
            }

            public VoucherBeanBean getVoucherBean() {
                return voucherBean;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public String getFirstOrderDiscount() {
                return firstOrderDiscount;
            }

            public void setFirstOrderDiscount(String firstOrderDiscount) {
                this.firstOrderDiscount = firstOrderDiscount;
            }

            public String getOrderNum() {
                return orderNum;
            }

            public double getPrice() {
                return price;
            }

            public String getServiceCode() {
                return serviceCode;
            }

            public String getServiceName() {
                return serviceName;
            }

            public String getShopCode() {
                return shopCode;
            }

            /**
             * True for null, empty or exactly "0"; strings such as "00" or "0.0" return false
             * because no numeric parsing happens.
             */
            public boolean isZero() {
                return TextUtils.isEmpty(orderNum) || TextUtils.equals("0", orderNum);
            }


            public void setCategoryName(String categoryName) {
                this.categoryName = categoryName;
            }

            public void setOrderNum(String orderNum) {
                this.orderNum = orderNum;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public void setServiceCode(String serviceCode) {
                this.serviceCode = serviceCode;
            }

            public void setServiceName(String serviceName) {
                this.serviceName = serviceName;
            }

            public void setShopCode(String shopCode) {
                this.shopCode = shopCode;
            }

            public void setVoucherBean(VoucherBeanBean voucherBean) {
                this.voucherBean = voucherBean;
            }

            /**
             * Voucher attached to a service; ticketMold holds a string code tested by the methods
             * below, and ruleFull and ruleReduce default to 0.0 when absent.
             */
            public static class VoucherBeanBean implements Serializable {

                private double ruleFull;
                private double ruleReduce;
                private String voucherDesc;
                private String ticketId;
                private String ticketMold;
                private int userCouponId;

                public double getRuleFull() {
                    return ruleFull;
                }

                public double getRuleReduce() {
                    return ruleReduce;
                }

                public String getVoucherDesc() {
                    return voucherDesc;
                }

                public String getTicketId() {
                    return ticketId;
                }

                public String getTicketMold() {
                    return ticketMold;
                }

                public int getUserCouponId() {
                    return userCouponId;
                }

                /**
                 * Each of these checks compares ticketMold with fixed codes only, so a null or
                 * unlisted code makes all of them false.
                 */
                public boolean isQuota() {
                    return TextUtils.equals(ticketMold, "5");
                }
                public boolean isFree() {
                    return TextUtils.equals(ticketMold, "2");
                }

                /**
                 * True for "3" or "4", which is exactly when isVIPReduction or isVIPFree is true.
                 */
                public boolean isVIP() {
                    return TextUtils.equals(ticketMold, "3") || TextUtils.equals(ticketMold, "4");
                }

                public boolean isVIPFree() {
                    return TextUtils.equals(ticketMold, "4");
                }

                public boolean isVIPReduction() {
                    return TextUtils.equals(ticketMold, "3");
                }

                public void setRuleFull(double ruleFull) {
                    this.ruleFull = ruleFull;
                }

                public void setRuleReduce(double ruleReduce) {
                    this.ruleReduce = ruleReduce;
                }

                public void setVoucherDesc(String voucherDesc) {
                    this.voucherDesc = voucherDesc;
                }

                public void setTicketId(String ticketId) {
                    this.ticketId = ticketId;
                }

                public void setTicketMold(String ticketMold) {
                    this.ticketMold = ticketMold;
                }

                public void setUserCouponId(int userCouponId) {
                    this.userCouponId = userCouponId;
                }
            }
        }
    }

    /**
     * Pair of strings with the price kept as text; in this file it is used only as the element
     * type of StoreChannelListBean's userVoucher list.
     */
    public static class UserVoucherBean implements Serializable{
        private String voucherPrice;
        private String voucherStr;

        public String getVoucherPrice() {
            return voucherPrice;
        }

        public String getVoucherStr() {
            return voucherStr;
        }

        public void setVoucherPrice(String voucherPrice) {
            this.voucherPrice = voucherPrice;
        }

        public void setVoucherStr(String voucherStr) {
            this.voucherStr = voucherStr;
        }
    }

}
