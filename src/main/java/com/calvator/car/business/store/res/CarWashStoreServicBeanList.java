package com.calvator.car.business.store.res;

import java.io.Serializable;

/**
 * One service of a store's detail list (StoreDedtailData.carWashStoreServicBeanList); nothing reads
 * its fields yet.
 */
public class CarWashStoreServicBeanList implements Serializable {
}
