/*
 * Response subclass whose WeatherJson payload is bound to the "data" key through the ApiField
 * annotation.
 */
package com.calvator.car.model.response;

import com.calvator.car.Response;
import com.calvator.car.model.json.WeatherJson;
import com.calvator.car.parser.ApiField;

public class WeatherResponse extends Response {

    @ApiField("data")
    private WeatherJson data;

    /**
     * When no payload was set, an empty WeatherJson is created and kept in the field, so callers
     * never receive null.
     */
    public WeatherJson getData() {
        if(data == null){
            data = new WeatherJson();
        }
        return data;
    }

    public void setData(WeatherJson data) {
        this.data = data;
    }
}
