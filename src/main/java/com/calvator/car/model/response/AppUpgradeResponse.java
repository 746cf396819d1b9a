/*
 * Response whose "data" key holds an AppVersionJson.
 */
package com.calvator.car.model.response;

import com.calvator.car.Response;
import com.calvator.car.model.json.AppVersionJson;
import com.calvator.car.parser.ApiField;

public class AppUpgradeResponse extends Response {
    @ApiField(value = "data")
    private AppVersionJson data;

    /**
     * With data null, stores and returns a fresh AppVersionJson, so reads need no null check.
     */
    public AppVersionJson getData() {
        if (data == null) {
            data = new AppVersionJson();
        }
        return data;
    }

    public void setData(AppVersionJson data) {
        this.data = data;
    }
}
