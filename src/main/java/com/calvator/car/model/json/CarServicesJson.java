/*
 * Pairs a Long cityId with a list of CarServiceGroup entries under "serviceGroups". The list is
 * kept by the reference passed to the setter. cityId is a Long here, while UserVehicle keeps
 * cityId as a String.
 */
package com.calvator.car.model.json;

import com.calvator.car.model.BaseModelObj;
import com.calvator.car.model.CarServiceGroup;
import com.calvator.car.parser.ApiField;
import com.calvator.car.parser.ApiListField;
import java.util.List;

public class CarServicesJson extends BaseModelObj {
    @ApiField("cityId")
    private Long cityId;
    @ApiListField("serviceGroups")
    private List<CarServiceGroup> serviceGroups;

    public Long getCityId() {
        return cityId;
    }

    public void setCityId(Long cityId) {
        this.cityId = cityId;
    }

    public List<CarServiceGroup> getServiceGroups() {
        return serviceGroups;
    }

    public void setServiceGroups(List<CarServiceGroup> serviceGroups) {
        this.serviceGroups = serviceGroups;
    }
}
