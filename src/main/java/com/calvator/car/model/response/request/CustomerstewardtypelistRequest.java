/*
 * Request for the /customer/steward/type/list.htm method, keyed by a single string id and parsed
 * into CustomerstewardtypelistResponse.
 */
package com.calvator.car.model.response.request;

import com.calvator.car.model.response.CustomerstewardtypelistResponse;

public class CustomerstewardtypelistRequest extends BaseRequest<CustomerstewardtypelistResponse> {
    @Override
    public String getApiMethodName() {
        return "/customer/steward/type/list.htm";
    }

    @Override
    public Class<CustomerstewardtypelistResponse> getResponseClass() {
        return CustomerstewardtypelistResponse.class;
    }

    public void setParams(String id) {
        addParams("id", id);
    }

    /**
     * Overrides the superclass server address with a fixed one for this method.
     */
    @Override
    public String getServerUrl() {
        return "http://service-host.example";
    }

}
