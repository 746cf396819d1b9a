// Replacement of library XPopup (com.lxj.xpopup, not served): the window a popup is shown in.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import android.app.Dialog;

/**
 * The window only gets a transparent background and full size. hasStatusBar is never read here,
 * unlike XPopup's dialog, which sets up the status and navigation bars from the popup's options.
 */
public class FullScreenDialog extends Dialog {
    private final BasePopupView popupView;

    public FullScreenDialog(@NonNull Context context, BasePopupView popupView) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.popupView = popupView;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (popupView.getParent() instanceof ViewGroup) ((ViewGroup) popupView.getParent()).removeView(popupView);
        setContentView(popupView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onBackPressed() {
        Boolean dismiss = popupView.popupInfo.isDismissOnBackPressed;
        boolean handled = popupView.popupInfo.xPopupCallback != null && popupView.popupInfo.xPopupCallback.onBackPressed(popupView);
        if (!handled && (dismiss == null || dismiss)) popupView.dismissOrHideSoftInput();
    }

    /** Hands a touch on to the Activity below the popup. */
    public void passClick(MotionEvent event) {
        Context c = getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        if (c instanceof Activity) ((Activity) c).dispatchTouchEvent(MotionEvent.obtain(event));
    }
}
