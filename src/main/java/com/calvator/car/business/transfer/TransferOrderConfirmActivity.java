/*
 * Shows a summary of an airport transfer order, lets the user apply a cash coupon, and creates the
 * order. The order data arrives as a serialized TransferOrderH5 under "ARG_1". Coupons are
 * requested from CouponViewModel with the code "JCJS0001" and held in a CashCouponSelector. The
 * selection screen returns its choice through request and result code 112, after which showPrice
 * refreshes the offer text and pay button. On submit, the chosen coupon is copied into the order
 * data, posted through the airport order view model, and a successful result opens the payment web
 * page for the new order number.
 */
package com.calvator.car.business.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog.CustomerServiceCaller;
import com.lxj.xpopup.XPopup;
import viewmodel.AirportViewModels;
import app.transfer.CouponViewModel;
import app.util.AppUtils;
import app.util.DecimalUtils;
import app.util.RequestThrottle;
import app.util.UrlConfig;
import app.voucher.select.CashCouponSelector;

import com.chengniu.base.view.CNPayButton;
import com.calvator.car.CNApplication;
import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.base.activity.BaseMVVMActivity;
import com.calvator.car.business.common.WebViewActivity;
import com.calvator.car.business.transfer.data.TransferOrderH5;
import com.calvator.car.business.transfer.dialog.TransferHint1PopupView;
import com.calvator.car.business.transfer.req.AirportOrderCreateReq;
import com.calvator.car.business.transfer.res.AirportOrderCreateRes;
import com.calvator.car.business.user.login.LogInActivity;
import com.calvator.car.business.user.voucher.SeleteVoucherActivity;
import com.calvator.car.business.user.voucher.javabean.res.GetCashCouponInfoResData;
import com.calvator.car.config.Config;
import com.lxj.xpopup.core.BasePopupView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class TransferOrderConfirmActivity extends BaseMVVMActivity {

    private TransferOrderH5 mTransferOrderH5;
    private TextView mStrokeorderStartAddressstr;
    private TextView mStrokeorderFlightstr;
    private TextView mStrokeorderEndAddressstr;
    private TextView mStrokeorderUsercarTimestr;
    private TextView mStrokeorderNameAndPhone;
    private TextView mStrokeorderMount;
    private TextView mStrokeorderOffer;
    private LinearLayout mStrokeorderOfferlayout;
    private CNPayButton mStrokeorderSubmit;
    /**
     * Holds the base price, the loaded coupon list and the selected coupon; the price display and
     * submitOrder both read from it.
     */
    private CashCouponSelector mCouponUtil;
    /**
     * The hint popup currently shown, kept so it can be dismissed before a new one opens and when
     * the screen is destroyed.
     */
    private BasePopupView mXPopup;

    // Opens coupon selection when logged in, otherwise the login screen
    private void checkFullReductionData() {
        if (AppUtils.isLoggedIn()) {
            MobclickAgent.onEvent(self, "transfer_car_coupon");

            Intent intent = new Intent(self, SeleteVoucherActivity.class);
            intent.putExtra("intent1", mCouponUtil.getPrice());
            intent.putExtra(UrlConfig.TOKEN_CODE_T, "JCJS0001");

            Bundle bundle = new Bundle();
            if (mCouponUtil.getNormalCoupon() != null) {
                bundle.putSerializable("bundle", mCouponUtil.getNormalCoupon());
            }
            intent.putExtras(bundle);
            startActivityForResult(intent, 112);
        } else {
            LogInActivity.startAct(self);
        }
    }

    private void onServiceTelClick(View view) {
        MobclickAgent.onEvent(self, "transfer_confirm_order_tel");
        CustomerServiceCaller.showServiceCallDialog(self);
    }

    private void showHintPopup(View v) {
        // Dismissing first keeps at most one hint popup open.
        if (mXPopup != null) {
            mXPopup.dismiss();
        }
        mXPopup = new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .hasShadowBg(true)
                .asCustom(new TransferHint1PopupView(self))
                .show();

    }

    private void onCouponClick(View v) {
        checkFullReductionData();
        MobclickAgent.onEvent(self, "transfer_submit_coupon");
    }

    private void onSubmitClick(View v) {
        // The order is submitted only when RequestThrottle.tryAcquire returns true.
        if (RequestThrottle.tryAcquire()) {
            submitOrder();
            MobclickAgent.onEvent(self, "transfer_submit");
        }
    }

    /**
     * The pay button and offer text are updated only after the coupon list arrives.
     */
    private void onCouponsLoaded(List<GetCashCouponInfoResData> coupons) {
        mCouponUtil.setCouponList(coupons);
        showPrice();
    }

    public static void startActivity(BaseActivity activity, TransferOrderH5 transferOrderH5) {
        // A null order is ignored, and no screen opens.
        if (transferOrderH5 != null) {
            Bundle b = new Bundle();
            b.putSerializable("ARG_1", transferOrderH5);
            activity.startActivity(TransferOrderConfirmActivity.class, b);
        }
    }

    private void submitOrder() {
        AirportOrderCreateReq airportOrderCreateReq = new AirportOrderCreateReq();
        // The selected coupon's ids and the reduction are written into mTransferOrderH5 itself
        // before it is turned into the request. The values stay on that object if the user submits
        // again.
        if (mTransferOrderH5 != null) {
            if (mCouponUtil.getNormalCoupon() != null) {
                mTransferOrderH5.setCouponId(mCouponUtil.getNormalCoupon().getUserCouponId());
                mTransferOrderH5.setTicketId(mCouponUtil.getNormalCoupon().getTicketId());
            }
            mTransferOrderH5.setCouponAmount(mCouponUtil.getReduction() + "");
            airportOrderCreateReq.parseData(mTransferOrderH5);
        }
        getViewModel(AirportViewModels.AirportAirportOrderViewModel.class)
                .requestPostWithClass("/v6_4/app/airport/order/create", airportOrderCreateReq, AirportOrderCreateRes.class);
    }

    private void onOrderCreated(AirportOrderCreateRes airportOrderCreateRes) {
        // A null result is ignored; otherwise the app's closeActivity is called and the payment
        // page for the returned order number opens.
        if (airportOrderCreateRes != null) {
            CNApplication.getInstance().closeActivity();

            String url = UrlConfig.buildOrderQuery(Config.OrderType.JSJ,
                    airportOrderCreateRes.getOrderNo());
            WebViewActivity.startActivityByPay(self, url);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_transfer_order_confirm;
    }

    @Override
    public void initViews(Bundle data) {
        mTransferOrderH5 = getSerializable("ARG_1");
        // With no order data the screen finishes and nothing else is set up.
        if (mTransferOrderH5 == null) {
            finish();
            return;
        }

        setTitle(R.string.title_order_submit);
        setWaitClosed(true);
        mTitleUtil.setRightClickListener(
                (view) -> onServiceTelClick(view));

        mCouponUtil = new CashCouponSelector();

        mStrokeorderStartAddressstr = findViewById(R.id.strokeorder_start_addressstr);
        mStrokeorderStartAddressstr.setText(mTransferOrderH5.getStartAdress());

        mStrokeorderFlightstr = findViewById(R.id.strokeorder_flightstr);
        // The flight line is shown only for service type "1".
        mStrokeorderFlightstr.setVisibility("1".equals(mTransferOrderH5.getServiceType()) ? View.VISIBLE : View.GONE);
        mStrokeorderFlightstr.setText(mTransferOrderH5.getArrive());

        mStrokeorderEndAddressstr = findViewById(R.id.strokeorder_end_addressstr);
        mStrokeorderEndAddressstr.setText(mTransferOrderH5.getDestination());

        mStrokeorderUsercarTimestr = findViewById(R.id.strokeorder_usercar_timestr);
        mStrokeorderUsercarTimestr.setText(mTransferOrderH5.getUseCarTimeStr());

        findViewById(R.id.strokeorder_hint2click)
                .setOnClickListener(v -> showHintPopup(v));

        mStrokeorderNameAndPhone = findViewById(R.id.strokeorder_nameandphone);
        mStrokeorderNameAndPhone.setText(String.format("%s %s", mTransferOrderH5.getRiderName(), mTransferOrderH5.getRiderPhone()));

        mStrokeorderMount = findViewById(R.id.strokeorder_mount);
        mStrokeorderMount.setText(AppUtils.formatYuan(mTransferOrderH5.getAmount()));

        mStrokeorderOffer = findViewById(R.id.strokeorder_offer);
        mStrokeorderOffer.setText("");

        mStrokeorderOfferlayout = findViewById(R.id.strokeorder_offerlayout);
        mStrokeorderOfferlayout.setOnClickListener(v -> onCouponClick(v));

        mStrokeorderSubmit = findViewById(R.id.strokeorder_submit);
        mStrokeorderSubmit.setOnClickListener(v -> onSubmitClick(v));
        // Until coupons load, the pay button shows the full order amount.
        mStrokeorderSubmit.setPayPrice(mTransferOrderH5.getAmount());

        // The selector's base price comes from the order amount passed through
        // DecimalUtils.addDecimal with "0". The coupon request then starts, and its result arrives
        // through onCouponsLoaded.
        mCouponUtil.setPrice(DecimalUtils.addDecimal(mTransferOrderH5.getAmount(), "0"));
        getViewModel(CouponViewModel.class)
                .requestCoupons("JCJS0001");
    }

    @Override
    public void observe() {
        getViewModel(CouponViewModel.class).getResult()
                .observe(this, coupons -> onCouponsLoaded(coupons));
        getViewModel(AirportViewModels.AirportAirportOrderViewModel.class).getResult()
                .observe(this, airportOrderCreateRes -> onOrderCreated(airportOrderCreateRes));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Back from coupon selection
            case 112:
                // Only result code 112 counts as a completed selection; anything else leaves the
                // current coupon unchanged.
                if (resultCode != 112) {
                    return;
                }
                GetCashCouponInfoResData normalCoupon = null;
                // Missing data or a missing coupon leaves normalCoupon null, so selectNormalCoupon
                // receives null.
                if (data != null && data.getExtras().getSerializable("bundle") != null) {
                    normalCoupon = (GetCashCouponInfoResData) data.getExtras()
                            .getSerializable("bundle");
                }
                mCouponUtil.selectNormalCoupon(normalCoupon);
                showPrice();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mXPopup != null) {
            mXPopup.dismiss();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();

        // Coupons are fetched again on return to this screen only when the selector reports an
        // activatable coupon.
        if (mCouponUtil.hasActivatableCoupon()) {
            getViewModel(CouponViewModel.class)
                    .requestCoupons("JCJS0001");
        }
    }

    public void showPrice() {
        // A selected normal coupon gets its own text; otherwise the VIP coupon text is shown.
        if (mCouponUtil.getNormalCoupon() != null) {
            mCouponUtil.showNormalCouponText(mStrokeorderOffer);
        } else {
            mCouponUtil.showVipCouponText(mStrokeorderOffer);
        }
        // The pay button shows the selector's getReduction value, the same value submitOrder sends
        // as the coupon amount.
        mStrokeorderSubmit.setPayPrice(String.valueOf(mCouponUtil.getReduction()));
    }

}
