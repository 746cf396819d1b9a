/*
 * Empty Serializable bean; deserializing into it keeps no values.
 */
package com.calvator.car.business.msg.res;

import java.io.Serializable;

public class H5ActivityInfo implements Serializable {
}
