/*
 * Response holding an ImageInfoJson under key "data".
 */
package com.calvator.car.model.response;

import com.calvator.car.Response;
import com.calvator.car.model.json.ImageInfoJson;
import com.calvator.car.parser.ApiField;

public class GetImgItemResponse extends Response {
  @ApiField(value = "data")
  private ImageInfoJson data;

  public ImageInfoJson getData() {
    // Creates and stores an empty ImageInfoJson when data is null, so every call returns an
    // object.
    if (data == null) data = new ImageInfoJson();
    return data;
  }

  public void setData(ImageInfoJson data) {
    this.data = data;
  }
}
