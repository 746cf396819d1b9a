/*
 * Displays one gift voucher line of an order detail: its name, quantity and amount, plus an icon
 * that opens an image dialog when tapped.
 */
package com.calvator.car.business.maintenance.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.AppUtils;
import app.violation.ViolationDialogs;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.maintenance.javabean.res.OrderDetailRes;
import com.calvator.car.view.util.BaseLinearLayout;

/**
 * 保养 赠品券
 */
public class ItemMaintenanceGiveaway extends BaseLinearLayout {
    private TextView itemMaintenanceGiveawayName;
    private ImageView itemMaintenanceGiveawayImg1;
    private TextView itemMaintenanceGiveawayNum;
    private TextView itemMaintenanceGiveawayPrice;

    public ItemMaintenanceGiveaway(BaseActivity weakRefActivity, Context context) {
        super(weakRefActivity, context);
    }

    @Override
    public int getLayoutID() {
        return R.layout.item_maintenance_giveaway;
    }

    @Override
    public void initView() {
        itemMaintenanceGiveawayName = findViewById(R.id.item_maintenance_giveaway_name);
        itemMaintenanceGiveawayImg1 = findViewById(R.id.item_maintenance_giveaway_img1);
        itemMaintenanceGiveawayNum = findViewById(R.id.item_maintenance_giveaway_num);
        itemMaintenanceGiveawayPrice = findViewById(R.id.item_maintenance_giveaway_price);
        // Unlike ItemMaintenance2, the icon listener is attached once here rather than at bind
        // time, so the icon responds even before any data is bound.
        itemMaintenanceGiveawayImg1.setOnClickListener(this::onImgClick);
    }

    /**
     * 绑定数据
     */
    public void bindData(OrderDetailRes.MaintainOrderDetailResponseListBean bean) {
        // A null bean leaves the previous texts in place.
        if (bean != null) {
            itemMaintenanceGiveawayName.setText(bean.getGoodName());
            itemMaintenanceGiveawayNum.setText("x" + bean.getGoodsNum() + "");
            // The amount is stringified, stripped by trimTrailingZeros, and passed to formatYuan;
            // the engine-oil row uses formatNumber here instead.
            itemMaintenanceGiveawayPrice.setText(AppUtils.formatYuan(AppUtils.trimTrailingZeros(bean.getGoodsSumAmount() + "")));
        }
    }

    /**
     * 展示一个dialog
     */
    private void onImgClick(View v) {
        // The cast only works when the view's context is a BaseActivity; any other context makes
        // the tap throw ClassCastException.
        ViolationDialogs.getInstance().showViolationImageDialog((BaseActivity) getContext(), R.mipmap.icon_by_yhq);
    }

}
