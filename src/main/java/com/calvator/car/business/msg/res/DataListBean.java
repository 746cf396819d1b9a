/*
 * Serializable bean with no fields, so it carries no data.
 */
package com.calvator.car.business.msg.res;

import java.io.Serializable;

public class DataListBean implements Serializable {
}
