/*
 * Request for the /widget/getWidgets.htm method, parsed into GetWidgetsResponse, which sends the
 * city id as a number.
 */
package com.calvator.car.model.response.request;

import com.calvator.car.model.response.GetWidgetsResponse;
import com.calvator.car.util.StringUtils;

public class GetWidgetsRequest extends BaseRequest<GetWidgetsResponse> {

    @Override
    public String getApiMethodName() {
        return "/widget/getWidgets.htm";
    }

    @Override
    public Class<GetWidgetsResponse> getResponseClass() {
        return GetWidgetsResponse.class;
    }

    /**
     * Converts the string id to a long. For example, "42" is sent as 42, while a value
     * StringUtils.isEmpty calls empty falls back to 0. Non-numeric text such as "abc" makes
     * Long.parseLong throw NumberFormatException.
     */
    public void setParams(String cityId) {
        long nCityId = 0l;
        if (!StringUtils.isEmpty(cityId)) {
            nCityId = Long.parseLong(cityId);
        }
        addParams("cityId", nCityId);
    }


}
