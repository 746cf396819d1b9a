/*
 * Response holding a CustomerstewardlistJson under key "data".
 */
package com.calvator.car.model.response;

import com.calvator.car.Response;
import com.calvator.car.model.json.CustomerstewardlistJson;
import com.calvator.car.parser.ApiField;

public class CustomerstewardlistResponse extends Response {
	@ApiField(value = "data")
	private CustomerstewardlistJson data;

	/**
	 * Returns data as stored, with no empty default, so it can be null when nothing was set.
	 */
	public CustomerstewardlistJson getData() {
		return data;
	}

	public void setData(CustomerstewardlistJson data) {
		this.data = data;
	}

}
