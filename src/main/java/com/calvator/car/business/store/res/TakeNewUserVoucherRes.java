/*
 * Response carrying only the fields inherited from HttpResHeader; it adds none of its own.
 */
package com.calvator.car.business.store.res;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpResHeader;

public class TakeNewUserVoucherRes extends HttpResHeader {
}
