/*
 * Response holding a GetAgencyServiceListJson under key "data".
 */
package com.calvator.car.model.response;

import com.calvator.car.Response;
import com.calvator.car.model.json.GetAgencyServiceListJson;
import com.calvator.car.parser.ApiField;

public class GetAgencyServiceListResponse extends Response {
	@ApiField(value = "data")
	private GetAgencyServiceListJson data;

	/**
	 * Returns the stored payload, creating and keeping an empty one first when data is null.
	 */
	public GetAgencyServiceListJson getData() {
		if (data == null) {
			data = new GetAgencyServiceListJson();
		}
		return data;
	}

	public void setData(GetAgencyServiceListJson data) {
		this.data = data;
	}
}
