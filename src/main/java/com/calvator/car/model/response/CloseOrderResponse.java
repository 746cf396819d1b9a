/*
 * Response holding a CloseOrderJson under key "data".
 */
package com.calvator.car.model.response;

import com.calvator.car.Response;
import com.calvator.car.model.json.CloseOrderJson;
import com.calvator.car.parser.ApiField;

/**
 * 关闭订单
 */
public class CloseOrderResponse extends Response {
    @ApiField(value = "data")
    private CloseOrderJson data;

    /**
     * Never returns null: with data unset it creates, stores and returns an empty CloseOrderJson,
     * which later calls reuse.
     */
    public CloseOrderJson getData() {
        if (data == null) {
            data = new CloseOrderJson();
        }
        return data;
    }

    public void setData(CloseOrderJson data) {
        this.data = data;
    }
}
