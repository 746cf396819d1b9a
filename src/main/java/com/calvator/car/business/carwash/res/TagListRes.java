/*
 * Holds a ticket id together with two image strings, one for the checked state and one for the
 * unchecked state, in a Serializable bean filled and read through plain setters and getters.
 */
package com.calvator.car.business.carwash.res;

import java.io.Serializable;

public class TagListRes implements Serializable {

    private String checkImage;
    private String ticketId;
    private String uncheckImage;

    public String getCheckImage() {
        return checkImage;
    }

    public String getTicketId() {
        return ticketId;
    }

    public String getUncheckImage() {
        return uncheckImage;
    }

    public void setCheckImage(String checkImage) {
        this.checkImage = checkImage;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public void setUncheckImage(String uncheckImage) {
        this.uncheckImage = uncheckImage;
    }
}
