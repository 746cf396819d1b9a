/*
 * Response whose data is one page of orders: dataList holds the entries, and total is an int count
 * that reads 0 when never set.
 */
package com.calvator.car.business.fenvomex.res;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpResHeader;
import java.util.List;

public class MyRoadHelpsRes extends HttpResHeader {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<MyRoadHelpsDataLists> dataList;
        private int total;

        public List<MyRoadHelpsDataLists> getDataList() {
            return dataList;
        }

        public int getTotal() {
            return total;
        }
    }
}
