package com.calvator.car.model.response;

import com.calvator.car.Response;
import com.calvator.car.model.json.GetAgainstRecordListJson;
import com.calvator.car.parser.ApiField;

public class GetAgainstRecordListResponse extends Response {
	@ApiField(value = "data")
	private GetAgainstRecordListJson data;

	/**
	 * A missing payload is replaced once by an empty object, so callers never get null.
	 */
	public GetAgainstRecordListJson getData() {
		if (data == null) {
			data = new GetAgainstRecordListJson();
		}
		return data;
	}

	public void setData(GetAgainstRecordListJson data) {
		this.data = data;
	}
}
