/*
 * Static helpers that build and show the app's modal dialogs, most of them as XPopup center
 * popups. Each popup-based helper first calls dismissCurrent, stores the new popup in the shared
 * static currentPopup and registers clearOnDetach, so a new popup replaces the previous one and
 * the field empties once its view detaches. Button clicks dismiss the popup before the caller's
 * listener runs. The confirm variants all funnel into showHintDialog, while showWarningDialog uses
 * ConfirmDialog and is never stored in currentPopup.
 */
package com.calvator.car.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import app.mine.WriteOffDialogHolder;

import app.callback2.ConfirmDialogListener;
import app.callback2.ConfirmClickListener;
import app.callback2.ResultCallback2;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.mine.res.OrderInfo;
import com.calvator.car.ui.xpopup.CNPopup;
import com.lxj.xpopup.core.CenterPopupView;

import com.lxj.xpopup.XPopup;

import app.util.UrlConfig;
import app.util.ConfirmDialog;
import app.util.SpanBuilder;
import app.util.AppUtils;
import app.util.AppHelper;

import display.DensityUtil;

public class CommonDialog {

    /**
     * The popup most recently shown by these helpers, shared across every caller and activity; it
     * is null before any popup is shown and after that popup detaches.
     */
    private static CenterPopupView currentPopup;

    /**
     * Returns true only when a tracked popup was showing and has now been dismissed;
     * showWriteOffDialog hands this method to its holder as the close action.
     */
    public static boolean dismissCurrent() {
        if (currentPopup != null && currentPopup.isShow()) {
            currentPopup.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Stops tracking the popup once its view leaves the window, so a closed popup and its
     * activity are not kept by the static field.
     */
    private static void clearOnDetach(CenterPopupView popup) {
        popup.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The comparison is against the view that is detaching, so if a newer popup has
                // already replaced this one, the field keeps the newer popup.
                if (currentPopup == v) {
                    currentPopup = null;
                }
            }
        });
    }

    /**
     * 订单延长对话框
     */
    public static void showOrderDelayDialog(BaseActivity activity, String content, String date,
                                            ConfirmDialogListener listener) {
        // Closes any open popup first. The builder below destroys the popup on dismiss, so each
        // call needs a fresh CNPopup; back and outside taps close this dialog without calling the
        // listener.
        dismissCurrent();
        currentPopup = new CNPopup(activity);
        clearOnDetach(currentPopup);
        View view = AppUtils.inflateView(activity, R.layout.dialog_order_delay);
        TextView tv = view.findViewById(R.id.tv_content);
        // An empty content or date hides its line instead of leaving a blank row.
        if (!TextUtils.isEmpty(content)) {
            tv.setText(content);
        } else {
            tv.setVisibility(View.GONE);
        }
        TextView tv2 = view.findViewById(R.id.tv_date);
        if (!TextUtils.isEmpty(date)) {
            tv2.setText(date);
        } else {
            tv2.setVisibility(View.GONE);
        }
        TextView tvHelp = view.findViewById(R.id.tv_help);
        String s = "如您在使用中遇到任何问题，欢迎拨打4001234567，我们将第一时间为您服务。";
        // Range 17 to 27, end exclusive, covers exactly the ten digits of the phone number, since
        // 17 characters of text come before it; only the number is tappable, and it dials. The
        // range must move if s changes.
        SpannableStringBuilder charSequence = SpanBuilder.INSTANCE
                .setText(s)
                .setClickSpan(17, 27, new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        AppHelper.callPhone(activity, "4001234567");
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(Color.parseColor("#2C7BFC"));
                    }
                })
                .getBuilder();
        // LinkMovementMethod is what lets the ClickableSpan receive taps.
        tvHelp.setMovementMethod(LinkMovementMethod.getInstance());
        tvHelp.setText(charSequence);
        //绑定数据
        ((CNPopup) currentPopup)
                .bindData(view, R.string.dialog_tips_title, R.string.dialog_persist_refund, R.string.dialog_order_delay,
                        v -> {
                            // cn_btn1 reports cancel and cn_btn2 reports confirm, both with
                            // request code 0; the popup is dismissed before the listener runs, so
                            // the listener may open another CommonDialog.
                            switch (v.getId()) {
                                case R.id.cn_btn1:
                                    currentPopup.dismiss();
                                    if (listener != null) {
                                        listener.onConCancelClicked(0);
                                    }
                                    break;
                                case R.id.cn_btn2:
                                    currentPopup.dismiss();
                                    if (listener != null) {
                                        listener.onConfirmClicked(0);
                                    }
                                    break;
                            }

                        });
        //显示
        new XPopup.Builder(activity)
                .isDestroyOnDismiss(true)
                .hasShadowBg(true)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .asCustom(currentPopup)
                .show();
    }

    /**
     * Two-button dialog with a caller-chosen layout. msg is parsed as HTML and set only when the
     * layout has a hintTex view. The first button reports true and the second false. Back and
     * outside taps are disabled, so the user can close it only through a button. The inflated view
     * is returned so the caller can fill other parts of the layout.
     */
    public static View showHintDialog(@LayoutRes int hintLayoutId, String title,
                                      boolean isCenter, String msg, String btn1,
                                      String btn2, BaseActivity activity,
                                      ResultCallback2<Boolean> listener) {
        dismissCurrent();
        currentPopup = new CNPopup(activity);
        clearOnDetach(currentPopup);
        View view = AppUtils.inflateView(activity, hintLayoutId);
        TextView hintTex = view.findViewById(R.id.hintTex);
        if (hintTex != null)
            hintTex.setText(Html.fromHtml(msg));

        ((CNPopup) currentPopup)
                .bindData(view, isCenter, title, btn1, btn2, clicked -> {
                    switch (clicked.getId()) {
                        case R.id.cn_btn1:
                            currentPopup.dismiss();
                            if (listener != null) {
                                listener.getOneT(true);
                            }
                            break;
                        case R.id.cn_btn2:
                            currentPopup.dismiss();
                            if (listener != null) {
                                listener.getOneT(false);
                            }
                            break;
                    }
                });

        //显示
        new XPopup.Builder(activity)
                .isDestroyOnDismiss(true)
                .hasShadowBg(true)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(currentPopup)
                .show();
        return view;
    }

    /**
     * Resolves the string resources and delegates; the chain ends in showHintDialog with the
     * dialog_cancel layout.
     */
    public static void showConfirmDialogByRes(@StringRes int title, @StringRes int msg,
                                              @StringRes int btn1, @StringRes int btn2,
                                              BaseActivity activity, ResultCallback2<Boolean> listener) {
        showConfirmDialogByText(title, activity.getString(msg), activity.getString(btn1),
                activity.getString(btn2), activity, listener);
    }

    public static void showConfirmDialogByText(@StringRes int title, String msg, String btn1,
                                               String btn2, BaseActivity activity,
                                               ResultCallback2<Boolean> listener) {
        showStringConfirmDialog(activity.getString(title), msg, btn1, btn2, activity, listener);

    }

    /**
     * Same as showStringConfirmDialog, but with the caller's layout.
     */
    public static void showLayoutHintDialog(@LayoutRes int hintLayoutId, String title, String msg,
                                            String btn1, String btn2, BaseActivity activity,
                                            ResultCallback2<Boolean> listener) {
        showHintDialog(hintLayoutId, title, false, msg, btn1, btn2, activity, listener);
    }

    //放弃支付
    public static void showGiveUpPaymentDialog(BaseActivity activity,
                                               ResultCallback2<Boolean> listener) {
        // The listener receives true for the first button and false for the second.
        showConfirmDialogByRes(R.string.dialog_giveuppayment_tip_title,
                R.string.dialog_giveuppayment_hint,
                R.string.dialog_btn_giveuppayment_ok_cancel,
                R.string.dialog_btn_giveuppayment_no_cancel,
                activity, listener);
    }

    /**
     * Unlike the cancel-refund and switch-shop dialogs, cn_btn1 is the confirm button here and
     * cn_btn2 only closes.
     */
    public static void showCancelDialog(String msg, BaseActivity activity, ConfirmClickListener listener) {
        dismissCurrent();
        currentPopup = new CNPopup(activity);
        clearOnDetach(currentPopup);
        View view = AppUtils.inflateView(activity, R.layout.dialog_cancel);
        TextView hintTex = view.findViewById(R.id.hintTex);
        // dialog_cancel must contain hintTex; unlike showHintDialog, there is no null check here.
        hintTex.setText(msg);

        ((CNPopup) currentPopup)
                .bindData(view, R.string.dialog_tips_title, R.string.dialog_btn_confirm_cancel, R.string.dialog_btn_no_cancel,
                        clicked -> {
                            switch (clicked.getId()) {
                                case R.id.cn_btn1:
                                    currentPopup.dismiss();
                                    if (listener != null) {
                                        listener.onConfirmClicked();
                                    }
                                    break;
                                case R.id.cn_btn2:
                                    currentPopup.dismiss();
                                    break;
                            }
                        });

        //显示
        new XPopup.Builder(activity)
                .isDestroyOnDismiss(true)
                .hasShadowBg(true)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(currentPopup)
                .show();
    }

    public static void showStringConfirmDialog(String title, String msg, String btn1, String btn2,
                                               BaseActivity activity, ResultCallback2<Boolean> listener) {
        // isCenter is passed as false for every dialog reaching this path.
        showHintDialog(R.layout.dialog_cancel, title, false, msg, btn1, btn2, activity, listener);
    }

    /**
     * An extra button in the layout closes the popup and opens the coupon rules page in a web
     * view. cn_btn2 confirms, cn_btn1 only closes, and back and outside taps are disabled.
     */
    public static void showCancelRefundDialog(BaseActivity activity, ConfirmClickListener listener) {
        dismissCurrent();
        currentPopup = new CNPopup(activity);
        clearOnDetach(currentPopup);
        View view = AppUtils.inflateView(activity, R.layout.dialog_cancelrefund);
        TextView btnTxt = view.findViewById(R.id.cancelrefund_btn);
        btnTxt.setOnClickListener(v -> {
            currentPopup.dismiss();
            String url = UrlConfig.buildActivityUrl("rules?type=coupon&title=使用规则");
            AppUtils.openWebView(activity, url, "使用规则");
        });

        ((CNPopup) currentPopup)
                .bindData(view, R.string.dialog_tips_title, R.string.dialog_btn_cancel, R.string.dialog_btn_ok,
                        clicked -> {
                            switch (clicked.getId()) {
                                case R.id.cn_btn1:
                                    currentPopup.dismiss();
                                    break;
                                case R.id.cn_btn2:
                                    currentPopup.dismiss();
                                    if (listener != null) {
                                        listener.onConfirmClicked();
                                    }
                                    break;
                            }
                        });
        //显示
        new XPopup.Builder(activity)
                .isDestroyOnDismiss(true)
                .hasShadowBg(true)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(currentPopup)
                .show();
    }

    /**
     * Uses ConfirmDialog instead of an XPopup, so it neither closes nor replaces currentPopup, and
     * dismissCurrent cannot close it. It accepts any Activity, and the listener runs only for the
     * confirm button.
     */
    public static void showWarningDialog(String msg, Activity activity, ConfirmClickListener listener) {
        ConfirmDialog confirmDialog = new ConfirmDialog(104, "温馨提示", msg, "确定");
        confirmDialog.setListener(new ConfirmDialogListener() {
            @Override
            public void onConfirmClicked(int requestCode) {
                confirmDialog.dismiss();
                if (listener != null) {
                    listener.onConfirmClicked();
                }
            }

            @Override
            public void onConCancelClicked(int requestCode) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show(activity);
    }

    public static void showWriteOffDialog(BaseActivity activity, OrderInfo.WashBeautyOrderBean order) {
        // A null activity shows nothing.
        if (activity == null) {
            return;
        }
        dismissCurrent();
        // Anonymous popup for the write-off QR code. getMaxWidth caps the width at 320/375 of the
        // screen; on 1080 px that is 345600 / 375 = 921 by integer division. onCreate binds the
        // order through WriteOffDialogHolder, and onDismiss clears the holder's activity
        // reference.
        currentPopup = new CenterPopupView(activity) {
            private WriteOffDialogHolder holder;

            @Override
            public int getImplLayoutId() {
                return R.layout.dialog_writeoffqrcode;
            }

            @Override
            public int getMaxWidth() {
                return DensityUtil.getScreenWidth() * 320 / 375;
            }

            @Override
            public void onCreate() {
                super.onCreate();
                holder = new WriteOffDialogHolder(activity, findViewById(R.id.dialog_writeoffqrcode_root),
                        CommonDialog::dismissCurrent);
                holder.bindOrder(order);
            }

            @Override
            public void onDismiss() {
                super.onDismiss();
                if (holder != null) {
                    holder.clearActivity();
                }
            }
        };
        // Registered after the popup is built, like the others, so the field is cleared when it
        // detaches; back closes this dialog and outside taps do not.
        clearOnDetach(currentPopup);

        //显示
        new XPopup.Builder(activity)
                .isDestroyOnDismiss(true)
                .hasShadowBg(true)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(false)
                .asCustom(currentPopup)
                .show();
    }

    /**
     * An empty msg keeps the layout's own text. cn_btn2 confirms, cn_btn1 only closes, and back
     * and outside taps are disabled.
     */
    public static void showSwitchShopDialog(BaseActivity activity, String msg, ConfirmClickListener listener) {
        dismissCurrent();
        currentPopup = new CNPopup(activity);
        clearOnDetach(currentPopup);
        View view = AppUtils.inflateView(activity, R.layout.dialog_confirm_switch_shop);
        TextView textView = view.findViewById(R.id.dialog_confirm_text);
        if (!TextUtils.isEmpty(msg)) {
            textView.setText(msg);
        }

        ((CNPopup) currentPopup)
                .bindData(view, R.string.dialog_tips_title, R.string.dialog_switch_shop_cancel, R.string.dialog_switch_shop_sure,
                        clicked -> {
                            switch (clicked.getId()) {
                                case R.id.cn_btn1:
                                    currentPopup.dismiss();
                                    break;
                                case R.id.cn_btn2:
                                    currentPopup.dismiss();
                                    if (listener != null) {
                                        listener.onConfirmClicked();
                                    }
                                    break;
                            }
                        });

        //显示
        new XPopup.Builder(activity)
                .isDestroyOnDismiss(true)
                .hasShadowBg(true)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(currentPopup)
                .show();
    }
}
