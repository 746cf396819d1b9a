/*
 * Response holding a BindInviteRecordJson under key "data".
 */
package com.calvator.car.model.response;

import com.calvator.car.Response;
import com.calvator.car.model.json.BindInviteRecordJson;
import com.calvator.car.parser.ApiField;

public class BindInviteRecordResponse extends Response {
    @ApiField(value = "data")
    private BindInviteRecordJson data;

    /**
     * Returns the set payload. If none was set, the first call creates an empty one and stores it,
     * and later calls return that instance.
     */
    public BindInviteRecordJson getData() {
        if (data == null) {
            data = new BindInviteRecordJson();
        }
        return data;
    }

    public void setData(BindInviteRecordJson data) {
        this.data = data;
    }
}
