/*
 * Payload of RecommendListResponse: ProviderDetail entries under the list key, the same element
 * type that CustomerstewardlistJson holds under providers.
 */
package com.calvator.car.model.json;

import com.calvator.car.model.BaseModelObj;
import com.calvator.car.model.ProviderDetail;
import com.calvator.car.parser.ApiField;
import com.calvator.car.parser.ApiListField;
import java.util.List;

public class ProviderDetailJson extends BaseModelObj {
    @ApiListField("list")
    private List<ProviderDetail> list;

    public List<ProviderDetail> getList() {
        return list;
    }

    public void setList(List<ProviderDetail> list) {
        this.list = list;
    }
}
