/*
 * A saved contact whose id, name and phone can each be read and overwritten.
 */
package com.calvator.car.business.transfer.res;

import java.io.Serializable;

public class ContactsData implements Serializable {
    private String id;
    private String contactName;
    private String contactPhone;
    /**
     * This combined field is stored separately and has no setter, so setContactName and
     * setContactPhone leave it holding its old value.
     */
    private String contactNameAndContactPhone;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getContactNameAndContactPhone() {
        return contactNameAndContactPhone;
    }
}
