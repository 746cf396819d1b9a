/*
 * Reply to a car delete; carries only HttpResHeader's fields.
 */
package com.calvator.car.business.car.javabean.res;

import com.calvator.car.base.javabean.HttpResHeader;

public class LoveCarDeleteRes extends HttpResHeader {
}
