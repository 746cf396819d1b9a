/*
 * Response holding an AuthDetailJson under key "data".
 */
package com.calvator.car.model.response;

import com.calvator.car.Response;
import com.calvator.car.model.json.AuthDetailJson;
import com.calvator.car.parser.ApiField;

public class GetAuthDetaiResponse extends Response {
  @ApiField(value = "data")
  private AuthDetailJson data;

  public AuthDetailJson getData() {
    // When data is null it is set to a new AuthDetailJson, so the getter never returns null.
    if (data == null) data = new AuthDetailJson();
    return data;
  }

  public void setData(AuthDetailJson data) {
    this.data = data;
  }
}
