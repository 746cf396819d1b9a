/*
 * Request with no fields of its own beyond HttpReqHeader.
 */
package com.calvator.car.business.user.javabean.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class EditNickNameReq extends HttpReqHeader {
}
