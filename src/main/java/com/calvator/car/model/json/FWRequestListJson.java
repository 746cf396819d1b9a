/*
 * Payload of FWRequestListResponse, the answer to FWRequestListRequest: FWRequestInfo entries
 * under the list key plus a count read from its own key.
 */
package com.calvator.car.model.json;

import com.calvator.car.model.BaseModelObj;
import com.calvator.car.model.FWRequestInfo;
import com.calvator.car.parser.ApiField;
import com.calvator.car.parser.ApiListField;
import java.util.List;

public class FWRequestListJson extends BaseModelObj {
    /**
     * Set separately from list, so it is never checked against list.size().
     */
    @ApiField("count")
    private Integer count;
    @ApiListField("list")
    private List<FWRequestInfo> list;

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public List<FWRequestInfo> getList() {
        return list;
    }

    public void setList(List<FWRequestInfo> list) {
        this.list = list;
    }
}
