/*
 * Holds the context, the advert and a type label from its constructor; OnAdvertClick logs a
 * click_advert event with the type as label, then hands the advert's motion type and value to
 * ServicesActionUtil.
 */
package com.calvator.car.util;

import android.content.Context;

import com.calvator.car.model.Advert;

/**
 * The tap on an old-generation advert: runs the advert's action (see ServicesActionUtil).
 */
public class AdvertUtil {

    private final Context context;
    private final Advert advert;
    private final String type;

    public AdvertUtil(Context context, Advert advert, String type) {
        this.context = context;
        this.advert = advert;
        this.type = type;
    }

    public void OnAdvertClick() {
        EventAnalysisUtil.onEvent(context, "click_advert", type, null);
        new ServicesActionUtil(context).onClickAction(advert.getMotionType(), advert.getMotionValue(), null);
    }
}
