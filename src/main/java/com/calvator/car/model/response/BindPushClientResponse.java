/*
 * Response holding a BindPushClient payload under key "data".
 */
package com.calvator.car.model.response;

import com.calvator.car.Response;
import com.calvator.car.model.json.BindPushClient;
import com.calvator.car.parser.ApiField;

public class BindPushClientResponse extends Response {
    @ApiField(value = "data")
    private BindPushClient data;

    /**
     * Lazily replaces a null data with an empty BindPushClient, so callers never see null.
     */
    public BindPushClient getData() {
        if (data == null) {
            data = new BindPushClient();
        }
        return data;
    }

    public void setData(BindPushClient data) {
        this.data = data;
    }
}
