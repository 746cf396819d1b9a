/*
 * Serializable model holding a provider detail, a comment count, an attention flag and a list of
 * provider service details. Each is tagged with an ApiField or ApiListField key that matches its
 * field name.
 */
package com.calvator.car.model;

import com.calvator.car.parser.ApiField;
import com.calvator.car.parser.ApiListField;

import java.io.Serializable;
import java.util.List;

public class GuanjiaInfo extends BaseModelObj implements Serializable {
	@ApiField("providerDetail")
	private ProviderDetail providerDetail;
	@ApiField("commentCount")
	private Integer commentCount;
	/**
	 * Boxed Boolean, so it stays null until set; unboxing it without a check throws a
	 * NullPointerException.
	 */
	@ApiField("attention")
	private Boolean attention;
	@ApiListField("providerServiceDetail")
	private List<ProviderServiceDetail> providerServiceDetail;
	public ProviderDetail getProviderDetail() {
		return providerDetail;
	}
	public void setProviderDetail(ProviderDetail providerDetail) {
		this.providerDetail = providerDetail;
	}
	public Integer getCommentCount() {
		return commentCount;
	}
	public void setCommentCount(Integer commentCount) {
		this.commentCount = commentCount;
	}
	public Boolean getAttention() {
		return attention;
	}
	public void setAttention(Boolean attention) {
		this.attention = attention;
	}
	/**
	 * Returns the stored list reference itself, so edits made through it change this object.
	 */
	public List<ProviderServiceDetail> getProviderServiceDetail() {
		return providerServiceDetail;
	}
	public void setProviderServiceDetail(
			List<ProviderServiceDetail> providerServiceDetail) {
		this.providerServiceDetail = providerServiceDetail;
	}
	
}
