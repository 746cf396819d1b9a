/*
 * Declares nothing; only HttpReqHeader's inherited fields are sent.
 */
package com.calvator.car.business.home.req;

import com.calvator.car.base.javabean.HttpReqHeader;

public class LoveCarReq extends HttpReqHeader {
}
