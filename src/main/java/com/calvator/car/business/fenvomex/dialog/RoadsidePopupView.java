/*
 * Centered popup that turns a list of prices into text: onCreate appends one line per non-null
 * entry, shows the trimmed result and makes the close button dismiss the popup.
 */
package com.calvator.car.business.fenvomex.dialog;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calvator.car.R;
import com.calvator.car.business.fenvomex.res.RoadHelpPriceData;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.List;

import app.util.AppUtils;

/**
 * The price rules of roadside rescue services (the tow-truck page's "计费规则"): one line per
 * service price; closed by its button.
 */
public class RoadsidePopupView extends CenterPopupView {

    private final List<RoadHelpPriceData> prices;

    public RoadsidePopupView(@NonNull Context context, List<RoadHelpPriceData> prices) {
        super(context);
        this.prices = prices;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_roadside_rules;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        StringBuilder text = new StringBuilder();
        // A null list, or one holding only null entries, leaves the text empty.
        if (prices != null) {
            for (RoadHelpPriceData price : prices) {
                if (price != null) {
                    // The double becomes a string before AppUtils.formatNumber sees it, so 30.0
                    // arrives as "30.0"; each line ends in a newline, and trim removes the last
                    // one.
                    text.append("起步价").append(AppUtils.formatNumber(price.getStartingPrice() + "")).append("元\n");
                }
            }
        }
        ((TextView) findViewById(R.id.roadside_rules_text)).setText(text.toString().trim());
        findViewById(R.id.roadside_rules_close).setOnClickListener(v -> dismiss());
    }
}
