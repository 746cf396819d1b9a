// Replacement of library XPopup (com.lxj.xpopup, not served): the options one popup was built with.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    public View atView;
    public Boolean hasShadowBg = true;
    public Boolean isDismissOnTouchOutside = true;
    public Boolean isDismissOnBackPressed = true;
    public boolean isDestroyOnDismiss = false;
    public boolean enableDrag = true;
    public Boolean isMoveUpToKeyboard = true;
    public boolean hasStatusBar = true;
    public Boolean autoOpenSoftInput = false;
    public Boolean autoDismiss = true;
    public boolean isClickThrough = false;
    public XPopupCallback xPopupCallback;
}
