/*
 * Serializable payload of a review-picture query response. It holds four image string fields that
 * are read and written only through plain getters and setters, and QueryReviewPictureRes wraps one
 * instance as its data field.
 */
package com.calvator.car.business.expedite.javabean.res;

import java.io.Serializable;

public class QueryReviewPictureData implements Serializable{
	private String	bd_img_01;
	
	private String	xs_img_01;
	
	private String  xs_img_02;
	

	private String	xs_img_03;

	public String getBd_img_01() {
		return bd_img_01;
	}

	public String getXs_img_01() {
		return xs_img_01;
	}

	public String getXs_img_02() {
		return xs_img_02;
	}

	public String getXs_img_03() {
		return xs_img_03;
	}

	public void setBd_img_01(String bd_img_01) {
		this.bd_img_01 = bd_img_01;
	}

	public void setXs_img_01(String xs_img_01) {
		this.xs_img_01 = xs_img_01;
	}

	public void setXs_img_02(String xs_img_02) {
		this.xs_img_02 = xs_img_02;
	}

	public void setXs_img_03(String xs_img_03) {
		this.xs_img_03 = xs_img_03;
	}

}
