package com.calvator.car.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Carries out the action an old-generation advert, widget or notice names: a motion type and a
 * motion value. A web address ("http"/"https") opens the app's web screen; any other address
 * with a scheme is handed to the screen that handles it.
 */
public class ServicesActionUtil {

    private static final String WEB_SCREEN = com.calvator.car.KplusApplication.WEB_SCREEN;

    private final Context context;

    public ServicesActionUtil(Context context) {
        this.context = context;
    }

    public void onClickAction(String motionType, String motionValue) {
        onClickAction(motionType, motionValue, null);
    }

    public void onClickAction(String motionType, String motionValue, String motionValueRelation) {
        if (StringUtils.isEmpty(motionValue)) {
            return;
        }
        Intent intent;
        if (motionValue.startsWith("http://") || motionValue.startsWith("https://")) {
            intent = new Intent().setClassName(context, WEB_SCREEN);
            intent.putExtra("URL", motionValue);
        } else if (motionValue.contains(":")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(motionValue));
        } else {
            Log.d("ServicesAction", "no action for " + motionType + " " + motionValue);
            return;
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.d("ServicesAction", "no screen for " + motionValue);
        }
    }
}
