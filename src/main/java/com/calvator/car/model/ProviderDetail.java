/*
 * Describes a service provider in full: identity (id, name, fullName, storeName), contact (phone,
 * address, cityName), an image, a remark, an openUserId, and Integer status, deposit, score and
 * totalServiceCount. It also holds a list of StrongService entries under "serviceStrong". Unlike
 * GuanjiaType and Widget, id here is a String, not a Long, so it is carried as text exactly as
 * set. ProviderInfo repeats openUserId, name and image in a smaller shape.
 */
package com.calvator.car.model;

import com.calvator.car.parser.ApiField;
import com.calvator.car.parser.ApiListField;
import java.util.List;

public class ProviderDetail extends BaseModelObj {
    @ApiField("id")
    private String id;
    @ApiField("name")
    private String name;
    @ApiField("fullName")
    private String fullName;
    @ApiField("storeName")
    private String storeName;
    @ApiField("image")
    private String image;
    @ApiField("phone")
    private String phone;
    @ApiField("address")
    private String address;
    @ApiField("cityName")
    private String cityName;
    @ApiField("remark")
    private String remark;
    /**
     * openUserId uses the same key and String type as ProviderInfo's field of that name.
     */
    @ApiField("openUserId")
    private String openUserId;
    /**
     * status, deposit, score and totalServiceCount are Integer wrappers, so each reads as null,
     * not zero, until set.
     */
    @ApiField("status")
    private Integer status;
    @ApiField("deposit")
    private Integer deposit;
    @ApiField("score")
    private Integer score;
    @ApiField("totalServiceCount")
    private Integer totalServiceCount;
    @ApiListField("serviceStrong")
    private List<StrongService> serviceStrong;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOpenUserId() {
        return openUserId;
    }

    public void setOpenUserId(String openUserId) {
        this.openUserId = openUserId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getDeposit() {
        return deposit;
    }

    public void setDeposit(Integer deposit) {
        this.deposit = deposit;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public Integer getTotalServiceCount() {
        return totalServiceCount;
    }

    public void setTotalServiceCount(Integer totalServiceCount) {
        this.totalServiceCount = totalServiceCount;
    }

    public List<StrongService> getServiceStrong() {
        return serviceStrong;
    }

    /**
     * The setter keeps the caller's list reference and the getter hands back that same list, so
     * edits made through either are shared.
     */
    public void setServiceStrong(List<StrongService> serviceStrong) {
        this.serviceStrong = serviceStrong;
    }
}
