/*
 * A bottom pay bar that shows a price, an optional discount badge and a hint line, and turns taps
 * into callbacks. Tapping the submit text runs submitCallback and then payCallback. Tapping the
 * pay area runs only payCallback. The pay area gets its listener only in bindData, so it ignores
 * taps until a non-null PayData has been bound. A hint passed to setHint replaces the default
 * hint, but only once bindData runs.
 */
package com.calvator.car.business.maintenance.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callback2.Callback;
import app.fragment.ArgumentFragment;
import app.ui.state.BaseStateView;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.noober.background.view.BLTextView;

import java.io.Serializable;

public class MaintenancePayCopyView extends BaseStateView {

    private TextView priceText;

    private BLTextView favourableText;

    private TextView hintText;

    private LinearLayout payBtn;

    private ImageView arrowImg;

    private TextView submitText;

    private Callback payCallback;

    private Callback submitCallback;

    public Callback dialogCallback;

    /**
     * Custom hint. When it is non-empty at bind time, it takes the place of the default labour-fee
     * hint.
     */
    private String hint;

    public MaintenancePayCopyView(ArgumentFragment weakRefF, View customRootView, Callback payCallback, Callback submitCallback) {
        super(weakRefF, customRootView);
        this.payCallback = payCallback;
        this.submitCallback = submitCallback;
    }

    public MaintenancePayCopyView(BaseActivity weakRefActivity, View customRootView, Callback payCallback, Callback submitCallback) {
        super(weakRefActivity, customRootView);
        this.payCallback = payCallback;
        this.submitCallback = submitCallback;
    }

    //提交订单 去下单
    private void onSubmitClick(View view) {
        // Submit runs first and pay second, so a caller that passes both gets both, in this order,
        // on one tap.
        if(submitCallback != null) {
            submitCallback.onCallback();
        }
        if(payCallback != null) {
            payCallback.onCallback();
        }
    }

    private void onPayClick(View view) {
        if(payCallback != null) {
            payCallback.onCallback();
        }
    }

    @Override
    public void initView() {
        priceText = findView(R.id.submission_pay_text2);
        favourableText = findView(R.id.submission_pay_text3);
        hintText = findView(R.id.submission_pay_hint);
        payBtn = findView(R.id.submission_pay_btn);
        arrowImg = findView(R.id.submission_pay_text5_orientation);
        submitText = findView(R.id.submission_pay_text6);

        // The submit listener is set here, so submit works before any bindData; the pay area waits
        // for bindData.
        submitText.setOnClickListener(this::onSubmitClick);
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void bindData(PayData info) {
        // A null PayData returns early, leaving the old texts in place and the pay area without a
        // listener if it was never bound.
        if(info == null) return;
        payBtn.setOnClickListener(this::onPayClick);

        // isType1 chooses both labels together: true gives "去下单" and "未含工时费", false gives "提交订单"
        // and "已含工时费".
        submitText.setText(info.isType1 ? "去下单" : "提交订单");
        hintText.setText(info.isType1 ? "未含工时费" : "已含工时费");

        // This runs after the default hint is set, so a non-empty custom hint always wins; an
        // empty or null one keeps the default.
        if (!TextUtils.isEmpty(hint)) {
            hintText.setText(hint);
        }

        // The arrow is reset to its down icon on every bind.
        arrowImg.setImageResource(R.mipmap.icon_down_style1);
        // The badge is hidden first and shown only for a non-empty favourable value; for example,
        // "20" reads "已优惠20元".
        favourableText.setVisibility(View.GONE);
        if(!TextUtils.isEmpty(info.favourable)) {
            favourableText.setVisibility(View.VISIBLE);
            favourableText.setText(String.format("已优惠%s元", info.favourable));
        }
        // The price string is shown exactly as given, with no formatting here.
        priceText.setText(info.price);


    }


    /**
     * Plain holder for bindData; being Serializable, it can travel in an Intent extra or a Bundle.
     */
    public static class PayData implements Serializable {

        public boolean isType1;
        public String price;
        public String favourable;

        public PayData() {
        }

        public PayData(boolean isType1, String price, String favourable) {
            this.isType1 = isType1;
            this.price = price;
            this.favourable = favourable;
        }
    }
}
