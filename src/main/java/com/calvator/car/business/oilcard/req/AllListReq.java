/*
 * Request that adds no fields to HttpReqHeader, so it carries only the inherited header.
 */
package com.calvator.car.business.oilcard.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class AllListReq extends HttpReqHeader {
}
