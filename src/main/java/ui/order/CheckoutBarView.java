/*
 * Drives a checkout bar with a price, a price-label hint, the selected service name and a pay
 * button. initView must run first, because every other method writes to the views it looks up. The
 * two bind methods take different store and service beans but follow the same steps. They fill the
 * price and hint through showDiscountInfo and show the service name. They then set the button to
 * an offline or a checkout state from the store status and install a click handler that runs the
 * callback and records an analytics event.
 */
package ui.order;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.callback2.Callback;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.carwash.res.StoreEvaluateLabelDataRes.CarWashStoreListBean;
import com.calvator.car.business.carwash.res.StoreEvaluateLabelDataRes.CarWashStoreListBean.ServiceListBean;
import com.calvator.car.business.store.res.CarWashStoreDetailBean;
import com.calvator.car.business.store.res.StoreDedtailData.SubcategoryinfoBeanList;
import com.umeng.analytics.MobclickAgent;

import app.ui.state.BaseStateView;

import app.util.AppUtils;
import app.util.LogUtils;

import app.fragment.ArgumentFragment;

public class CheckoutBarView extends BaseStateView {

    private TextView discountPrice; // 支付金额/券后价
    private TextView serviceName;
    private TextView paymentButton;
    private TextView voucherHint;

    public CheckoutBarView(BaseActivity activity, View rootView) {
        super(activity, rootView);
    }

    public CheckoutBarView(ArgumentFragment fragment, View rootView) {
        super(fragment, rootView);
    }

    @Override
    public void initView() {
        paymentButton = findView(R.id.paymentBut);
        discountPrice = findView(R.id.discountPriceTex);
        voucherHint = findView(R.id.item_voucher_hint);
        serviceName = findView(R.id.seleteServiceNameTex);
    }

    /**
     * The price text always updates. The hint shows "券后价" unless the user is not VIP, has no free
     * coupon, has not exceeded the quota rule and the discount is zero or less. Example: false,
     * false, false with maintainDiscount 0 hides it, while the same call with 5.0 keeps it
     * visible.
     */
    public void showDiscountInfo(boolean isVip, double maintainDiscount, String payAmount, boolean isFreeCoupon, boolean isQuotaRuleExceeded,
                                 String orderType) {

        LogUtils.logInfo("--------------isQuota = " + isQuotaRuleExceeded + "-----isFree = " + isFreeCoupon + "------discountedPrice = "
                + maintainDiscount + "---------paymentAmount = " + payAmount);
        discountPrice.setText(AppUtils.trimTrailingZeros(payAmount));
        voucherHint.setText("券后价");
        voucherHint.setVisibility(View.VISIBLE);

        if (!isVip && !isFreeCoupon && !isQuotaRuleExceeded && maintainDiscount <= 0) {
            voucherHint.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike showDiscountInfo, this always shows the hint, relabelled as the first-order price.
     */
    public void showFirstOrderPrice(String payAmount) {
        voucherHint.setVisibility(View.VISIBLE);
        voucherHint.setText("首单价");
        discountPrice.setText(AppUtils.trimTrailingZeros(payAmount));
    }

    public void bindStoreService(CarWashStoreListBean store, ServiceListBean service, double maintainDiscount, String payAmount, boolean isVip,
                                 boolean isFreeCoupon, boolean isQuotaRuleExceeded, String orderType, Callback listener) {
        // The hint is hidden first, but showDiscountInfo makes it visible again, so its final
        // state comes only from the rules there. With no service, the previous price and name stay
        // in place.
        if (service != null && voucherHint != null) {
            voucherHint.setVisibility(View.GONE);
            showDiscountInfo(isVip, maintainDiscount, payAmount, isFreeCoupon, isQuotaRuleExceeded, orderType);
            serviceName.setText(AppUtils.defaultString(service.getServiceName()));

        }
        // With a null store the button keeps whatever state an earlier bind left, though the click
        // handler below is still replaced.
        if (null != store) {
            //已下线
            if (TextUtils.equals(store.getIsStatus(), "3")) {
                paymentButton.setClickable(false);
                paymentButton.setBackgroundResource(R.drawable.arc_bg20_cccccc);
                paymentButton.setText("门店已下线");
                paymentButton.setEnabled(false);
            } else {
                paymentButton.setClickable(true);
                paymentButton.setBackgroundResource(R.drawable.arc_bg20_fd7e2d);
                paymentButton.setText("去结算");
                paymentButton.setEnabled(true);
            }
        }
        // Each bind replaces the previous listener, so only the latest callback runs on click.
        paymentButton.setOnClickListener(v -> onPaymentClick(listener, v));
    }

    private void onPaymentClick(Callback listener, View v) {
        if (listener != null) {
            listener.onCallback();
        }
        // The analytics event is sent after the callback, and also when no callback was given.
        MobclickAgent.onEvent(activity, "shop_detail_submit");
    }

    public void bindStoreDetail(CarWashStoreDetailBean store, SubcategoryinfoBeanList service, double maintainDiscount, String payAmount, boolean isVip,
                                boolean isFreeCoupon, boolean isQuotaRuleExceeded, String orderType, Callback listener) {
        // Unlike bindStoreService, this has no null check on voucherHint.
        if (service != null) {
            voucherHint.setVisibility(View.GONE);
            showDiscountInfo(isVip, maintainDiscount, payAmount, isFreeCoupon, isQuotaRuleExceeded, orderType);
            serviceName.setText(AppUtils.defaultString(service.getServiceName()));

        }

        if (null != store) {
            if (TextUtils.equals(store.getIsStatus(), "3")) {
                paymentButton.setEnabled(false);
                paymentButton.setClickable(false);
                paymentButton.setBackgroundResource(R.drawable.arc_bg20_cccccc);
                paymentButton.setText("门店已下线");
            } else {
                paymentButton.setEnabled(true);
                paymentButton.setClickable(true);
                paymentButton.setBackgroundResource(R.drawable.arc_bg20_fd7e2d);
                paymentButton.setText("去结算");
            }
        }

        paymentButton.setOnClickListener(v -> onSubmitClick(listener, v));
    }

    /**
     * Same steps and same event name as onPaymentClick.
     */
    private void onSubmitClick(Callback listener, View v) {
        if (listener != null) {
            listener.onCallback();
        }
        MobclickAgent.onEvent(activity, "shop_detail_submit");
    }
}
