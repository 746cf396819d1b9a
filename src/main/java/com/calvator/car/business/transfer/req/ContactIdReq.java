/*
 * Request naming one contact by id. The id is set once in the constructor and has no setter.
 */
package com.calvator.car.business.transfer.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class ContactIdReq extends HttpReqHeader {
    private String contactId;

    public ContactIdReq(String contactId) {
        this.contactId = contactId;
    }

    public String getContactId() {
        return contactId;
    }
}
