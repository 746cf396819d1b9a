/*
 * Response holding a GetCityVehicleListJson under key "data".
 */
package com.calvator.car.model.response;

import com.calvator.car.Response;
import com.calvator.car.model.json.GetCityVehicleListJson;
import com.calvator.car.parser.ApiField;

public class GetCityVehicleListResponse extends Response {
	
  @ApiField(value = "data")
  private GetCityVehicleListJson data;

  /**
   * On the first call with no payload, stores an empty GetCityVehicleListJson; afterwards returns
   * that stored object.
   */
  public GetCityVehicleListJson getData() {
	if (data == null) {
		data = new GetCityVehicleListJson();
	}
    return data;
  }

  public void setData(GetCityVehicleListJson data) {
    this.data = data;
  }
}
