/*
 * Holds a car's default maintenance package: a list of engine oil entries and a group of services
 * and gifts. ProductInfo turns the oils and services into bill lines, pictures and order lines,
 * oils first, and getEngineOilCodes joins the oils' codes into one string. Both top-level fields
 * may be null, and each of those readers checks them first.
 */
package com.calvator.car.business.maintenance.javabean.res;

import java.io.Serializable;
import java.util.List;

public class EngineOilDefaultRes implements Serializable {
    private ServiceGoodsBeanBean serviceGoodsBean;
    /**
     * A null or empty list means no oils: ProductInfo then yields only service lines, and
     * getCommodityCount gives 0.
     */
    private List<DefalutBeanListBean> defalutBeanList;

    public ServiceGoodsBeanBean getServiceGoodsBean() {
        return serviceGoodsBean;
    }

    public void setServiceGoodsBean(ServiceGoodsBeanBean serviceGoodsBean) {
        this.serviceGoodsBean = serviceGoodsBean;
    }

    public List<DefalutBeanListBean> getDefalutBeanList() {
        return defalutBeanList;
    }

    public void setDefalutBeanList(List<DefalutBeanListBean> defalutBeanList) {
        this.defalutBeanList = defalutBeanList;
    }

    /** The engine oil codes of the package, comma separated ("" when there are none). */
    public static String getEngineOilCodes(EngineOilDefaultRes res) {
        StringBuilder codes = new StringBuilder();
        if (res != null && res.getDefalutBeanList() != null) {
            for (DefalutBeanListBean oil : res.getDefalutBeanList()) {
                // Skipping here, not just guarding, keeps a null code from showing up as the text
                // "null" in the result.
                if (oil == null || oil.getEngineOilCode() == null) continue;
                // The comma goes before every code but the first, so there is no leading or
                // trailing comma; codes A, null and B give "A,B".
                if (codes.length() > 0) codes.append(',');
                codes.append(oil.getEngineOilCode());
            }
        }
        return codes.toString();
    }

    public static class DefalutBeanListBean implements Serializable {
        private String imgUrl;
        private String displayName;
        private String engineOilTypeTag;
        private String engineOilTypeColor;
        private String capacityColor;
        private String capacity;
        /**
         * cprice is text. ProductInfo passes it through unchanged as the bill amount and the order
         * price, and getAmountToDouble reads it as 0 when it is empty or not a number.
         */
        private String cprice;
        private String seriesNo;
        private String oilLevel;
        private String viscosity;
        private String engineOilTypeCode;
        private String series;
        private String brandName;
        private String brand;
        private String engineOilCode;
        /**
         * num is 0 when not set. ProductInfo treats any value of 0 or less as a count of 1, for
         * both bill lines and order lines.
         */
        private int num;
        /**
         * Copied straight into the bill line's QHC flag. Services are always marked QHC there,
         * while oils are marked only when this is true.
         */
        private boolean QHC;

        public int getNum() {
            return num;
        }

        public boolean isQHC() {
            return QHC;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getEngineOilTypeTag() {
            return engineOilTypeTag;
        }

        public String getEngineOilTypeColor() {
            return engineOilTypeColor;
        }

        public String getCapacityColor() {
            return capacityColor;
        }

        public String getCapacity() {
            return capacity;
        }

        public String getCprice() {
            return cprice;
        }

        public String getSeriesNo() {
            return seriesNo;
        }

        public String getOilLevel() {
            return oilLevel;
        }

        public String getViscosity() {
            return viscosity;
        }

        public String getEngineOilTypeCode() {
            return engineOilTypeCode;
        }

        public String getSeries() {
            return series;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getBrand() {
            return brand;
        }

        public String getEngineOilCode() {
            return engineOilCode;
        }
    }

    public static class ServiceGoodsBeanBean implements Serializable {
        private List<MaintaiServiceResBean> maintaiServiceResBean;
        private List<MaintaiServiceGiveListBean> maintaiServiceGiveList;

        public List<MaintaiServiceResBean> getMaintaiServiceResBean() {
            return maintaiServiceResBean;
        }

        public List<MaintaiServiceGiveListBean> getMaintaiServiceGiveList() {
            return maintaiServiceGiveList;
        }

        public static class MaintaiServiceGiveListBean implements Serializable {
            private String voucherImg;
            private String ticketName;

            public String getVoucherImg() {
                return voucherImg;
            }

            public String getTicketName() {
                return ticketName;
            }
        }

        /**
         * Each service becomes a bill line with no content and the QHC flag set, an order line of
         * type "2" with count 1, and one picture placed after all the oil pictures.
         */
        public static class MaintaiServiceResBean implements Serializable {
            private String serviceImg;
            private String serviceName;
            private String servicePrice;
            private String serviceCode;

            public String getServiceCode() {
                return serviceCode;
            }

            public String getServiceImg() {
                return serviceImg;
            }

            public String getServiceName() {
                return serviceName;
            }

            public String getServicePrice() {
                return servicePrice;
            }
        }
    }
}
