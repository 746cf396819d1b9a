/*
 * Concrete request type that holds only the shared header fields HttpReqHeader fills in.
 */
package com.calvator.car.base.javabean;

public class BaseHttpReq extends HttpReqHeader {
}
