/*
 * Response holding an AdvertJson under key "data".
 */
package com.calvator.car.model.response;

import com.calvator.car.Response;
import com.calvator.car.model.json.AdvertJson;
import com.calvator.car.parser.ApiField;

public class GetAdvertDataResponse extends Response {
	
  @ApiField(value = "data")
  private AdvertJson data;

  public AdvertJson getData() {
	// Creates the empty AdvertJson only when data is null, so a payload that was set is never
	// replaced.
	if (data == null) {
		data = new AdvertJson();
	}
    return data;
  }

  public void setData(AdvertJson data) {
    this.data = data;
  }
}
