/*
 * List of stores built from the maintenance module's StoreListRes.MaintainStoreListBeanBean
 * entries, so both features use one store row type.
 */
package com.calvator.car.business.store.res;

import com.calvator.car.business.maintenance.javabean.res.StoreListRes;
import java.io.Serializable;
import java.util.List;

public class RefundStoreListRes implements Serializable {
    private List<StoreListRes.MaintainStoreListBeanBean> storeList;

    public List<StoreListRes.MaintainStoreListBeanBean> getStoreList() {
        return storeList;
    }
}
