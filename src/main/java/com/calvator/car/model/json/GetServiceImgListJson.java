/*
 * Payload of GetServiceImgListResponse, fetched by GetServiceImgListRequest for one cityId:
 * ServiceImgList groups under the groupList key rather than the list key the other wrappers use.
 */
package com.calvator.car.model.json;

import com.calvator.car.model.BaseModelObj;
import com.calvator.car.model.ServiceImgList;
import com.calvator.car.parser.ApiField;
import com.calvator.car.parser.ApiListField;
import java.util.List;

public class GetServiceImgListJson extends BaseModelObj {
    @ApiListField("groupList")
    private List<ServiceImgList> groupList;

    public List<ServiceImgList> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<ServiceImgList> groupList) {
        this.groupList = groupList;
    }
}
