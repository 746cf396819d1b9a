/*
 * Response whose data is a list of AllListData.LocalAllListData goods items, the type that
 * AllListData's static helpers filter by card type and mark checked.
 */
package com.calvator.car.business.oilcard.res;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpResHeader;
import java.util.List;

public class AllListRes extends HttpResHeader {
    private List<AllListData.LocalAllListData> data;

    public List<AllListData.LocalAllListData> getData() {
        return data;
    }
}
