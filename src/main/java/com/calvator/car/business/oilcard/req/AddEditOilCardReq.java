package com.calvator.car.business.oilcard.req;

import com.calvator.car.base.javabean.HttpReqHeader;

/**
 * Adds a fuel card (id null) or edits one; oilCardType "1" is a ZS card, "2" a ZY card.
 */
public class AddEditOilCardReq extends HttpReqHeader {
    private String id;
    private String oilCard;
    private String oilCardType;
    private String oilCardPhoneNo;

    public AddEditOilCardReq(String id, String oilCard, String oilCardType, String oilCardPhoneNo) {
        this.id = id;
        this.oilCard = oilCard;
        this.oilCardType = oilCardType;
        this.oilCardPhoneNo = oilCardPhoneNo;
    }
}
