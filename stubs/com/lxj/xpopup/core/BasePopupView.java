// Replacement of library XPopup (com.lxj.xpopup, not served): a popup shown full-window in a dialog, its content
// placed by the subclass; it shows, dismisses on back or outside touch as set, and calls the lifecycle hooks.
package com.lxj.xpopup.core;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * Shows itself as the content of a FullScreenDialog and runs the lifecycle hooks without any
 * animation. The shadow is a fixed half-black background, and there is no dragging or keyboard
 * handling, unlike XPopup, which animates the popup and its shadow in and out.
 */
public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();
    protected FullScreenDialog dialog;
    private boolean created;
    private boolean showing;
    protected View contentView;

    public BasePopupView(@NonNull Context context) {
        super(context);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected int getMaxWidth() {
        return 0;
    }

    protected int getMaxHeight() {
        return 0;
    }

    protected int getPopupWidth() {
        return 0;
    }

    protected int getPopupHeight() {
        return 0;
    }

    /** Where the content sits in the window; subclasses choose. */
    protected FrameLayout.LayoutParams contentLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    public View getPopupContentView() {
        return contentView;
    }

    public View getPopupImplView() {
        return contentView;
    }

    protected void onCreate() {
    }

    protected void beforeShow() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    public void onDestroy() {
    }

    public boolean isShow() {
        return showing;
    }

    public boolean isDismiss() {
        return !showing;
    }

    private void build() {
        if (getImplLayoutId() != 0) {
            contentView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            FrameLayout.LayoutParams lp = contentLayoutParams();
            if (getPopupWidth() > 0) lp.width = getPopupWidth();
            if (getPopupHeight() > 0) lp.height = getPopupHeight();
            addView(contentView, lp);
        }
        if (popupInfo.hasShadowBg == null || popupInfo.hasShadowBg) setBackgroundColor(0x7F000000);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (contentView != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentView.getLayoutParams();
            int maxW = getMaxWidth(), maxH = getMaxHeight();
            if (maxW > 0 && lp.width != ViewGroup.LayoutParams.MATCH_PARENT && MeasureSpec.getSize(widthMeasureSpec) > maxW) lp.width = maxW;
            if (maxH > 0 && MeasureSpec.getSize(heightMeasureSpec) > maxH && lp.height == ViewGroup.LayoutParams.MATCH_PARENT) lp.height = maxH;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public BasePopupView show() {
        if (showing) return this;
        // the dialog exists before onCreate, as in the library (popups set its dismiss listener there)
        if (dialog == null) {
            dialog = new FullScreenDialog(getContext(), this);
            dialog.setOnDismissListener(this::onDialogDismissed);
        }
        if (!created) {
            created = true;
            build();
            onCreate();
            if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onCreated(this);
        }
        beforeShow();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.beforeShow(this);
        showing = true;
        // onShow and the callback's onShow run as soon as the dialog is shown, whereas XPopup
        // calls them only after its show animation ends.
        dialog.show();
        onShow();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onShow(this);
        return this;
    }

    /** Closes the soft keyboard if this popup opened it, else dismisses. */
    protected void dismissOrHideSoftInput() {
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = findFocus();
        if (imm != null && focus != null && imm.hideSoftInputFromWindow(focus.getWindowToken(), 0)) return;
        dismiss();
    }

    public void dismiss() {
        if (!showing) return;
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.beforeDismiss(this);
        FullScreenDialog d = dialog;
        if (d != null) d.dismiss();
        onDialogDismissed(d); // not only through the dialog's listener: a popup may set its own there
    }

    public void delayDismiss(long delay) {
        postDelayed(this::dismiss, delay);
    }

    /**
     * The Runnable runs right after dismiss returns, whereas XPopup runs it once the dismiss
     * animation has ended.
     */
    public void dismissWith(Runnable after) {
        dismiss();
        if (after != null) after.run();
    }

    public void smartDismiss() {
        dismiss();
    }

    public void toggle() {
        if (showing) dismiss();
        else show();
    }

    private void onDialogDismissed(DialogInterface d) {
        if (!showing) return;
        showing = false;
        onDismiss();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onDismiss(this);
        if (popupInfo.isDestroyOnDismiss) {
            onDestroy();
            dialog = null;
            removeAllViews();
            created = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && !insideContent(event)) {
            if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onClickOutside(this);
            if (popupInfo.isDismissOnTouchOutside == null || popupInfo.isDismissOnTouchOutside) dismissOrHideSoftInput();
            if (popupInfo.isClickThrough && dialog != null) dialog.passClick(event);
        }
        return true;
    }

    private boolean insideContent(MotionEvent e) {
        if (contentView == null) return false;
        return e.getX() >= contentView.getLeft() && e.getX() <= contentView.getRight()
                && e.getY() >= contentView.getTop() && e.getY() <= contentView.getBottom();
    }
}
