/*
 * Request bean with a flight number (fnum) and a date, both plain strings read and written through
 * accessors, as a subclass of HttpReqHeader.
 */
package com.calvator.car.business.transfer.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class AirporTerminalReq extends HttpReqHeader {
    private String fnum;
    private String date;

    public String getFnum() {
        return fnum;
    }

    public void setFnum(String fnum) {
        this.fnum = fnum;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
