package com.calvator.car.business.common.entity.h5;

import com.calvator.car.base.javabean.BaseH5TPassValue;

/**
 * What a web page passes to the app: a pageType and its data.
 */
public class H5PassValue<T> extends BaseH5TPassValue<T> {
}
