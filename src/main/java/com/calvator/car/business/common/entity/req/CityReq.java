/*
 * Request type that adds no fields to the shared HTTP request header.
 */
package com.calvator.car.business.common.entity.req;

import com.calvator.car.base.javabean.HttpReqHeader;

public class CityReq extends HttpReqHeader {
}
