/*
 * Declares nothing of its own and carries only HttpReqHeader's inherited fields.
 */
package com.calvator.car.business.fenvomex.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class UnderWayOrderReq extends HttpReqHeader {
}
