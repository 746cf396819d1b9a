/*
 * Shows a bottom sheet listing the goods behind an order entry, built either from an engine-oil
 * default response or from a single store service bean. Callers pass data through one of the two
 * processData overloads, which may run before the layout exists. Each overload stores its argument
 * first and returns early while the views are null, and onCreate then replays whichever one was
 * stored, preferring the engine-oil data. The close button does not dismiss the sheet itself; it
 * only invokes the callback given to the constructor.
 */
package com.calvator.car.business.maintenance.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.callback2.Callback;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvator.car.R;
import com.calvator.car.business.maintenance.activity.OrderSubMissionActivity;
import com.calvator.car.business.maintenance.javabean.res.EngineOilDefaultRes;
import com.calvator.car.business.maintenance.javabean.res.StoreListRes;
import com.calvator.car.business.maintenance.view.ItemMaintenance1;
import com.calvator.car.business.maintenance.view.ItemMaintenance2;
import com.lxj.xpopup.core.BottomPopupView;

import display.DensityUtil;

import java.util.List;

import app.util.FrescoImageLoader;
import app.util.AppUtils;

public class ProductDetailsPopupView extends BottomPopupView {

    /**
     * These views are looked up in onCreate and stay null until then, which is how processData
     * tells whether it can draw yet.
     */
    private View popup_commodity_root;
    private TextView popup_commodity_size;
    private LinearLayout popup_commodity_list, popup_commodity_close;
    /**
     * onCreate replays at most one of these two fields; if both are set, the engine-oil data wins.
     */
    private EngineOilDefaultRes mEngineOilDefaultRes;
    private StoreListRes.ServiceBeans mServiceBeans;
    private OrderSubMissionActivity mOrderSubMissionActivity;
    /**
     * 回调
     */
    private Callback mInotification;


    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_maintenance_commodity;
    }


    public ProductDetailsPopupView(@NonNull OrderSubMissionActivity orderSubMissionActivity, Callback inotification) {
        super(orderSubMissionActivity);
        this.mInotification = inotification;
        this.mOrderSubMissionActivity = orderSubMissionActivity;
    }

    @Override
    public int getMaxHeight() {
        // Heights scale with the screen height against a 667-unit reference, multiplying before
        // dividing so integer math keeps precision; for example, a 1334 px screen gives
        // 1334*490/667 = 980 px here.
        return DensityUtil.getScreenHeight() * 490 / 667;
    }

    @Override
    public int getMinimumHeight() {
        // This is the same scaling with 288, so a 1334 px screen gives 576 px; the service-bean
        // overload also forces the root to this height.
        return DensityUtil.getScreenHeight() * 288 / 667;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        popup_commodity_root = findViewById(R.id.popup_commodity_root);
        popup_commodity_size = findViewById(R.id.popup_commodity_size);
        popup_commodity_list = findViewById(R.id.popup_commodity_list);
        popup_commodity_close = findViewById(R.id.popup_commodity_close);
        popup_commodity_close.setOnClickListener(v -> onCloseClick(v));
        if (mEngineOilDefaultRes != null) {
            processData(mEngineOilDefaultRes);
        } else if (mServiceBeans != null) {
            processData(mServiceBeans);
        }
    }

    private void onCloseClick(View view) {
        // With a null callback the close button does nothing.
        if (mInotification != null) {
            mInotification.onCallback();
        }
    }

    /**
     * Rebuilds the list with one ItemMaintenance1 row for the default goods, then optionally a
     * titled block of service rows and a titled block of give-away rows, and returns this for
     * chaining.
     */
    public ProductDetailsPopupView processData(EngineOilDefaultRes engineOilDefaultRes) {
        this.mEngineOilDefaultRes = engineOilDefaultRes;
        if (popup_commodity_list == null || engineOilDefaultRes == null) {
            return this;
        }
        popup_commodity_size.setVisibility(View.VISIBLE);
        // Clearing first makes repeated calls replace the rows rather than append to them.
        popup_commodity_list.removeAllViews();
        ItemMaintenance1 pitem = new ItemMaintenance1(mOrderSubMissionActivity, getContext());
        pitem.setData(engineOilDefaultRes.getDefalutBeanList());
        pitem.hideBtn();
        popup_commodity_list.addView(pitem);
        // The size label shows whatever text the item passes to this callback; it is not computed
        // here.
        pitem.getTotalL(data -> setSizeText(data));
        EngineOilDefaultRes.ServiceGoodsBeanBean ServiceGoodsBeanBean = engineOilDefaultRes.getServiceGoodsBean();
        // Without a service goods bean only the default row is shown, and hideSplit is never
        // called on it.
        if (ServiceGoodsBeanBean == null) {
            return this;
        }
        List<EngineOilDefaultRes.ServiceGoodsBeanBean.MaintaiServiceResBean> maintaiServiceResBeans = ServiceGoodsBeanBean.getMaintaiServiceResBean();
        // size counts the rows added under both titles; for example, 2 services and 1 give-away
        // give 3.
        int size = 0;
        if (maintaiServiceResBeans != null && maintaiServiceResBeans.size() > 0) {
            size = maintaiServiceResBeans.size();
            // With a null parent the attach flag has no effect, so the inflated title view itself
            // is returned and added.
            View title = LayoutInflater.from(getContext()).inflate(R.layout.item_maintenance2_title, null, true);
            popup_commodity_list.addView(title);
            for (int i = 0; i < size; i++) {
                ItemMaintenance2 item = new ItemMaintenance2(mOrderSubMissionActivity, getContext());
                item.bindData(maintaiServiceResBeans.get(i));
                popup_commodity_list.addView(item);
            }
        }
        List<EngineOilDefaultRes.ServiceGoodsBeanBean.MaintaiServiceGiveListBean> maintaiServiceGiveListBeans =
            ServiceGoodsBeanBean.getMaintaiServiceGiveList();
        if (maintaiServiceGiveListBeans != null && maintaiServiceGiveListBeans.size() > 0) {
            View title = LayoutInflater.from(getContext()).inflate(R.layout.item_maintenance3_title, null, true);
            popup_commodity_list.addView(title);
            int givesize = maintaiServiceGiveListBeans.size();
            size = size + givesize;
            for (int i = 0; i < givesize; i++) {
                ItemMaintenance2 item = new ItemMaintenance2(mOrderSubMissionActivity, getContext());
                // The second argument is true only for the last give-away row.
                item.bindData(maintaiServiceGiveListBeans.get(i), i == (givesize - 1));
                popup_commodity_list.addView(item);
            }
        }
        // This passes true whenever at least one service or give-away row follows the default row.
        pitem.hideSplit(size > 0);
        return this;
    }

    private void setSizeText(String data) {
        popup_commodity_size.setText(data);
    }

    /**
     * Replaces the list with one inflated card showing the service's image, name, subtitle and
     * price, and returns this.
     */
    public ProductDetailsPopupView processData(StoreListRes.ServiceBeans serviceBeans) {
        this.mServiceBeans = serviceBeans;
        if (popup_commodity_list == null || serviceBeans == null) {
            return this;
        }
        // Fixes the sheet root to the minimum-height ratio for this single-card layout.
        popup_commodity_root.getLayoutParams().height = DensityUtil.getScreenHeight() * 288 / 667;
        // INVISIBLE rather than GONE hides the label but keeps its space in the layout.
        popup_commodity_size.setVisibility(View.INVISIBLE);
        popup_commodity_list.removeAllViews();
        View childView = AppUtils.inflateView(mOrderSubMissionActivity, R.layout.view_maintenance_oilservice);
        SimpleDraweeView oilImgSimpDrawView = childView.findViewById(R.id.view_maintenanceoils_oilimg);
        TextView oilNameTxt = childView.findViewById(R.id.view_maintenanceoils_oilname);
        TextView oilHintTxt = childView.findViewById(R.id.view_maintenanceoils_oilhint);
        TextView oilPriceTxt = childView.findViewById(R.id.view_maintenanceoils_oilprice);
        FrescoImageLoader.showImage(oilImgSimpDrawView, serviceBeans.getServiceImg());
        oilNameTxt.setText(serviceBeans.getServiceName());
        oilHintTxt.setText(serviceBeans.getSubtitle());
        // The price is concatenated onto an empty string to get its text form before trailing
        // zeros are trimmed.
        oilPriceTxt.setText(AppUtils.trimTrailingZeros("" + serviceBeans.getCprice()));
        popup_commodity_list.addView(childView);
        return this;
    }
}
