package com.pingan.iloan.view;

/**
 * 标题回调
 *
 */
public interface HeaderListener {
	
	/**
	 * 调起header 只是用于调用H5js回调版本
	 */
	void onHeader(
			String title,
			String hasback,
			String backCallBackName, 
			String rightText,
			String rightImg,
			String extCallBackName,
			String data);
	
}
