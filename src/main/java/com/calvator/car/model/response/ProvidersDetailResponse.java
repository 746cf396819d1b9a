/*
 * Its data maps straight to a GuanjiaInfo object with no wrapper payload, and data stays null
 * until set.
 */
package com.calvator.car.model.response;

import com.calvator.car.Response;
import com.calvator.car.model.GuanjiaInfo;
import com.calvator.car.parser.ApiField;

public class ProvidersDetailResponse extends Response {
    @ApiField("data")
    private GuanjiaInfo data;

    public GuanjiaInfo getData() {
        return data;
    }

    public void setData(GuanjiaInfo data) {
        this.data = data;
    }
}
