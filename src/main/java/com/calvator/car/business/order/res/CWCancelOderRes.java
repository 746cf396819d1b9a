/*
 * Response class that declares nothing beyond what HttpResHeader holds.
 */
package com.calvator.car.business.order.res;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpResHeader;

public class CWCancelOderRes extends HttpResHeader {
}
