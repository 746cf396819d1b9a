/*
 * Request for the /customer/steward/list.htm method that sends a city, a type and a page index,
 * and is parsed into CustomerstewardlistResponse.
 */
package com.calvator.car.model.response.request;

import com.calvator.car.model.response.CustomerstewardlistResponse;

public class CustomerstewardlistRequest extends BaseRequest<CustomerstewardlistResponse> {
    @Override
    public String getApiMethodName() {
        return "/customer/steward/list.htm";
    }

    @Override
    public Class<CustomerstewardlistResponse> getResponseClass() {
        return CustomerstewardlistResponse.class;
    }

    public void setParams(String cityId, long typeId, int index) {
        addParams("cityId", cityId);
        addParams("typeId", typeId);
        addParams("index", index);
        // offset is always 10 whatever the arguments, so setParams("3", 2, 1) sends cityId "3",
        // typeId 2, index 1 and offset 10.
        addParams("offset", 10);
    }
}
