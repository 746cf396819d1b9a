/*
 * Holds a single boxed result flag under the result key; it stays null until set, so check it for
 * null before unboxing.
 */
package com.calvator.car.model.json;

import com.calvator.car.model.BaseModelObj;
import com.calvator.car.parser.ApiField;

public class CloseOrderJson extends BaseModelObj {
    @ApiField("result")
    private Boolean result;

    public Boolean getResult() {
        return result;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }
}
