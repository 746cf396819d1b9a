/*
 * Request for the /vehicle/saveVehicleSequence.htm method that submits a vehicle ordering as a
 * JSON string, and is parsed into GetResultResponse.
 */
package com.calvator.car.model.response.request;

import com.calvator.car.model.response.GetResultResponse;

public class SaveVehicleSeqRequest extends BaseRequest<GetResultResponse> {

    @Override
    public String getApiMethodName() {
        return "/vehicle/saveVehicleSequence.htm";
    }

    @Override
    public Class<GetResultResponse> getResponseClass() {
        return GetResultResponse.class;
    }

    public void setParams(long userId, long uid, String vehicleSequenceListJson){
        addParams("userId", userId);
        // A uid of 0 is treated as absent and leaves the key out, so setParams(5, 0, json) sends
        // only userId and vehicleSequenceListJson.
        if(uid != 0){
            addParams("uid", uid);
        }
        addParams("vehicleSequenceListJson", vehicleSequenceListJson);
    }
}
