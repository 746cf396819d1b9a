/*
 * Request with a contact's name and number. Both are given to the constructor and are read-only
 * afterwards, and neither string is checked.
 */
package com.calvator.car.business.transfer.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class ContactReq extends HttpReqHeader {
    private String contactName;
    private String contactNumber;

    public ContactReq(String contactName, String contactNumber) {
        this.contactName = contactName;
        this.contactNumber = contactNumber;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactNumber() {
        return contactNumber;
    }
}
