/*
 * Adds no fields; the request carries only the shared header.
 */
package com.calvator.car.business.common.entity.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class ExpeditedServiceReq extends HttpReqHeader {
}
