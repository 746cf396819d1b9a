/*
 * Wraps FWCityService entries under the list key; FWCityServiceResponse carries it as data, the
 * answer to FWCityServiceRequest posting /fw/cityService.htm.
 */
package com.calvator.car.model.json;

import com.calvator.car.model.BaseModelObj;
import com.calvator.car.model.FWCityService;
import com.calvator.car.parser.ApiField;
import com.calvator.car.parser.ApiListField;
import java.util.List;

public class FWCityServiceJson extends BaseModelObj {
    @ApiListField("list")
    private List<FWCityService> list;

    public List<FWCityService> getList() {
        return list;
    }

    public void setList(List<FWCityService> list) {
        this.list = list;
    }
}
