package com.calvator.car.business.user.voucher.javabean.res;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpResHeader;

/**
 * Response with no fields beyond those inherited from HttpResHeader.
 */
public class UserGetVoucherRes extends HttpResHeader {
}
