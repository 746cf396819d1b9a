// Replacement of library XPopup (com.lxj.xpopup, not served): the builder that sets a popup's options and shows it.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.interfaces.XPopupCallback;

/**
 * enableDrag, moveUpToKeyboard, hasStatusBar, autoOpenSoftInput and autoDismiss are stored in
 * PopupInfo, but no popup code here reads them, unlike XPopup, which acts on these options when
 * the popup is shown and used.
 */
public class XPopup {
    public static class Builder {
        private final PopupInfo popupInfo = new PopupInfo();
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder atView(View view) {
            popupInfo.atView = view;
            return this;
        }

        public Builder hasShadowBg(Boolean hasShadowBg) {
            popupInfo.hasShadowBg = hasShadowBg;
            return this;
        }

        public Builder dismissOnTouchOutside(Boolean dismiss) {
            popupInfo.isDismissOnTouchOutside = dismiss;
            return this;
        }

        public Builder dismissOnBackPressed(Boolean dismiss) {
            popupInfo.isDismissOnBackPressed = dismiss;
            return this;
        }

        public Builder isDestroyOnDismiss(boolean destroy) {
            popupInfo.isDestroyOnDismiss = destroy;
            return this;
        }

        public Builder enableDrag(boolean enableDrag) {
            popupInfo.enableDrag = enableDrag;
            return this;
        }

        public Builder moveUpToKeyboard(Boolean moveUp) {
            popupInfo.isMoveUpToKeyboard = moveUp;
            return this;
        }

        public Builder hasStatusBar(boolean hasStatusBar) {
            popupInfo.hasStatusBar = hasStatusBar;
            return this;
        }

        public Builder autoOpenSoftInput(Boolean open) {
            popupInfo.autoOpenSoftInput = open;
            return this;
        }

        public Builder autoDismiss(Boolean autoDismiss) {
            popupInfo.autoDismiss = autoDismiss;
            return this;
        }

        public Builder isClickThrough(boolean clickThrough) {
            popupInfo.isClickThrough = clickThrough;
            return this;
        }

        public Builder setPopupCallback(XPopupCallback callback) {
            popupInfo.xPopupCallback = callback;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = popupInfo;
            return popupView;
        }
    }
}
