/*
 * Share data payload wrapping one car wash store detail, read only through its getter.
 */
package com.calvator.car.business.common.entity.res;

import com.calvator.car.business.store.res.CarWashStoreDetailBean;
import java.io.Serializable;

public class ShareDataRes implements Serializable {
    private CarWashStoreDetailBean store;

    public CarWashStoreDetailBean getStore() {
        return store;
    }
}
