/*
 * Posts one long cityId to /carService/getServiceImgList.htm; the answer's GetServiceImgListJson
 * gives the image groups under groupList. Call setParams before sending.
 */
package com.calvator.car.model.response.request;

import com.calvator.car.model.response.GetServiceImgListResponse;

public class GetServiceImgListRequest extends BaseRequest<GetServiceImgListResponse> {
    @Override
    public String getApiMethodName() {
        return "/carService/getServiceImgList.htm";
    }

    @Override
    public Class<GetServiceImgListResponse> getResponseClass() {
        return GetServiceImgListResponse.class;
    }

    public void setParams(long cityId) {
        addParams("cityId", cityId);
    }
}
