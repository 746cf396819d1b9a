/*
 * A LitePal table row of ten string fields, each reachable only through its own getter and setter;
 * extending LitePalSupport is what lets LitePal map the fields to columns and store or load rows
 * of this class.
 */
package com.calvator.car.db;

import org.litepal.crud.LitePalSupport;

public class UserViolationInfo extends LitePalSupport {
    /**
     * Every field starts null and no setter checks or trims its argument, so a caller reading a
     * row must expect null in any field it never set.
     */
    private String userCode;
    /**
     * files and files1 each sit beside a counter field with the same suffix; the setters keep no
     * link between a value and its counter, so a caller changing one must set the other itself.
     */
    private String files;
    private String files_counter;
    private String files1;
    private String files_counter1;
    private String licenceCore;
    private String licenceNumber;
    private String licenceCode;
    private String contactName;
    private String contactPhone;

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getFiles() {
        return files;
    }

    public void setFiles(String files) {
        this.files = files;
    }

    public String getFiles_counter() {
        return files_counter;
    }

    public void setFiles_counter(String files_counter) {
        this.files_counter = files_counter;
    }

    public String getFiles1() {
        return files1;
    }

    public void setFiles1(String files1) {
        this.files1 = files1;
    }

    public String getFiles_counter1() {
        return files_counter1;
    }

    public void setFiles_counter1(String files_counter1) {
        this.files_counter1 = files_counter1;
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

    public String getLicenceCode() {
        return licenceCode;
    }

    public void setLicenceCode(String licenceCode) {
        this.licenceCode = licenceCode;
    }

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
}
