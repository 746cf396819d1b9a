/*
 * Response holding a CarServicesJson under key "data".
 */
package com.calvator.car.model.response;

import com.calvator.car.Response;
import com.calvator.car.model.json.CarServicesJson;
import com.calvator.car.parser.ApiField;

public class CarServicesResponse extends Response {
	@ApiField(value = "data")
	private CarServicesJson data;

	/**
	 * Null data is replaced once by an empty CarServicesJson, so this getter never returns null.
	 */
	public CarServicesJson getData() {
		if (data == null) {
			data = new CarServicesJson();
		}
		return data;
	}

	public void setData(CarServicesJson data) {
		this.data = data;
	}
}
