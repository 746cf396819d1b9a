/*
 * Brand-list request body; adds no fields to HttpReqHeader's own.
 */
package com.calvator.car.business.car.javabean.req;

import com.calvator.car.base.javabean.HttpReqHeader;

public class BrandListReq extends HttpReqHeader {
}
