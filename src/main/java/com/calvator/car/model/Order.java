/*
 * Carries an order's contact name and phone, price, record ids, user id, vehicle number and pId,
 * each tagged by @ApiField with its key. Every field is a wrapper type or a String, so any of them
 * stays null until its setter runs. Getters return the stored value unchanged.
 */
package com.calvator.car.model;

import com.calvator.car.parser.ApiField;

public class Order extends BaseModelObj {
    @ApiField("contactName")
    private String contactName;
    @ApiField("contactPhone")
    private String contactPhone;
    @ApiField("price")
    private Float price;
    /**
     * recordIds is kept as one String, not a list, and this class does no splitting of it.
     */
    @ApiField("recordIds")
    private String recordIds;
    @ApiField("userId")
    private Long userId;
    @ApiField("vehicleNum")
    private String vehicleNum;
    @ApiField("pId")
    private Long pId;

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public String getRecordIds() {
        return recordIds;
    }

    public void setRecordIds(String recordIds) {
        this.recordIds = recordIds;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getVehicleNum() {
        return vehicleNum;
    }

    public void setVehicleNum(String vehicleNum) {
        this.vehicleNum = vehicleNum;
    }

    /**
     * The getter and setter keep the key's lowercase p after get and set, giving getpId and setpId
     * rather than getPId.
     */
    public Long getpId() {
        return pId;
    }

    public void setpId(Long pId) {
        this.pId = pId;
    }
}
