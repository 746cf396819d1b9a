/*
 * Wraps CityVehicle entries under the list key; the same element type appears as the rule list in
 * GetAgainstRecordListJson.
 */
package com.calvator.car.model.json;

import com.calvator.car.model.BaseModelObj;
import com.calvator.car.model.CityVehicle;
import com.calvator.car.parser.ApiField;
import com.calvator.car.parser.ApiListField;
import java.util.List;

public class GetCityVehicleListJson extends BaseModelObj {
    @ApiListField("list")
    private List<CityVehicle> list;

    public List<CityVehicle> getList() {
        return list;
    }

    public void setList(List<CityVehicle> list) {
        this.list = list;
    }
}
