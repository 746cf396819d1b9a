/*
 * Response holding an AppVersion model under key "data".
 */
package com.calvator.car.model.response;

import com.calvator.car.Response;
import com.calvator.car.model.AppVersion;
import com.calvator.car.parser.ApiField;

public class CheckVersionResponse extends Response {
	@ApiField(value = "data")
	private AppVersion data;

	/**
	 * Returns an empty AppVersion, created and kept, when data is null.
	 */
	public AppVersion getData() {
		if (data == null) {
			data = new AppVersion();
		}
		return data;
	}

	public void setData(AppVersion data) {
		this.data = data;
	}
}
