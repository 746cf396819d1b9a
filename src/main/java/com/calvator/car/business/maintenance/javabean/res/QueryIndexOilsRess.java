/*
 * Response wrapper whose data bean bundles several loosely related results. These are two untyped
 * lists with their totals, some text fields, an order number, the default oil appointment data,
 * and a list of chain stores that reuses StoreListRes's store type. Which fields are filled
 * depends on the payload, and the rest stay null.
 */
package com.calvator.car.business.maintenance.javabean.res;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpResHeader;
import java.util.List;

public class QueryIndexOilsRess extends HttpResHeader {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * Typed as List<Object>, so the element type is left to the deserializer; callers must
         * check or convert each element before use, and orderList is the same.
         */
        private List<Object> dataList;
        private String total;
        private List<Object> orderList;
        /**
         * Both total and totalCount are strings, unlike the int counts in StoreListRes and
         * EngineOilListRes.
         */
        private String totalCount;
        private String content;
        private String orderNo;
        private String info;
        private EngineOilDefaultRes appointmentMaintain;
        private List<StoreListRes.MaintainStoreListBeanBean> chainMaintainStores;

        public List<Object> getDataList() {
            return dataList;
        }

        public String getTotal() {
            return total;
        }

        public List<Object> getOrderList() {
            return orderList;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public String getContent() {
            return content;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getInfo() {
            return info;
        }

        public EngineOilDefaultRes getAppointmentMaintain() {
            return appointmentMaintain;
        }

        public List<StoreListRes.MaintainStoreListBeanBean> getChainMaintainStores() {
            return chainMaintainStores;
        }
    }
}
