/*
 * Holds a one-time snapshot of device details read through DeviceInfoUtils when the instance is
 * built: identifiers, addresses, brand, model, screen size, root flag, OS version and language.
 * getInstance returns a lazily created shared instance, so these reads happen on first access.
 * ILoanInitializer's application context must be ready by then. Values never refresh unless a
 * setter replaces them.
 */
package com.quanora.iloanlib.util;

import com.quanora.iloanlib.ILoanInitializer;

/**
 * DeviceHandle:终端信息封装类<br/>
 * 获得唯一实例：DeviceHandle.getInstance();
 */
public class DeviceHandle {

	private String imei;
	private String imsi;
	private String localMac;
	private String deviceBand;
	private String deviceModel;
	private String deviceSize;
	/**
	 * Holds whatever text isRootSystem returns, kept as a String rather than a boolean.
	 */
	private String isRoot;
	private String osVer;
	private String deviceLan;
	private String wifiMac;

	  /**
	   * The holder class is initialized only when getInstance first touches it, which gives lazy
	   * creation that the JVM's class initialization makes thread-safe.
	   */
	  private static class SingletonHandler{
		 static final DeviceHandle INSTANCE=new DeviceHandle();
	 }
	 public static DeviceHandle getInstance(){
		 return SingletonHandler.INSTANCE;
	 }
	 
	 /**
	  * The constructor is public, so extra instances can be built; each one reads the device
	  * again, separately from the shared instance.
	  */
	 public DeviceHandle(){
		 // All four context-based reads fetch the application context from ILoanInitializer, so
		 // building this before initialization breaks every one of them.
		 this.setImei(DeviceInfoUtils.getMobileIMEI(ILoanInitializer.getInstance().getApplicationContext()));
		 this.setImsi(DeviceInfoUtils.getMobileIMSI(ILoanInitializer.getInstance().getApplicationContext()));
		 this.setLocalMac(DeviceInfoUtils.getLocalMacAddressFromIp(ILoanInitializer.getInstance().getApplicationContext()));
		 this.setDeviceBand(DeviceInfoUtils.getDeviceBand());
		 this.setDeviceModel(DeviceInfoUtils.getDeviceModel());
		 this.setDeviceSize(DeviceInfoUtils.getDeviceSize(ILoanInitializer.getInstance().getApplicationContext()));
		 this.setIsRoot(DeviceInfoUtils.isRootSystem());
		 this.setOsVer(DeviceInfoUtils.getDeviceVersion());
		 this.setDeviceLan(DeviceInfoUtils.getDeviceLan());
		 this.setWifiMac(DeviceInfoUtils.getWifiMac(ILoanInitializer.getInstance().getApplicationContext()));
	 }

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getLocalMac() {
		return localMac;
	}

	public void setLocalMac(String localMac) {
		this.localMac = localMac;
	}

	public String getDeviceBand() {
		return deviceBand;
	}

	public void setDeviceBand(String deviceBand) {
		this.deviceBand = deviceBand;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public String getDeviceSize() {
		return deviceSize;
	}

	public void setDeviceSize(String deviceSize) {
		this.deviceSize = deviceSize;
	}

	public String getIsRoot() {
		return isRoot;
	}

	public void setIsRoot(String isRoot) {
		this.isRoot = isRoot;
	}

	public String getOsVer() {
		return osVer;
	}

	public void setOsVer(String osVer) {
		this.osVer = osVer;
	}

	public String getDeviceLan() {
		return deviceLan;
	}

	public void setDeviceLan(String deviceLan) {
		this.deviceLan = deviceLan;
	}

	public String getWifiMac() {
		return wifiMac;
	}

	public void setWifiMac(String wifiMac) {
		this.wifiMac = wifiMac;
	}

}
