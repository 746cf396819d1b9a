/*
 * Its data is a single FWRequestInfo, the same type that FWRequestListJson holds in its list,
 * rather than a wrapper payload.
 */
package com.calvator.car.model.response;

import com.calvator.car.Response;
import com.calvator.car.model.FWRequestInfo;
import com.calvator.car.parser.ApiField;

public class GetRequestDetailResponse extends Response {
    @ApiField("data")
    private FWRequestInfo data;

    public FWRequestInfo getData() {
        return data;
    }

    public void setData(FWRequestInfo data) {
        this.data = data;
    }
}
