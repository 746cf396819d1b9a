/*
 * Request for the /fw/evaluate.htm method that sends an order id, a score and a uid, plus optional
 * text content.
 */
package com.calvator.car.model.response.request;

import com.calvator.car.Response;
import com.calvator.car.util.StringUtils;

public class EvaluateRequest extends BaseRequest<Response> {
    @Override
    public String getApiMethodName() {
        return "/fw/evaluate.htm";
    }

    @Override
    public Class<Response> getResponseClass() {
        return Response.class;
    }

    public void setParams(long orderId, int score, long uid, String content) {
        addParams("orderId", orderId);
        addParams("score", score);
        addParams("uid", uid);
        // When StringUtils.isEmpty reports content empty, the content key is omitted altogether
        // rather than sent blank. The other three values are always added, and score is not
        // range-checked.
        if(!StringUtils.isEmpty(content)){
            addParams("content", content);
        }
    }

    @Override
    public String getServerUrl() {
        return "http://service-host.example";
    }

}
