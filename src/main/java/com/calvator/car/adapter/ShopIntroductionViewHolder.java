/*
 * Shows a provider's introduction text and address, each hidden when empty, plus a header label
 * whose visibility comes from a flag set by the caller. The data comes from the GuanjiaInfo's
 * nested ProviderDetail.
 */
package com.calvator.car.adapter;

import android.view.View;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.model.GuanjiaInfo;
import com.calvator.car.model.ProviderDetail;
import com.calvator.car.util.ClickUtils;
import com.calvator.car.util.StringUtils;

public class ShopIntroductionViewHolder extends ViewHolder<GuanjiaInfo> {
    private View shopIntroductionLabel;
    private TextView tvShopIntroduction;
    private TextView tvShopLocation;

    /**
     * Read on every setValue call, so it must be set before binding to affect that bind. It
     * defaults to false, which hides the label.
     */
    private boolean showLabel;

    public ShopIntroductionViewHolder(View view, ClickUtils.NoFastClickListener listener) {
        super(view, listener);

        shopIntroductionLabel = findView(R.id.shopIntroductionLabel);
        tvShopIntroduction = (TextView) findView(R.id.tvShopIntroduction);
        tvShopLocation = (TextView) findView(R.id.tvShopLocation);
    }

    @Override
    public void setValue(int position, GuanjiaInfo object) {
        // A null info or detail skips the text updates, and the views keep whatever a previous
        // bind left. The label is still updated below.
        if (object != null) {
            ProviderDetail detail = object.getProviderDetail();
            if (detail != null) {
                String introduction = detail.getRemark();
                if (StringUtils.isEmpty(introduction)) {
                    tvShopIntroduction.setVisibility(View.GONE);
                } else {
                    tvShopIntroduction.setText(introduction);
                    tvShopIntroduction.setVisibility(View.VISIBLE);
                }

                String location = detail.getAddress();
                if (StringUtils.isEmpty(location)) {
                    tvShopLocation.setVisibility(View.GONE);
                } else {
                    tvShopLocation.setText(location);
                    tvShopLocation.setVisibility(View.VISIBLE);
                }
            }
        }

        // Handled outside the null checks, so the label follows the flag even when there is no
        // data.
        if (isShowLabel()) {
            shopIntroductionLabel.setVisibility(View.VISIBLE);
        } else {
            shopIntroductionLabel.setVisibility(View.GONE);
        }
    }

    public boolean isShowLabel() {
        return showLabel;
    }

    public void setShowLabel(boolean showLabel) {
        this.showLabel = showLabel;
    }

}
