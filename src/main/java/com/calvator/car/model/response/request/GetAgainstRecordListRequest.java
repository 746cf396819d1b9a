/*
 * Posts userId, vehicleNum, updateTime and userVehicleId to /against/getAgainstRecordList.htm,
 * answered as GetAgainstRecordListResponse.
 */
package com.calvator.car.model.response.request;

import com.calvator.car.model.response.GetAgainstRecordListResponse;

public class GetAgainstRecordListRequest extends BaseRequest<GetAgainstRecordListResponse> {
    @Override
    public String getApiMethodName() {
        return "/against/getAgainstRecordList.htm";
    }

    @Override
    public Class<GetAgainstRecordListResponse> getResponseClass() {
        return GetAgainstRecordListResponse.class;
    }

    public void setParams(long userId, String vehicleNum, long updateTime, Long userVehicleId) {
        addParams("userId", userId);
        addParams("vehicleNum", vehicleNum);
        addParams("updateTime", updateTime);
        // userVehicleId is the only boxed number here, so of the numbers it alone can be null;
        // HashMap stores the null entry rather than dropping the key.
        addParams("userVehicleId", userVehicleId);
    }
}
