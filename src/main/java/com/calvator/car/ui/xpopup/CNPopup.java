/*
 * A centre dialog on XPopup's CenterPopupView that keeps a title, a content view from the caller,
 * two button labels and one click listener in fields, then writes them into its layout in fill().
 * bindData only stores the values and runs fill at once when the layout already exists; otherwise
 * onCreate runs fill when XPopup builds the layout. Both buttons report to the same listener,
 * which tells them apart by the clicked view.
 */
package com.calvator.car.ui.xpopup;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.calvator.car.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * The app's two-button centre dialog (written from its callers, the original is missing): a title,
 * the caller's content view and the buttons R.id.cn_btn1 (cancel side) and R.id.cn_btn2 (confirm
 * side), both reported to the caller's click listener. bindData may run before or after show().
 */
public class CNPopup extends CenterPopupView {
    private View content;
    private CharSequence title;
    private CharSequence btn1Text;
    private CharSequence btn2Text;
    private boolean isCenter = true;
    private View.OnClickListener listener;

    public CNPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_cn;
    }

    /**
     * Resource overloads resolve their strings and forward with a centred title; a null button
     * text keeps the label the layout gives that button.
     */
    public CNPopup bindData(View content, @StringRes int title, View.OnClickListener listener) {
        return bindData(content, true, getContext().getString(title), null, null, listener);
    }

    public CNPopup bindData(View content, @StringRes int title, String btn1, String btn2, View.OnClickListener listener) {
        return bindData(content, true, getContext().getString(title), btn1, btn2, listener);
    }

    public CNPopup bindData(View content, @StringRes int title, @StringRes int btn1, @StringRes int btn2, View.OnClickListener listener) {
        return bindData(content, true, getContext().getString(title), getContext().getString(btn1), getContext().getString(btn2), listener);
    }

    public CNPopup bindData(View content, boolean isCenter, String title, String btn1, String btn2, View.OnClickListener listener) {
        this.content = content;
        this.isCenter = isCenter;
        this.title = title;
        this.btn1Text = btn1;
        this.btn2Text = btn2;
        this.listener = listener;
        // findViewById finds nothing until the layout is inflated, so this check decides between
        // filling now and leaving it to onCreate.
        if (findViewById(R.id.cn_content) != null) {
            fill();
        }
        return this;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        fill();
    }

    private void fill() {
        TextView titleTex = findViewById(R.id.cn_title);
        titleTex.setText(title);
        titleTex.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        titleTex.setGravity(isCenter ? Gravity.CENTER : Gravity.START);
        FrameLayout container = findViewById(R.id.cn_content);
        // Clearing first keeps a second fill from adding the content view a second time.
        container.removeAllViews();
        if (content != null) {
            // A view may have only one parent and addView throws if it still has one, so a content
            // view left attached elsewhere, for example by an earlier popup, is detached first.
            if (content.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) content.getParent()).removeView(content);
            }
            container.addView(content);
        }
        TextView btn1 = findViewById(R.id.cn_btn1);
        TextView btn2 = findViewById(R.id.cn_btn2);
        // Empty labels leave the button's existing text, which is why the title-only overload
        // shows the layout's own labels.
        if (!TextUtils.isEmpty(btn1Text)) btn1.setText(btn1Text);
        if (!TextUtils.isEmpty(btn2Text)) btn2.setText(btn2Text);
        // The lambdas read the listener field when tapped, so a listener bound later takes effect
        // without new click handlers.
        btn1.setOnClickListener(v -> {
            if (listener != null) listener.onClick(v);
        });
        btn2.setOnClickListener(v -> {
            if (listener != null) listener.onClick(v);
        });
    }
}
