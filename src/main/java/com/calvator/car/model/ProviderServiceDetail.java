/*
 * Describes one service a provider offers: a Long serviceId, a name, info text, an Integer
 * serviceCount, a Float referencePrice and an Integer flag under the key "stoped". Every field is
 * a wrapper type or a String, and all start null.
 */
package com.calvator.car.model;

import com.calvator.car.parser.ApiField;

public class ProviderServiceDetail extends BaseModelObj {
    @ApiField("serviceId")
    private Long serviceId;
    @ApiField("name")
    private String name;
    @ApiField("info")
    private String info;
    @ApiField("serviceCount")
    private Integer serviceCount;
    @ApiField("referencePrice")
    private Float referencePrice;
    /**
     * The key string is spelled "stoped", and the field and accessors follow that spelling;
     * changing the string changes which key this field is mapped from.
     */
    @ApiField("stoped")
    private Integer stoped;

    public Long getServiceId() {
        return serviceId;
    }

    public void setServiceId(Long serviceId) {
        this.serviceId = serviceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public Integer getServiceCount() {
        return serviceCount;
    }

    public void setServiceCount(Integer serviceCount) {
        this.serviceCount = serviceCount;
    }

    public Float getReferencePrice() {
        return referencePrice;
    }

    public void setReferencePrice(Float referencePrice) {
        this.referencePrice = referencePrice;
    }

    public Integer getStoped() {
        return stoped;
    }

    public void setStoped(Integer stoped) {
        this.stoped = stoped;
    }
}
