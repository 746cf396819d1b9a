/*
 * Serializable model joining a ServiceDetail with its score, service count and comment count, each
 * read under an ApiField key of the same name, plus a price.
 */
package com.calvator.car.model;

import com.calvator.car.parser.ApiField;

import java.io.Serializable;

public class ServiceDetailInfo extends BaseModelObj implements Serializable {
	@ApiField("serviceDetail")
	private ServiceDetail serviceDetail;
	@ApiField("score")
	private Integer score;
	@ApiField("serviceCount")
	private Integer serviceCount;
	@ApiField("commentCount")
	private Integer commentCount;
	/**
	 * Price carries no ApiField key, unlike the four fields above it, and is a boxed Float that
	 * stays null until set.
	 */
	private Float price;
	
	public ServiceDetail getServiceDetail() {
		return serviceDetail;
	}
	public void setServiceDetail(ServiceDetail serviceDetail) {
		this.serviceDetail = serviceDetail;
	}
	public Integer getScore() {
		return score;
	}
	public void setScore(Integer score) {
		this.score = score;
	}
	public Integer getServiceCount() {
		return serviceCount;
	}
	public void setServiceCount(Integer serviceCount) {
		this.serviceCount = serviceCount;
	}
	public Integer getCommentCount() {
		return commentCount;
	}
	public void setCommentCount(Integer commentCount) {
		this.commentCount = commentCount;
	}
	public Float getPrice() {
		return price;
	}
	public void setPrice(Float price) {
		this.price = price;
	}
}
