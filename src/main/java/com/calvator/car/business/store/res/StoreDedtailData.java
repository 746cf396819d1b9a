/*
 * Holds a store detail payload as plain serializable objects: store images, store services, the
 * store detail record, the user's car, one special-sale category and three lists of service
 * categories. Each category (CategoryServiceDetailResBean) carries subcategory rows
 * (SubcategoryinfoBeanList), and each row carries its own vouchers (ServiceVoucherBean) and
 * car-type rows (CarTypeInfoResBeanListBean). No state is shared between objects and no call order
 * is required. The only logic builds values on read: price display strings, coupon type checks on
 * ticketMold, the image fallback in CarTypeInfoResBeanListBean and the joined car title.
 */
package com.calvator.car.business.store.res;

import android.text.TextUtils;

import com.calvator.car.business.maintenance.javabean.res.EngineOilDefaultRes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;

/**
 * Every list field starts as an empty ArrayList, so its getter returns a non-null list until a
 * setter replaces it. The single-object fields (store detail, car and special sale) start as null,
 * and callers must check them before use.
 */
public class StoreDedtailData implements Serializable {
    private List<CarWashStoreImgBeanList> carWashStoreImgBeanList = new ArrayList<CarWashStoreImgBeanList>();
    private List<CarWashStoreServicBeanList> carWashStoreServicBeanList = new ArrayList<CarWashStoreServicBeanList>();
    private CarWashStoreDetailBean carWashStoreDetailBean;
    private CarWashStoreCarLoveResBean carWashStoreCarLoveResBean;
    /**
     * A single category rather than a list, using the same type as the three category lists below;
     * it stays null until setSpecialSaleBean is called.
     */
    private CategoryServiceDetailResBean specialSaleBean;
    /**
     * The three category lists share one element type, so the same code can walk any of them. Each
     * getter returns the field's own list, so a caller's changes to it show up here.
     */
    private List<CategoryServiceDetailResBean> categoryServiceDetailResBean = new ArrayList<>();
    private List<CategoryServiceDetailResBean> maintainServiceBean = new ArrayList<>();
    private List<CategoryServiceDetailResBean> paintServiceBean = new ArrayList<>();

    public CarWashStoreCarLoveResBean getCarWashStoreCarLoveResBean() {
        return carWashStoreCarLoveResBean;
    }

    public CarWashStoreDetailBean getCarWashStoreDetailBean() {
        return carWashStoreDetailBean;
    }

    public List<CarWashStoreImgBeanList> getCarWashStoreImgBeanList() {
        return carWashStoreImgBeanList;
    }

    public List<CarWashStoreServicBeanList> getCarWashStoreServicBeanList() {
        return carWashStoreServicBeanList;
    }

    public List<CategoryServiceDetailResBean> getCategoryServiceDetailResBean() {
        return categoryServiceDetailResBean;
    }

    public List<CategoryServiceDetailResBean> getMaintainServiceBean() {
        return maintainServiceBean;
    }

    public List<CategoryServiceDetailResBean> getPaintServiceBean() {
        return paintServiceBean;
    }

    public CategoryServiceDetailResBean getSpecialSaleBean() {
        return specialSaleBean;
    }

    public void setCarWashStoreCarLoveResBean(CarWashStoreCarLoveResBean carWashStoreCarLoveResBean) {
        this.carWashStoreCarLoveResBean = carWashStoreCarLoveResBean;
    }

    public void setCarWashStoreDetailBean(CarWashStoreDetailBean carWashStoreDetailBean) {
        this.carWashStoreDetailBean = carWashStoreDetailBean;
    }

    /**
     * Stores the given reference as is. Passing null replaces the empty default, and the matching
     * getter then returns null.
     */
    public void setCarWashStoreImgBeanList(List<CarWashStoreImgBeanList> carWashStoreImgBeanList) {
        this.carWashStoreImgBeanList = carWashStoreImgBeanList;
    }

    public void setCarWashStoreServicBeanList(
            List<CarWashStoreServicBeanList> carWashStoreServicBeanList) {
        this.carWashStoreServicBeanList = carWashStoreServicBeanList;
    }

    public void setCategoryServiceDetailResBean(
            List<CategoryServiceDetailResBean> categoryServiceDetailResBean) {
        this.categoryServiceDetailResBean = categoryServiceDetailResBean;
    }

    public void setMaintainServiceBean(
            List<CategoryServiceDetailResBean> maintainServiceBean) {
        this.maintainServiceBean = maintainServiceBean;
    }

    public void setPaintServiceBean(List<CategoryServiceDetailResBean> paintServiceBean) {
        this.paintServiceBean = paintServiceBean;
    }

    public void setSpecialSaleBean(CategoryServiceDetailResBean specialSaleBean) {
        this.specialSaleBean = specialSaleBean;
    }

    /**
     * A service category: display name, code and jump URL, plus its subcategory rows. Unlike the
     * outer lists, the subcategory list has no default, so check it for null before iterating.
     */
    public static class CategoryServiceDetailResBean implements Serializable {

        private String categoryName;
        private String jumpUrl;
        private String categoryCode;

        public String getCategoryCode() {
            return categoryCode;
        }

        /**
         * No initializer, so this is null until setSubcategoryinfoBeanList is called.
         */
        private List<SubcategoryinfoBeanList> subcategoryinfoBeanList;

        public String getCategoryName() {
            return categoryName;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public List<SubcategoryinfoBeanList> getSubcategoryinfoBeanList() {
            return subcategoryinfoBeanList;
        }

        public void setCategoryCode(String categoryCode) {
            this.categoryCode = categoryCode;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public void setSubcategoryinfoBeanList(
                List<SubcategoryinfoBeanList> subcategoryinfoBeanList) {
            this.subcategoryinfoBeanList = subcategoryinfoBeanList;
        }
    }

    /**
     * One service row within a category: prices, codes, package data, vouchers and the car-type
     * rows it applies to. Getters return fields as stored, except getCpriceToString,
     * getPriceToString and getPayPrice, which build display strings from the price fields.
     */
    public static class SubcategoryinfoBeanList implements Serializable {

        private List<CarTypeInfoResBeanListBean> carTypeInfoResBeanList;
        /**
         * Boxed Double, so null means no value was given. The primitive price fields instead read
         * 0.0 when unset.
         */
        private Double cardBagPackageDiscount;
        private String cardBagPackageId;
        private String cardBagPackageUrl;
        private String createDate;
        /**
         * Primitive, so it reads 0.0 when unset; getPayPrice uses it only when displayPrice is
         * null.
         */
        private double couponPrice;
        /**
         * Nullable; when present, getPayPrice prefers it over couponPrice.
         */
        private Double displayPrice;
        /**
         * Kept as text, like orderNum, totalAmount and subtractMoney; nothing in this class parses
         * these fields.
         */
        private String score;
        private String categoryCode;
        private String maintainType;
        private String orderNum;
        /**
         * Primitive, 0.0 when unset; getPrice and getPriceToDouble both return it unchanged.
         */
        private double price;
        private String proNumber;
        private String serviceCode;
        private String serviceImg;
        private String serviceName;
        private String shopCode;
        private String subcategoryCode;
        private String subcategoryName;
        private String effectDay; //有效期
        private String categoryName;
        private String subDescribe;
        private String totalAmount;     //	总价
        private String subtractMoney; //	优惠价
        private String subtitle; //	副标题
        /**
         * 首单优惠金额
         */
        private Double firstOrderDiscount;
        /**
         * No initializer, so this is null until set. Each element answers its own coupon-type
         * questions through its ticketMold checks.
         */
        private List<ServiceVoucherBean> serviceVoucher;
        /**
         * Primitive, so it reads 0.0 when unset, which getCpriceToString renders as "0.0".
         */
        private double cprice;// 市场价
        private String unionDiscountStr;

        public double getCprice() {
            return cprice;
        }

        public void setCprice(double cprice) {
            this.cprice = cprice;
        }

        public Double getCardBagPackageDiscount() {
            return cardBagPackageDiscount;
        }

        public String getCardBagPackageId() {
            return cardBagPackageId;
        }

        public String getCardBagPackageUrl() {
            return cardBagPackageUrl;
        }

        public String getCreateDate() {
            return createDate;
        }

        public double getCouponPrice() {
            return couponPrice;
        }

        public Double getDisplayPrice() {
            return displayPrice;
        }

        public String getScore() {
            return score;
        }

        public String getCategoryCode() {
            return categoryCode;
        }

        public String getMaintainType() {
            return maintainType;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public double getPrice() {
            return price;
        }

        public String getProNumber() {
            return proNumber;
        }

        public String getServiceCode() {
            return serviceCode;
        }

        public String getServiceImg() {
            return serviceImg;
        }

        public String getServiceName() {
            return serviceName;
        }

        public String getShopCode() {
            return shopCode;
        }

        public String getSubcategoryCode() {
            return subcategoryCode;
        }

        public String getSubcategoryName() {
            return subcategoryName;
        }

        public String getEffectDay() {
            return effectDay;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getSubDescribe() {
            return subDescribe;
        }

        /**
         * Gives a whole-number form of cprice. A positive value whose text is not "0.01" is cast
         * to int, which truncates: 128.5 gives "128" and 99.9 gives "99". A value of 0.01 stays
         * "0.01". Zero or negative values keep the Double text, so 0 gives "0.0" and -3.5 gives
         * "-3.5".
         */
        public String getCpriceToString() {
            return getCpriceToDouble() > 0 && !"0.01".equals(cprice + "")
                    ? (int) getCpriceToDouble() + ""
                    : cprice + "";
        }

        /**
         * Prefers displayPrice and falls back to couponPrice when displayPrice is null. Because
         * couponPrice is 0.0 when never set, the text "0.0" goes to AppUtils.trimTrailingZeros if
         * neither price was given. For example, displayPrice 45.0 passes "45.0", and a null
         * displayPrice with couponPrice 30.0 passes "30.0".
         */
        public String getPayPrice() {
            // Read once into a local, so the null check and the toString call use the same
            // reference.
            Double displayPrice = this.displayPrice;
            return AppUtils.trimTrailingZeros(displayPrice != null ? displayPrice.toString()
                    : couponPrice + "");
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public String getSubtractMoney() {
            return subtractMoney;
        }

        public List<ServiceVoucherBean> getServiceVoucher() {
            return serviceVoucher;
        }

        /**
         * Same value as getPrice; getPriceToString reads price through this method.
         */
        public double getPriceToDouble() {
            return price;
        }

        /**
         * Applies the getCpriceToString rule to price: 59.9 gives "59", 0.01 gives "0.01" and 0
         * gives "0.0".
         */
        public String getPriceToString() {
            return getPriceToDouble() > 0 && !"0.01".equals(price + "")
                    ? (int) getPriceToDouble() + ""
                    : price + "";
        }

        /**
         * Same value as getCprice; getCpriceToString reads cprice through this method.
         */
        public double getCpriceToDouble() {
            return cprice;
        }

        public List<CarTypeInfoResBeanListBean> getCarTypeInfoResBeanList() {
            return carTypeInfoResBeanList;
        }

        public Double getFirstOrderDiscount() {
            return firstOrderDiscount;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getUnionDiscountStr() {
            return unionDiscountStr;
        }

        public void setUnionDiscountStr(String unionDiscountStr) {
            this.unionDiscountStr = unionDiscountStr;
        }

        public void setCarTypeInfoResBeanList(List<CarTypeInfoResBeanListBean> carTypeInfoResBeanList) {
            this.carTypeInfoResBeanList = carTypeInfoResBeanList;
        }

        public void setCardBagPackageDiscount(Double cardBagPackageDiscount) {
            this.cardBagPackageDiscount = cardBagPackageDiscount;
        }

        public void setCardBagPackageId(String cardBagPackageId) {
            this.cardBagPackageId = cardBagPackageId;
        }

        public void setCardBagPackageUrl(String cardBagPackageUrl) {
            this.cardBagPackageUrl = cardBagPackageUrl;
        }

        public void setCategoryCode(String categoryCode) {
            this.categoryCode = categoryCode;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setCouponPrice(double couponPrice) {
            this.couponPrice = couponPrice;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setDisplayPrice(Double displayPrice) {
            this.displayPrice = displayPrice;
        }

        public void setEffectDay(String effectDay) {
            this.effectDay = effectDay;
        }

        public void setFirstOrderDiscount(Double firstOrderDiscount) {
            this.firstOrderDiscount = firstOrderDiscount;
        }

        public void setMaintainType(String maintainType) {
            this.maintainType = maintainType;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setProNumber(String proNumber) {
            this.proNumber = proNumber;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setServiceCode(String serviceCode) {
            this.serviceCode = serviceCode;
        }

        public void setServiceImg(String serviceImg) {
            this.serviceImg = serviceImg;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public void setServiceVoucher(List<ServiceVoucherBean> serviceVoucher) {
            this.serviceVoucher = serviceVoucher;
        }

        public void setShopCode(String shopCode) {
            this.shopCode = shopCode;
        }

        public void setSubDescribe(String subDescribe) {
            this.subDescribe = subDescribe;
        }

        public void setSubcategoryCode(String subcategoryCode) {
            this.subcategoryCode = subcategoryCode;
        }

        public void setSubcategoryName(String subcategoryName) {
            this.subcategoryName = subcategoryName;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setSubtractMoney(String subtractMoney) {
            this.subtractMoney = subtractMoney;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        /**
         * One coupon attached to a service row. The is* checks compare ticketMold as text with
         * TextUtils.equals, so a null ticketMold makes every check false. isVIP is true exactly
         * when isVIPReduction or isVIPFree is true. At most one of isVIPReduction, isVIPFree,
         * isQuota and isFree can be true for a single ticketMold value.
         */
        public static class ServiceVoucherBean implements Serializable {

            /**
             * ruleFull and ruleReduce are plain doubles that read 0.0 when unset; nothing in this
             * class checks one against the other.
             */
            private double ruleFull;
            private double ruleReduce;
            private String serviceCode;
            private String ticketId;
            private String ticketMold;
            /**
             * Held as a double even though it is an id, so it reads 0.0 when unset, and converting
             * it to text gives a decimal form such as "12.0".
             */
            private double userCouponId;
            private String voucherDesc;

            public double getRuleFull() {
                return ruleFull;
            }

            public double getRuleReduce() {
                return ruleReduce;
            }

            public String getServiceCode() {
                return serviceCode;
            }

            public String getTicketId() {
                return ticketId;
            }

            public String getTicketMold() {
                return ticketMold;
            }

            public double getUserCouponId() {
                return userCouponId;
            }

            public String getVoucherDesc() {
                return voucherDesc;
            }

            public void setRuleFull(double ruleFull) {
                this.ruleFull = ruleFull;
            }

            public void setRuleReduce(double ruleReduce) {
                this.ruleReduce = ruleReduce;
            }

            public void setServiceCode(String serviceCode) {
                this.serviceCode = serviceCode;
            }

            public void setTicketId(String ticketId) {
                this.ticketId = ticketId;
            }

            public void setTicketMold(String ticketMold) {
                this.ticketMold = ticketMold;
            }

            public void setUserCouponId(double userCouponId) {
                this.userCouponId = userCouponId;
            }

            public void setVoucherDesc(String voucherDesc) {
                this.voucherDesc = voucherDesc;
            }

            /**
             * 判断是否是vip券
             */
            public boolean isVIP() {
                // Matches the two values that isVIPReduction and isVIPFree each test on their own.
                if (TextUtils.equals(ticketMold, "3")
                        || TextUtils.equals(ticketMold, "4")) {
                    return true;
                } else {
                    return false;
                }
            }

            /**
             * 判断是否是vip满减
             */
            public boolean isVIPReduction() {
                if (TextUtils.equals(ticketMold, "3")) {
                    return true;
                } else {
                    return false;
                }
            }

            /**
             * 判断优惠券是否是vip免费
             */
            public boolean isVIPFree() {
                if (TextUtils.equals(ticketMold, "4")) {
                    return true;
                } else {
                    return false;
                }
            }

            /**
             * 判断优惠券是否是定额
             */
            public boolean isQuota() {
                // The match is exact text, so values with added spaces or leading zeros are not
                // recognised.
                if (TextUtils.equals(ticketMold, "5")) {
                    return true;
                } else {
                    return false;
                }
            }

            /**
             * 判断优惠券是否是商品券
             */
            public boolean isFree() {
                if (TextUtils.equals(ticketMold, "2")) {
                    return true;
                } else {
                    return false;
                }
            }
        }

        /**
         * A car-type row for a service. It extends EngineOilDefaultRes.DefalutBeanListBean, adds
         * car, city, engine and oil-name fields, overrides the image getter and exposes a public
         * hint field.
         */
        public static class CarTypeInfoResBeanListBean extends EngineOilDefaultRes.DefalutBeanListBean
                implements Serializable {
            private String bigCar;
            private String cityCode;
            private String engineNum;
            private String engineOilName;
            /** Set for the single row of a maintainType "2" service (its service image). */
            private String serviceImgUrl;
            /** Subtitle shown under the name (maintainType "2" rows). */
            public String hint;

            /**
             * engineNum has a getter but no setter here, so no method of this class assigns it,
             * and it is null unless filled some other way.
             */
            public String getEngineNum() {
                return engineNum;
            }

            public String getEngineOilName() {
                return engineOilName;
            }

            public void setEngineOilName(String engineOilName) {
                this.engineOilName = engineOilName;
            }

            /**
             * Returns the image stored through setImgUrl when there is one, else the parent
             * class's image. Setting null through setImgUrl brings the fallback back.
             */
            @Override
            public String getImgUrl() {
                return serviceImgUrl != null ? serviceImgUrl : super.getImgUrl();
            }

            /**
             * Writes only this class's serviceImgUrl field and never calls the parent, so the
             * parent's own image value is left unchanged.
             */
            public void setImgUrl(String imgUrl) {
                this.serviceImgUrl = imgUrl;
            }

            public String getBigCar() {
                return bigCar;
            }

            public String getCityCode() {
                return cityCode;
            }

            public void setBigCar(String bigCar) {
                this.bigCar = bigCar;
            }

            public void setCityCode(String cityCode) {
                this.cityCode = cityCode;
            }
        }

    }

    /**
     * The user's car as sent with the store detail: brand and model codes and names, plate number,
     * user code and a bigCar value kept as text.
     */
    public static class CarWashStoreCarLoveResBean implements Serializable {
        private String bigCar;
        private String brandCode;
        private String brandName;
        private String modelCode;
        private String modelName;
        private String plateNumber;
        private String userCode;

        public String getBigCar() {
            return bigCar;
        }

        public String getBrandCode() {
            return brandCode;
        }

        public String getBrandName() {
            return brandName;
        }

        /**
         * Joins brandName and modelName with "•". String concatenation turns a null part into
         * "null", so brand "A" with no model gives "A•null".
         */
        public String getCarTitle() {
            return brandName + "•" + modelName;
        }

        public String getModelCode() {
            return modelCode;
        }

        public String getModelName() {
            return modelName;
        }

        public String getPlateNumber() {
            return plateNumber;
        }

        public String getUserCode() {
            return userCode;
        }

        public void setBigCar(String bigCar) {
            this.bigCar = bigCar;
        }

        public void setBrandCode(String brandCode) {
            this.brandCode = brandCode;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public void setModelCode(String modelCode) {
            this.modelCode = modelCode;
        }

        public void setModelName(String modelName) {
            this.modelName = modelName;
        }

        public void setPlateNumber(String plateNumber) {
            this.plateNumber = plateNumber;
        }

        public void setUserCode(String userCode) {
            this.userCode = userCode;
        }
    }
}
