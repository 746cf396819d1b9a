/*
 * One lazily created instance holds the current user and four text place fields for the process;
 * nothing is written to storage, so all of it is lost when the process ends.
 */
package com.quanora.iloanlib.util;

import com.quanora.iloanlib.dto.UserDTO;

/**
 * The signed-in iLoan user and the place the user gave at sign-up, for this process.
 */
public class LoginManager {
	private static LoginManager instance;
	private UserDTO loginUser;
	private String lat;
	private String lng;
	private String city;
	private String adrress;

	private LoginManager() {
	}

	public static synchronized LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	public UserDTO getLoginUser() {
		return loginUser;
	}

	public void setLoginUser(UserDTO loginUser) {
		this.loginUser = loginUser;
	}

	/**
	 * Signed in means only that a user object is set; its token and other fields are not checked.
	 */
	public boolean isLogin() {
		return loginUser != null;
	}

	/**
	 * Clears only the user; lat, lng, city and adrress keep their values.
	 */
	public void clearLoginData() {
		loginUser = null;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAdrress() {
		return adrress;
	}

	public void setAdrress(String adrress) {
		this.adrress = adrress;
	}
}
