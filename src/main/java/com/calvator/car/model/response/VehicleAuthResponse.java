/*
 * Response subclass whose VehicleAuthJson payload is bound to the "data" key through the ApiField
 * annotation.
 */
package com.calvator.car.model.response;

import com.calvator.car.Response;
import com.calvator.car.model.json.VehicleAuthJson;
import com.calvator.car.parser.ApiField;

public class VehicleAuthResponse extends Response {

    @ApiField("data")
    private VehicleAuthJson data;

    /**
     * Lazily creates and stores an empty VehicleAuthJson when no payload was set, so this getter
     * never returns null.
     */
    public VehicleAuthJson getData() {
        if(data == null){
            data = new VehicleAuthJson();
        }
        return data;
    }

    public void setData(VehicleAuthJson data) {
        this.data = data;
    }
}
