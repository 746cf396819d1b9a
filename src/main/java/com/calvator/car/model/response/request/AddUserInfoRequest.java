/*
 * Posts orderId, name and licenceNo to /order/addUserInfo.htm and maps the answer to
 * AddUserInfoReponse. setParams writes into the shared BaseRequest map, so call it before sending;
 * a repeat call replaces all three values.
 */
package com.calvator.car.model.response.request;

import com.calvator.car.model.response.AddUserInfoReponse;

public class AddUserInfoRequest extends BaseRequest<AddUserInfoReponse> {
    @Override
    public String getApiMethodName() {
        return "/order/addUserInfo.htm";
    }

    @Override
    public Class<AddUserInfoReponse> getResponseClass() {
        return AddUserInfoReponse.class;
    }

    public void setParams(long orderId, String name, String licenceNo) {
        addParams("orderId", orderId);
        addParams("name", name);
        addParams("licenceNo", licenceNo);
    }
}
