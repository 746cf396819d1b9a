/*
 * Request for the /serviceRequest/requestOrder/put.htm method, which submits a service order and
 * is parsed into RequestOrderPutResponse.
 */
package com.calvator.car.model.response.request;

import com.calvator.car.model.response.RequestOrderPutResponse;
import com.calvator.car.util.StringUtils;

public class RequestOrderPutResquest extends BaseRequest<RequestOrderPutResponse> {
    @Override
    public String getApiMethodName() {
        return "/serviceRequest/requestOrder/put.htm";
    }

    @Override
    public Class<RequestOrderPutResponse> getResponseClass() {
        return RequestOrderPutResponse.class;
    }

    public void setParams(String requestCode,long pid, long uid, long userId, int price,
                          long providerServiceId, String serviceName, String cityId,
                          String providerId, String descr) {
        // requestCode is the only optional value: when StringUtils.isEmpty reports it empty, its
        // key is left out.
        if(!StringUtils.isEmpty(requestCode)) {
            addParams("requestCode", requestCode);
        }
        // The remaining nine values are always added, even when zero or null, so price 0 or a null
        // descr still produce their keys.
        addParams("pid", pid);
        addParams("uid", uid);
        addParams("userId", userId);
        addParams("price", price);
        addParams("providerServiceId",providerServiceId);
        addParams("serviceName", serviceName);
        addParams("cityId", cityId);
        addParams("providerId", providerId);
        addParams("descr", descr);
    }

    @Override
    public String getServerUrl() {
        return "http://service-host.example";
    }


}
