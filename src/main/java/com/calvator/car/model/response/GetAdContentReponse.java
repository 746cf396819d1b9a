/*
 * Response holding an AdContentJSON under key "data".
 */
package com.calvator.car.model.response;

import com.calvator.car.Response;
import com.calvator.car.model.json.AdContentJSON;
import com.calvator.car.parser.ApiField;

public class GetAdContentReponse extends Response {
  @ApiField(value = "data")
  private AdContentJSON data;

  public AdContentJSON getData() {
    // Single-line lazy default: a null data becomes an empty AdContentJSON that is kept.
    if (data == null) data = new AdContentJSON();
    return data;
  }

  public void setData(AdContentJSON data) {
    this.data = data;
  }
}
