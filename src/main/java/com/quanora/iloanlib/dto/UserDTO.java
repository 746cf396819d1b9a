/*
 * Plain serializable holder of nine text fields for the signed-in user, each with a getter and a
 * setter that store values as given; fields stay null until set. LoginManager keeps the current
 * instance, and PluginUtil.parseUserDTO2Json writes all nine back out under the same key names.
 */
package com.quanora.iloanlib.dto;

import java.io.Serializable;

/**
 * The signed-in iLoan user, filled from the login answer's "data" object by
 * JSONUtils.jsonToObject (one String setter a key).
 */
public class UserDTO implements Serializable {
	/**
	 * Adding a field needs a matching String setter so the login answer can fill it, and a put in
	 * PluginUtil.parseUserDTO2Json so the pages see it.
	 */
	private String id;
	private String accountId;
	private String custId;
	private String custName;
	private String token;
	private String paPayToken;
	private String platform;
	private String curVer;
	private String machineSN;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getCustId() {
		return custId;
	}

	public void setCustId(String custId) {
		this.custId = custId;
	}

	public String getCustName() {
		return custName;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getPaPayToken() {
		return paPayToken;
	}

	public void setPaPayToken(String paPayToken) {
		this.paPayToken = paPayToken;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getCurVer() {
		return curVer;
	}

	public void setCurVer(String curVer) {
		this.curVer = curVer;
	}

	public String getMachineSN() {
		return machineSN;
	}

	public void setMachineSN(String machineSN) {
		this.machineSN = machineSN;
	}
}
