/*
 * Response holding a GetCityRegionListJson under key "data".
 */
package com.calvator.car.model.response;

import com.calvator.car.Response;
import com.calvator.car.model.json.GetCityRegionListJson;
import com.calvator.car.parser.ApiField;

public class GetCityRegionListResponse extends Response {
	
  @ApiField(value = "data")
  private GetCityRegionListJson data;

  /**
   * Lazily defaults data to an empty GetCityRegionListJson, so callers can read it without
   * checking for null.
   */
  public GetCityRegionListJson getData() {
	if (data == null) {
		data = new GetCityRegionListJson();
	}
    return data;
  }

  public void setData(GetCityRegionListJson data) {
    this.data = data;
  }
}
