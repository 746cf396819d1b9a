/*
 * Response holding a GuanjiaTypeJson under key "data".
 */
package com.calvator.car.model.response;

import com.calvator.car.Response;
import com.calvator.car.model.json.GuanjiaTypeJson;
import com.calvator.car.parser.ApiField;

public class CustomerstewardtypelistResponse extends Response {
	@ApiField(value = "data")
	private GuanjiaTypeJson data;

	/**
	 * No lazy default here: an unset data is returned as null.
	 */
	public GuanjiaTypeJson getData() {
		return data;
	}

	public void setData(GuanjiaTypeJson data) {
		this.data = data;
	}

}
