/*
 * Response holding a ClientLicenceCount model under key "data".
 */
package com.calvator.car.model.response;

import com.calvator.car.Response;
import com.calvator.car.model.ClientLicenceCount;
import com.calvator.car.parser.ApiField;

public class GetClientLicenceCountResponse extends Response {
	
  @ApiField(value = "data")
  private ClientLicenceCount data;

  /**
   * Substitutes and keeps an empty ClientLicenceCount when data is null, so the result is never
   * null.
   */
  public ClientLicenceCount getData() {
	if (data == null) {
		data = new ClientLicenceCount();
	}
    return data;
  }

  public void setData(ClientLicenceCount data) {
    this.data = data;
  }
}
