/*
 * Shows a membership banner whose text, amount and click action depend on the user's VIP status
 * and the current order type. The VIP result sits in static fields shared by every instance.
 * initView copies the current value from the app-wide LiveData and observes it, and each update
 * reruns applyOrderType for the stored type. applyOrderType picks the text for that type, then
 * shows the VIP hint or falls through to refreshDiscount for non-members. The public apply and
 * set*Enabled methods reach it with a fixed type, and the show*Amount methods then fill the amount
 * line.
 */
package ui.order;

import app.config.AppStateViewModel;

import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.common.WebViewActivity;
import com.calvator.car.business.user.login.res.IsVIPRRes;
import com.calvator.car.config.Config.OrderType;
import com.umeng.analytics.MobclickAgent;

import app.ui.state.BaseStateView;

import app.util.SpanBuilder;
import app.util.AppUtils;
import app.util.LogUtils;
import app.util.UrlConfig;

import app.fragment.ArgumentFragment;

public class VipBannerView extends BaseStateView {
    /**
     * Read only by refreshDiscount for XBY orders. Setting it does not redraw, so it takes effect
     * at the next refreshDiscount call.
     */
    private boolean discountEnabled = false;
    /**
     * For XBY orders it hides the banner outright, before the discount flag is checked.
     */
    private boolean freeEnabled = false;
    private View vipRoot;
    private TextView hintText;
    private ImageView rightArrow;
    private TextView amountText;

    /**
     * Invoked only when a VIP user taps the banner. Non-members get the built-in flow in
     * onVipClick.
     */
    private View.OnClickListener vipClickListener = null;

    /**
     * Static, so every instance and the static is*Vip checks see the value last written by any
     * instance. It stays null until the LiveData delivers a result.
     */
    public static IsVIPRRes vipInfo = null;
    /**
     * Also static, so applyOrderType on one instance changes the text the others render at their
     * next refresh.
     */
    private static IsVIPRRes.VipTextBean vipText;

    private String orderType;
    private boolean vipEnabled;

    public VipBannerView(BaseActivity activity, View rootView) {
        super(activity, rootView);
    }

    public VipBannerView(ArgumentFragment fragment, View rootView) {
        super(fragment, rootView);
    }

    public void showVipAmount(String amount) {
        if (isVip()) {
            // For a VIP the banner hides only on DLJY orders with vipEnabled off. Non-VIP users
            // get no change from this method.
            if (!vipEnabled && TextUtils.equals(OrderType.DLJY.getValues(), orderType)) {
                setVisible(false);
            } else {
                setVisible(true);
            }
            amountText.setVisibility(View.VISIBLE);
            amountText.setTextColor(getColor2(R.color.cff3f40));
            amountText.setText("-" + AppUtils.formatYuan(amount));
            rightArrow.setVisibility(View.VISIBLE);
        }
    }

    public void showDiscountAmount(String maintainDiscount) {
        if (isVip()) {
            if (!vipEnabled && TextUtils.equals(OrderType.DLJY.getValues(), orderType)) {
                setVisible(false);
            } else {
                setVisible(true);
            }
            amountText.setVisibility(View.VISIBLE);
            amountText.setTextColor(getColor2(R.color.cff3f40));
            amountText.setText("-" + AppUtils.formatYuan(maintainDiscount));
            rightArrow.setVisibility(View.GONE);
        } else {
            // 显示折扣
            refreshDiscount(maintainDiscount);
        }
    }

    public void showVipHintAmount(String vipHintAmount) {
        if (isVip()) {
            if (!vipEnabled && TextUtils.equals(OrderType.DLJY.getValues(), orderType)) {
                setVisible(false);
            } else {
                setVisible(true);
            }
            amountText.setVisibility(View.VISIBLE);
            amountText.setTextColor(getColor2(R.color.fF999999));
            amountText.setText(vipHintAmount);
            rightArrow.setVisibility(View.VISIBLE);
        } else {
            // Passing null skips the XBY amount line. A non-member on XBY therefore sees the arrow
            // without an amount, unless the free or discount-disabled rules hide the banner.
            refreshDiscount(null);
        }
    }

    private void refreshDiscount(String maintainDiscount) {
        // Checks run in order. A free XBY order hides the banner, then an XBY order without
        // discount hides it, then an XBY order with a non-null discount shows the amount. Every
        // other case shows the arrow and hides the amount.
        if (TextUtils.equals(orderType, OrderType.XBY.getValues()) && freeEnabled) {
            setVisible(false);
            return;
        }
        if (TextUtils.equals(orderType, OrderType.XBY.getValues()) && !discountEnabled) {
            setVisible(false);
            return;
        } else if (TextUtils.equals(orderType, OrderType.XBY.getValues()) && discountEnabled && maintainDiscount != null) {
            // Keeps the previous text while vipInfo is not loaded yet.
            if (vipInfo != null) {
                // The second argument is fixed to true here, whereas applyOrderType passes the
                // user's actual status.
                vipText = vipInfo.getVipTextBeanByOrderType(orderType, true);
            }
            rightArrow.setVisibility(View.GONE);
            amountText.setVisibility(View.VISIBLE);
            // Example: maintainDiscount "12.5" gives "-¥12.5", drawn at size 15 in red over its
            // whole length. The string is used as given, without formatYuan.
            String reduceInfo = String.format("-¥%s", maintainDiscount);
            amountText.setText(SpanBuilder.INSTANCE.setText(reduceInfo)
                    .setSize(0, reduceInfo.length(), 15, true)
                    .setColor(Color.parseColor("#FF4445"), 0, reduceInfo.length()).getBuilder());
        } else {
            rightArrow.setVisibility(View.VISIBLE);
            amountText.setVisibility(View.GONE);
        }
        setVisible(true);

        if (vipText != null) {
            hintText.setText(Html.fromHtml(vipText.getH5Content()));
        }
    }

    private void applyOrderType(String orderType) {
        if (TextUtils.equals(OrderType.XC.getValues(), orderType)) {
            vipRoot.setBackgroundColor(Color.WHITE);
        }
        this.orderType = orderType;
        // While vipInfo is still null, vipText keeps its last value, which may have been picked
        // for another order type.
        if (vipInfo != null) {
            vipText = vipInfo.getVipTextBeanByOrderType(orderType, vipInfo.isVIP());
        }
        if (vipText == null) {
            setVisible(false);
            return;
        }
        setVisible(true);
        if (isVip()) {
            // VIP users get no banner on XC orders, nor on DLJY orders while vipEnabled is false.
            if (TextUtils.equals(orderType, OrderType.XC.getValues()) || (TextUtils.equals(OrderType.DLJY.getValues(), orderType) && !vipEnabled)) {
                setVisible(false);
                return;
            }
            showVipHint();
        } else {
            refreshDiscount(null);
        }
    }

    private void showVipHint() {
        if (vipText == null) {
            setVisible(false);
            return;
        }
        if (!vipEnabled && TextUtils.equals(OrderType.DLJY.getValues(), orderType)) {
            setVisible(false);
        } else {
            setVisible(true);
        }
        rightArrow.setVisibility(View.VISIBLE);
        hintText.setTextColor(getColor2(R.color.c222222));
        hintText.setText(Html.fromHtml(vipText.getH5Content()));

    }

    public void setDiscountEnabled(boolean discountEnabled) {
        this.discountEnabled = discountEnabled;
    }

    public void setVipClickListener(View.OnClickListener vipClickListener) {
        this.vipClickListener = vipClickListener;
    }

    public void setFreeEnabled(boolean freeEnabled) {
        this.freeEnabled = freeEnabled;
        // As a side effect this switches the banner to the XBY order type, replacing any type set
        // earlier.
        applyXbyType();
    }

    @Override
    public void initView() {
        hintText = findView(R.id.include_vip_hint);
        vipRoot = findView(R.id.include_vip_root);
        rightArrow = findView(R.id.include_vip_right);
        amountText = findView(R.id.include_vip_amount);
        vipInfo = AppStateViewModel.getInstance().getVipState().getLiveData().getValue();
        // LiveData delivers updates only while the activity is at least started and drops this
        // observer when it is destroyed.
        AppStateViewModel.getInstance().getVipState().getLiveData().observe(activity, this::onVipLoaded);
        view.setOnClickListener(this::onVipClick);
    }

    private void onVipLoaded(IsVIPRRes res) {
        // A null value is ignored, so the last VIP state stays in place.
        if (res != null) {
            vipInfo = res;
            vipText = vipInfo != null ? vipInfo.getVipTextBeanByOrderType(orderType, vipInfo.isVIP()) : null;
            // Reapplies the last order type. Before any apply call, that type is null.
            applyOrderType(orderType);
        }
    }

    private void onVipClick(View v) {
        if (isVip()) {
            if (vipClickListener != null) {
                vipClickListener.onClick(v);
            }
        } else {
            // Non-members get an analytics event chosen by order type, then the "vip" H5 page. XBY
            // returns before either, so a tap does nothing there. YK and unlisted types open the
            // page with no event, and WZDJ logs the same event name as XC.
            if (TextUtils.equals(orderType, OrderType.XC.getValues())) {
                MobclickAgent.onEvent(activity, "open_membership_car_wash");
            } else if (TextUtils.equals(orderType, OrderType.DLJY.getValues())) {
                MobclickAgent.onEvent(activity, "open_membership_road_rescue");
            } else if (TextUtils.equals(orderType, OrderType.XBY.getValues())) {
                return;
            } else if (TextUtils.equals(orderType, OrderType.WZDJ.getValues())) {
                MobclickAgent.onEvent(activity, "open_membership_car_wash");
            }
            WebViewActivity.startActivity(activity, UrlConfig.buildH5Url("vip"), null);
        }
    }

    /**
     * This and the other static checks return false until vipInfo is loaded.
     */
    public static boolean isVip() {
        return vipInfo != null && vipInfo.isVIP();
    }

    public static boolean isPlatinumVip() {
        return vipInfo != null && vipInfo.isPlatinumVIP();
    }

    public static boolean isDrVip() {
        return vipInfo != null && vipInfo.isDRVIP();
    }

    public static boolean is68Vip() {
        return vipInfo != null && vipInfo.is68VIP();
    }

    public void setVipEnabled(boolean vipEnabled) {
        this.vipEnabled = vipEnabled;
        // Besides storing the flag, this switches the order type to DLJY and redraws.
        applyOrderType(OrderType.DLJY.getValues());
    }

    public void applyCarWashType() {
        applyOrderType(OrderType.XC.getValues());
    }

    public void applyYkType() {
        applyOrderType(OrderType.YK.getValues());
    }

    public void applyWzdjType() {
        applyOrderType(OrderType.WZDJ.getValues());
    }

    public void applyXbyType() {
        applyOrderType(OrderType.XBY.getValues());
    }

    @Override
    public void setVisible(boolean isVisible) {
        super.setVisible(isVisible);

        LogUtils.logInfo("---kk---view[" + this + "],isVisible=" + isVisible);
    }


    public double getMaintainDiscount() {
        // Returns 0 for non-members and before vipInfo loads.
        return isVip() ? vipInfo.getVipMaintainDiscount() : 0;
    }
}
