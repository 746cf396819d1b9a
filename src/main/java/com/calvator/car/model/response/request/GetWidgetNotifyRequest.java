/*
 * Request for the /widgetNotify/getData.htm method that sends one cityId string and is parsed into
 * GetWidgetNotifyResponse.
 */
package com.calvator.car.model.response.request;

import com.calvator.car.model.response.GetWidgetNotifyResponse;

public class GetWidgetNotifyRequest extends BaseRequest<GetWidgetNotifyResponse> {
    @Override
    public String getApiMethodName() {
        return "/widgetNotify/getData.htm";
    }

    @Override
    public Class<GetWidgetNotifyResponse> getResponseClass() {
        return GetWidgetNotifyResponse.class;
    }

    public void setParams(String cityId) {
        addParams("cityId", cityId);
    }
}
