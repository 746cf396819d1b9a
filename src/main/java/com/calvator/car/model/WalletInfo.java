/*
 * Wallet model with keyed fields: a user id, a status code, a nested Level, earnings and money
 * totals as Floats, and a rate, last update time and slogan as strings.
 */
package com.calvator.car.model;

import com.calvator.car.parser.ApiField;

public class WalletInfo extends BaseModelObj {
	/**
	 * All fields are boxed, so any key left unset reads back as null rather than zero.
	 */
	@ApiField("uid")
	private Long uid;
	@ApiField("status")
	private Integer status;
	@ApiField("level")
	private Level level;
	@ApiField("totalEarn")
	private Float totalEarn;
	@ApiField("yesterdayEarn")
	private Float yesterdayEarn;
	@ApiField("totalMoney")
	private Float totalMoney;
	@ApiField("usedMoney")
	private Float usedMoney;
	/**
	 * Rate is kept as text, so callers must parse it before doing arithmetic.
	 */
	@ApiField("rate")
	private String rate;
	/**
	 * The update time is a raw string; this class does no date parsing or format check.
	 */
	@ApiField("lastUpdateTime")
	private String lastUpdateTime;
	@ApiField("slogan")
	private String slogan;
	public Long getUid() {
		return uid;
	}
	public void setUid(Long uid) {
		this.uid = uid;
	}
	public Integer getStatus() {
		return status;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	public Level getLevel() {
		return level;
	}
	public void setLevel(Level level) {
		this.level = level;
	}
	public Float getTotalEarn() {
		return totalEarn;
	}
	public void setTotalEarn(Float totalEarn) {
		this.totalEarn = totalEarn;
	}
	public Float getYesterdayEarn() {
		return yesterdayEarn;
	}
	public void setYesterdayEarn(Float yesterdayEarn) {
		this.yesterdayEarn = yesterdayEarn;
	}
	public Float getTotalMoney() {
		return totalMoney;
	}
	public void setTotalMoney(Float totalMoney) {
		this.totalMoney = totalMoney;
	}
	/**
	 * Stored as given; nothing here derives it from totalMoney or limits it by totalMoney.
	 */
	public Float getUsedMoney() {
		return usedMoney;
	}
	public void setUsedMoney(Float usedMoney) {
		this.usedMoney = usedMoney;
	}
	public String getRate() {
		return rate;
	}
	public void setRate(String rate) {
		this.rate = rate;
	}
	public String getLastUpdateTime() {
		return lastUpdateTime;
	}
	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}
	
	public String getSlogan() {
		return slogan;
	}
	public void setSlogan(String slogan) {
		this.slogan = slogan;
	}
	
}
