/*
 * Response holding a GetHomeActivityJson under key "data".
 */
package com.calvator.car.model.response;

import com.calvator.car.Response;
import com.calvator.car.model.json.GetHomeActivityJson;
import com.calvator.car.parser.ApiField;

public class GetHomeActivityResponse extends Response {
	@ApiField(value = "data")
	private GetHomeActivityJson data;

	/**
	 * Never yields null: a missing payload is replaced once by an empty GetHomeActivityJson.
	 */
	public GetHomeActivityJson getData() {
		if (data == null) {
			data = new GetHomeActivityJson();
		}
		return data;
	}

	public void setData(GetHomeActivityJson data) {
		this.data = data;
	}
}
