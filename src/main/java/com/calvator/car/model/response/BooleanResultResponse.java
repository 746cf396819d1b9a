/*
 * Response holding a BooleanResultJson under key "data".
 */
package com.calvator.car.model.response;

import com.calvator.car.Response;
import com.calvator.car.model.json.BooleanResultJson;
import com.calvator.car.parser.ApiField;

public class BooleanResultResponse extends Response {
	@ApiField(value = "data")
	private BooleanResultJson data;

	/**
	 * Creates and keeps an empty BooleanResultJson when data is null, so the result is never null.
	 */
	public BooleanResultJson getData() {
		if (data == null) {
			data = new BooleanResultJson();
		}
		return data;
	}

	public void setData(BooleanResultJson data) {
		this.data = data;
	}
}
