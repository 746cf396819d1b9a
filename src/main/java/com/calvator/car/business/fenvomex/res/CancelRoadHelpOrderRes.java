/*
 * Declares nothing; the reply is read only through HttpResHeader's inherited fields.
 */
package com.calvator.car.business.fenvomex.res;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpResHeader;

public class CancelRoadHelpOrderRes extends HttpResHeader {
}
