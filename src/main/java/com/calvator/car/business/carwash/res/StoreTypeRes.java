/*
 * Holds a list of parameter records as a Serializable response, each record carrying codes, a
 * name, a value, a state, a remark and creation and update text, moved in and out through plain
 * getters and setters. The list is typed to the local subclass, which adds only a mutable isCheck
 * flag, so the same objects can carry a selection state alongside the received data.
 */
package com.calvator.car.business.carwash.res;

import java.io.Serializable;
import java.util.List;

public class StoreTypeRes implements Serializable{


    /**
     * Typed to AppParamListBeanLocal rather than the base bean, so every element offers isCheck;
     * the getter returns this same list, not a copy.
     */
    private List<AppParamListBeanLocal> appParamList;

    public List<AppParamListBeanLocal> getAppParamList() {
        return appParamList;
    }

    public void setAppParamList(List<AppParamListBeanLocal> appParamList) {
        this.appParamList = appParamList;
    }

    public static class AppParamListBean implements Serializable {

        private String createDate;
        private String createDateStr;
        /**
         * The record's only primitive field, so a missing id reads as 0.
         */
        private int id;
        private String operator;
        private String paraCode;
        private String paraName;
        private String paraValue;
        private String remark;
        private String state;
        private String subparaCode;
        private String updateDate;
        private String updateDateStr;

        public String getCreateDate() {
            return createDate;
        }

        public String getCreateDateStr() {
            return createDateStr;
        }

        public int getId() {
            return id;
        }

        public String getOperator() {
            return operator;
        }

        public String getParaCode() {
            return paraCode;
        }

        public String getParaName() {
            return paraName;
        }

        public String getParaValue() {
            return paraValue;
        }

        public String getRemark() {
            return remark;
        }

        public String getState() {
            return state;
        }

        public String getSubparaCode() {
            return subparaCode;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public String getUpdateDateStr() {
            return updateDateStr;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setCreateDateStr(String createDateStr) {
            this.createDateStr = createDateStr;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        public void setParaCode(String paraCode) {
            this.paraCode = paraCode;
        }

        public void setParaName(String paraName) {
            this.paraName = paraName;
        }

        public void setParaValue(String paraValue) {
            this.paraValue = paraValue;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setSubparaCode(String subparaCode) {
            this.subparaCode = subparaCode;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }

        public void setUpdateDateStr(String updateDateStr) {
            this.updateDateStr = updateDateStr;
        }
    }


    public static class AppParamListBeanLocal extends AppParamListBean{
        /**
         * Public and not transient, so Java serialization writes it along with the inherited
         * fields; it starts false for each new instance and nothing in this class sets it.
         */
        public boolean isCheck = false;

    }
}
