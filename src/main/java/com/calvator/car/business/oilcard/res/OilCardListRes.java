/*
 * Response whose data is a list of OilCardListData.LocalOilCardListData card entries; getData
 * returns the list as held, which is null if it was never filled.
 */
package com.calvator.car.business.oilcard.res;

import com.calvator.car.base.javabean.HttpResHeader;

import java.util.List;

public class OilCardListRes extends HttpResHeader {
    private List<OilCardListData.LocalOilCardListData> data;

    public List<OilCardListData.LocalOilCardListData> getData() {
        return data;
    }
}
