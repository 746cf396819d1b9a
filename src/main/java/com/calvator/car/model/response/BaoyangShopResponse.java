/*
 * Response holding a BaoyangShopJson under key "data".
 */
package com.calvator.car.model.response;

import com.calvator.car.Response;
import com.calvator.car.model.json.BaoyangShopJson;
import com.calvator.car.parser.ApiField;

public class BaoyangShopResponse extends Response {
    @ApiField(value = "data")
    private BaoyangShopJson data;

    /**
     * When data is null, a new empty BaoyangShopJson is stored and returned; later calls get that
     * same object.
     */
    public BaoyangShopJson getData() {
        if (data == null) {
            data = new BaoyangShopJson();
        }
        return data;
    }

    public void setData(BaoyangShopJson data) {
        this.data = data;
    }
}
