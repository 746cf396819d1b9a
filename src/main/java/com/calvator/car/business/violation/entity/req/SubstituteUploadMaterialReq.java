/*
 * Request holding three licence strings, a contact name and phone, a plate number and an order
 * number alongside the fields of HttpReqHeader. Fields are plain Strings filled through setters
 * with no checks, so any left unset stay null.
 */
package com.calvator.car.business.violation.entity.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class SubstituteUploadMaterialReq extends HttpReqHeader {
    /**
     * The three licence fields pair by name with the licenceCodeLen, licenceCoreLen and
     * licenceNumberLen strings of SubstituteCheckRes; no length is checked here.
     */
    private String licenceCode;
    private String licenceCore;
    private String licenceNumber;
    private String userCode;
    private String contactPhone;
    private String contactName;
    private String plateNumber;
    private String orderNo;

    public String getLicenceCode() {
        return licenceCode;
    }

    public void setLicenceCode(String licenceCode) {
        this.licenceCode = licenceCode;
    }

    public String getLicenceCore() {
        return licenceCore;
    }

    public void setLicenceCore(String licenceCore) {
        this.licenceCore = licenceCore;
    }

    public String getLicenceNumber() {
        return licenceNumber;
    }

    public void setLicenceNumber(String licenceNumber) {
        this.licenceNumber = licenceNumber;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
