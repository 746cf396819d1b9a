/*
 * Response type with no fields of its own beyond HttpResHeader.
 */
package com.calvator.car.business.user.login.res;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpResHeader;

public class SendVerificationCodeRes extends HttpResHeader {
}
