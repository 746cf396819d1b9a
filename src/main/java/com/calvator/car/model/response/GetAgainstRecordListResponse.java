package com.calvator.car.model.response;

import com.calvator.car.Response;
import com.calvator.car.model.json.GetAgainstRecordListJson;
import com.calvator.car.parser.ApiField;

public class GetAgainstRecordListResponse extends Response {
	@ApiField("postDateTime")
	private Long postDateTime;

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

	/** The server time of this query, kept as the vehicle's update time for the next one. */
	public Long getPostDateTime() {
		return postDateTime;
	}
}
