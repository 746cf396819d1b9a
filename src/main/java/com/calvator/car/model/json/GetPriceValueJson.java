/*
 * Payload of GetPriceValueResponse, the answer to GetPriceValueRequest: a price, a reduced flag
 * and a reducePrice, all boxed.
 */
package com.calvator.car.model.json;

import com.calvator.car.model.BaseModelObj;
import com.calvator.car.parser.ApiField;

public class GetPriceValueJson extends BaseModelObj {
    @ApiField("price")
    private Float price;
    /**
     * Nothing here ties reduced to reducePrice; each is set separately and either may be null, so
     * unboxing needs a null check.
     */
    @ApiField("reduced")
    private Boolean reduced;
    @ApiField("reducePrice")
    private Float reducePrice;

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public Boolean getReduced() {
        return reduced;
    }

    public void setReduced(Boolean reduced) {
        this.reduced = reduced;
    }

    public Float getReducePrice() {
        return reducePrice;
    }

    public void setReducePrice(Float reducePrice) {
        this.reducePrice = reducePrice;
    }
}
