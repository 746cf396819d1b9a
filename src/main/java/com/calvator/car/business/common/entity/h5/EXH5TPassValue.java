package com.calvator.car.business.common.entity.h5;

import com.calvator.car.base.javabean.BaseH5TPassValue;

/**
 * What the app passes back to a web page: a pageType and its data.
 */
public class EXH5TPassValue<T> extends BaseH5TPassValue<T> {
}
