/*
 * Holds one Integer per payment channel, read from keys alipay, weixin, union_pay and car_wallet;
 * each stays null until set.
 */
package com.calvator.car.model.json;

import com.calvator.car.model.BaseModelObj;
import com.calvator.car.parser.ApiField;

public class GetPayTypeJson extends BaseModelObj {

	@ApiField("alipay")
	private Integer alipay;
	@ApiField("weixin")
	private Integer weixin;
	/**
	 * Key and field name differ here, so the annotation value, not the field name unionPay, gives
	 * the key.
	 */
	@ApiField("union_pay")
	private Integer unionPay;
	@ApiField("car_wallet")
	private Integer carWallet;

	public Integer getAlipay() {
		return alipay;
	}

	public void setAlipay(Integer alipay) {
		this.alipay = alipay;
	}

	public Integer getWeixin() {
		return weixin;
	}

	public void setWeixin(Integer weixin) {
		this.weixin = weixin;
	}

	public Integer getUnionPay() {
		return unionPay;
	}

	public void setUnionPay(Integer unionPay) {
		this.unionPay = unionPay;
	}

	public Integer getCarWallet() {
		return carWallet;
	}

	public void setCarWallet(Integer carWallet) {
		this.carWallet = carWallet;
	}

}
