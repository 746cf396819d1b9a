/*
 * Request bean that adds an order number, a delImg value and a signature to the shared HTTP
 * request header fields.
 */
package com.calvator.car.business.expedite.javabean.req;

import com.calvator.car.base.javabean.HttpReqHeader;

public class ReviewImgInfoReq extends HttpReqHeader {

	private String orderNo;

	private String delImg;

	private String signature;

	public ReviewImgInfoReq() {
		super();
		// The default signature is the epoch milliseconds at construction followed by a fixed
		// suffix. setSignature overwrites it.
		this.signature = System.currentTimeMillis() + "##oiusasv";
	}

	public String getDelImg() {
		return delImg;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getSignature() {
		return signature;
	}

	public void setDelImg(String delImg) {
		this.delImg = delImg;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}
}
