/*
 * Response holding a ThirdpartBindResultJson under key "data".
 */
package com.calvator.car.model.response;

import com.calvator.car.Response;
import com.calvator.car.model.json.ThirdpartBindResultJson;
import com.calvator.car.parser.ApiField;

public class BindThirdPartResponse extends Response {
	@ApiField(value = "data")
	private ThirdpartBindResultJson data;

	/**
	 * A missing payload becomes an empty ThirdpartBindResultJson rather than null, stored so later
	 * calls return that instance.
	 */
	public ThirdpartBindResultJson getData() {
		if (data == null) {
			data = new ThirdpartBindResultJson();
		}
		return data;
	}

	public void setData(ThirdpartBindResultJson data) {
		this.data = data;
	}
}
