/*
 * Carries the short form of a provider: openUserId, name and image, the same three keys that
 * ProviderDetail also maps. Each String stays null until set.
 */
package com.calvator.car.model;

import com.calvator.car.parser.ApiField;

public class ProviderInfo extends BaseModelObj {
    @ApiField("openUserId")
    private String openUserId;
    @ApiField("name")
    private String name;
    @ApiField("image")
    private String image;

    public String getOpenUserId() {
        return openUserId;
    }

    public void setOpenUserId(String openUserId) {
        this.openUserId = openUserId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
