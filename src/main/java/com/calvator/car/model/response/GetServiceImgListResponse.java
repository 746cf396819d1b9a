/*
 * Response for GetServiceImgListRequest; data holds the GetServiceImgListJson groups and is null
 * until set, so check it before reading groupList.
 */
package com.calvator.car.model.response;

import com.calvator.car.Response;
import com.calvator.car.model.json.GetServiceImgListJson;
import com.calvator.car.parser.ApiField;

public class GetServiceImgListResponse extends Response {
    @ApiField("data")
    private GetServiceImgListJson data;

    public GetServiceImgListJson getData() {
        return data;
    }

    public void setData(GetServiceImgListJson data) {
        this.data = data;
    }
}
