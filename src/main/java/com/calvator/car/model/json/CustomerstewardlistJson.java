/*
 * Holds ProviderDetail entries under the providers key, together with a separate providersTotal
 * number read from its own key.
 */
package com.calvator.car.model.json;

import com.calvator.car.model.BaseModelObj;
import com.calvator.car.model.ProviderDetail;
import com.calvator.car.parser.ApiField;
import com.calvator.car.parser.ApiListField;
import java.util.List;

public class CustomerstewardlistJson extends BaseModelObj {
    /**
     * Set independently of providers, so nothing here ties this total to providers.size(); it is a
     * boxed Integer that stays null until set.
     */
    @ApiField("providersTotal")
    private Integer providersTotal;
    @ApiListField("providers")
    private List<ProviderDetail> providers;

    public Integer getProvidersTotal() {
        return providersTotal;
    }

    public void setProvidersTotal(Integer providersTotal) {
        this.providersTotal = providersTotal;
    }

    public List<ProviderDetail> getProviders() {
        return providers;
    }

    public void setProviders(List<ProviderDetail> providers) {
        this.providers = providers;
    }
}
