/*
 * Request for the /payType/payType.htm method, parsed into GetPayTypeResponse.
 */
package com.calvator.car.model.response.request;

import com.calvator.car.model.response.GetPayTypeResponse;

public class GetPayTypeRequest extends BaseRequest<GetPayTypeResponse> {

    /**
     * 获取系统支持支付方式  返回 payType列表
     */
    @Override
    public String getApiMethodName() {
        return "/payType/payType.htm";
    }

    @Override
    public Class<GetPayTypeResponse> getResponseClass() {
        return GetPayTypeResponse.class;
    }

    /**
     * Sends the order type id and uid exactly as given, with no validation.
     */
    public void setParams(int orderTypeId,long uid){
        addParams("orderTypeId",orderTypeId);
        addParams("uid",uid);
    }

}
