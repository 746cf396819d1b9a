/*
 * Pairs a user vehicle id with its sequence, both strings, so sorting by seq as text puts "10"
 * before "9".
 */
package com.calvator.car.model;

public class VehicleSeq {
	
	//车辆id
	private String userVehicleId;
	//车辆顺序
	private String seq;
	
	public String getUserVehicleId() {
		return userVehicleId;
	}
	public void setUserVehicleId(String userVehicleId) {
		this.userVehicleId = userVehicleId;
	}
	public String getSeq() {
		return seq;
	}
	public void setSeq(String seq) {
		this.seq = seq;
	}
}
