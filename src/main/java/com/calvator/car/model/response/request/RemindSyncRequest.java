/*
 * Describes the reminder sync call: its endpoint path, a generic result response, and the client
 * uid, a reminder type and the reminders as one string.
 */
package com.calvator.car.model.response.request;

import com.calvator.car.model.response.GetResultResponse;

public class RemindSyncRequest extends BaseRequest<GetResultResponse> {
    @Override
    public String getApiMethodName() {
        return "/remind/sync.htm";
    }

    @Override
    public Class<GetResultResponse> getResponseClass() {
        return GetResultResponse.class;
    }

    public void setParams(long uid, int type, String reminders) {
        addParams("uid", uid);
        addParams("type", type);
        addParams("reminders", reminders);
    }
}
