/*
 * Wraps OrderAddJson under data; its Long orderId feeds the long orderId of GetOrderDetailRequest
 * and CloseOrderRequest once checked for null.
 */
package com.calvator.car.model.response;

import com.calvator.car.Response;
import com.calvator.car.model.json.OrderAddJson;
import com.calvator.car.parser.ApiField;

public class OrderAddResponse extends Response {
    @ApiField("data")
    private OrderAddJson data;

    public OrderAddJson getData() {
        return data;
    }

    public void setData(OrderAddJson data) {
        this.data = data;
    }
}
