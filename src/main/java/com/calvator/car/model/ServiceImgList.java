/*
 * Pairs an image address string under "imgUrl" with a Long groupId; whatever the class name
 * suggests, an instance holds a single entry, not a list.
 */
package com.calvator.car.model;

import com.calvator.car.parser.ApiField;

public class ServiceImgList extends BaseModelObj {
    @ApiField("groupId")
    private Long groupId;
    @ApiField("imgUrl")
    private String imgUrl;

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
