/*
 * A request with no fields beyond those of HttpReqHeader.
 */
package com.calvator.car.business.store.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class CWLabelReq extends HttpReqHeader {
}
