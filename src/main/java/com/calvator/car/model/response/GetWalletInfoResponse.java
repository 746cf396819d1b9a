/*
 * Its data key maps straight to a WalletInfo object with no wrapper payload, and data stays null
 * until set.
 */
package com.calvator.car.model.response;

import com.calvator.car.Response;
import com.calvator.car.model.WalletInfo;
import com.calvator.car.parser.ApiField;

public class GetWalletInfoResponse extends Response {
    @ApiField("data")
    private WalletInfo data;

    public WalletInfo getData() {
        return data;
    }

    public void setData(WalletInfo data) {
        this.data = data;
    }
}
