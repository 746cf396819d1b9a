/*
 * Wraps a GetWidgetNotifyJson under the data key; that payload stays null until set, so check it
 * before use.
 */
package com.calvator.car.model.response;

import com.calvator.car.Response;
import com.calvator.car.model.json.GetWidgetNotifyJson;
import com.calvator.car.parser.ApiField;

public class GetWidgetNotifyResponse extends Response {
    @ApiField("data")
    private GetWidgetNotifyJson data;

    public GetWidgetNotifyJson getData() {
        return data;
    }

    public void setData(GetWidgetNotifyJson data) {
        this.data = data;
    }
}
