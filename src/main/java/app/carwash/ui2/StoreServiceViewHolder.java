/*
 * Binds one store service row: name, sold count, struck-through original price, pay price and
 * promotion tags, with an optional buy button. Tapping buy hands the bound service to the callback
 * given by the activity constructor. The fragment constructor sets no callback, so taps there do
 * nothing.
 */
package app.carwash.ui2;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.callback2.ResultCallback2;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.carwash.res.StoreEvaluateLabelDataRes;

import app.ui.state.BaseStateView;

import app.util.AppUtils;

import app.fragment.ArgumentFragment;

public class StoreServiceViewHolder extends BaseStateView implements View.OnClickListener {
    private TextView serviceName;
    private TextView soldText;
    private ImageView vipTag;
    private ImageView sellTag;
    private TextView originalPrice;
    private TextView currentPrice;
    private ResultCallback2 buyCallback;
    public StoreEvaluateLabelDataRes.CarWashStoreListBean.ServiceListBean service;
    private TextView buyButton;
    private View divider;
    private ImageView firstOrderTag;

    @Override
    public void initView() {
        serviceName = findView(R.id.store_service_name);
        soldText = findView(R.id.store_service_sold);
        vipTag = findView(R.id.storeservice_details_vipsellimg);
        sellTag = findView(R.id.storeservice_details_sellimg);
        originalPrice = findView(R.id.store_service_originalprice);
        currentPrice = findView(R.id.store_service_currentprice);
        buyButton = findView(R.id.store_service_buy);
        buyButton.setOnClickListener(this);
        divider = findView(R.id.store_service_view);
        firstOrderTag = findView(R.id.iv_first_order_tag);
    }

    public StoreServiceViewHolder(BaseActivity activity, View root, ResultCallback2<StoreEvaluateLabelDataRes.CarWashStoreListBean.ServiceListBean> buyback) {
        super(activity, root);
        this.buyCallback = buyback;
    }

    public StoreServiceViewHolder(ArgumentFragment f, View root) {
        super(f, root);
    }

    public void bindService(StoreEvaluateLabelDataRes.CarWashStoreListBean.ServiceListBean data, boolean isLast) {
        bindServiceDetail(data, isLast, true);
    }

    public void bindServiceDetail(StoreEvaluateLabelDataRes.CarWashStoreListBean.ServiceListBean data, boolean isLast, boolean isShowButton) {
        // Button visibility is set even for null data, which then hides the whole row. A null call
        // also keeps the previously bound service.
        buyButton.setVisibility(isShowButton ? View.VISIBLE : View.GONE);
        setVisible(false);
        if (data != null) {
            this.service = data;
            setVisible(true);
            divider.setVisibility(isLast ? View.VISIBLE : View.GONE);
            serviceName.setText(data.getServiceName());
            // Rows whose data reports isZero hide the sold count. Others show it as 已售 followed by
            // the order number.
            if (data.isZero()) {
                soldText.setVisibility(View.GONE);
            } else {
                soldText.setVisibility(View.VISIBLE);
                soldText.setText(String.format("已售 %s", data.getOrderNum()));
            }
            // Both tags are reset first so a rebind never keeps a tag from earlier data. A voucher
            // then shows either the VIP tag or the plain sale tag.
            sellTag.setVisibility(View.GONE);
            vipTag.setVisibility(View.GONE);

            // 原价
            originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // setFlags above replaces the paint's flags with strike-through plus anti-aliasing.
            // The original price is trimmed and formatted as yuan, while the pay price is shown as
            // the server string.
            originalPrice.setText(AppUtils.formatYuan(AppUtils.trimTrailingZeros("" + data.getPrice())));
            currentPrice.setText(data.getPayPrice());

            StoreEvaluateLabelDataRes.CarWashStoreListBean.ServiceListBean.VoucherBeanBean voucher = data.getVoucherBean();
            if (voucher != null) {
                if (voucher.isVIP()) {
                    vipTag.setVisibility(View.VISIBLE);
                } else {
                    sellTag.setVisibility(View.VISIBLE);
                }
            }
            // A first-order discount overrides both voucher tags and shows its own tag instead.
            if (!TextUtils.isEmpty(data.getFirstOrderDiscount())) {
                sellTag.setVisibility(View.GONE);
                vipTag.setVisibility(View.GONE);
                firstOrderTag.setVisibility(View.VISIBLE);
            } else {
                firstOrderTag.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onClick(View v) {
        // service is null until data has been bound, so a tap before that passes null to the
        // callback.
        if (v.getId() == R.id.store_service_buy && buyCallback != null) {
            buyCallback.getOneT(service);
        }
    }
}
