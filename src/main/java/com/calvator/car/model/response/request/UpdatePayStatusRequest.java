/*
 * Request for the /formOrder/updatePayStatus.htm method that sends a single orderId and is parsed
 * into GetResultResponse.
 */
package com.calvator.car.model.response.request;

import com.calvator.car.model.response.GetResultResponse;

public class UpdatePayStatusRequest extends BaseRequest<GetResultResponse> {

    @Override
    public String getApiMethodName() {
        return "/formOrder/updatePayStatus.htm";
    }

    @Override
    public Class<GetResultResponse> getResponseClass() {
        return GetResultResponse.class;
    }

    public void setParams(long orderId){
        addParams("orderId", orderId);
    }

}
