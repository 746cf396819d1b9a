/*
 * Response holding an ActivityInfoJson under key "data".
 */
package com.calvator.car.model.response;

import com.calvator.car.Response;
import com.calvator.car.model.json.ActivityInfoJson;
import com.calvator.car.parser.ApiField;

public class GetActvityListResponse extends Response {
	
  @ApiField(value = "data")
  private ActivityInfoJson data;

  /**
   * Fills a null data with an empty ActivityInfoJson and returns it, so callers need no null
   * check.
   */
  public ActivityInfoJson getData() {
	if (data == null) {
		data = new ActivityInfoJson();
	}
    return data;
  }

  public void setData(ActivityInfoJson data) {
    this.data = data;
  }
}
