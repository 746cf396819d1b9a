/*
 * Displays one purchased goods line of an order detail: its image, name, quantity and total
 * amount.
 */
package com.calvator.car.business.maintenance.view;

import android.content.Context;
import android.widget.TextView;

import app.util.AppUtils;
import app.util.FrescoImageLoader;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.maintenance.javabean.res.OrderDetailRes;
import com.calvator.car.view.util.BaseLinearLayout;

public class ItemMaintenanceEngineOil extends BaseLinearLayout {
    private SimpleDraweeView mItemMaintenance1EngineoilImg;
    private TextView mItemMaintenance1EngineoilName;
    private TextView mItemMaintenance1EngineoilNum;
    private TextView mItemMaintenance1EngineoilPrice;

    public ItemMaintenanceEngineOil(BaseActivity weakRefActivity, Context context) {
        super(weakRefActivity, context);
    }

    @Override
    public int getLayoutID() {
        return R.layout.item_maintenance_engineoil;
    }

    @Override
    public void initView() {
        mItemMaintenance1EngineoilImg = findViewById(R.id.item_maintenance1_engineoil_img);
        mItemMaintenance1EngineoilName = findViewById(R.id.item_maintenance1_engineoil_name);
        mItemMaintenance1EngineoilNum = findViewById(R.id.item_maintenance1_engineoil_num);
        mItemMaintenance1EngineoilPrice = findViewById(R.id.item_maintenance1_engineoil_price);

    }


    /**
     * 绑定数据
     */
    public void bindData(OrderDetailRes.MaintainOrderDetailResponseListBean bean) {
        // A null bean changes nothing, so the row keeps whatever it showed before.
        if (bean != null) {
            FrescoImageLoader.showImage(mItemMaintenance1EngineoilImg, bean.getGoodsImg());
            mItemMaintenance1EngineoilName.setText(bean.getGoodName());
            // The quantity gets an "x" prefix, so a quantity of 2 shows "x2".
            mItemMaintenance1EngineoilNum.setText("x" + bean.getGoodsNum() + "");
            // The total is turned into a string, normalised by formatNumber, and then wrapped by
            // formatYuan; the giveaway row uses trimTrailingZeros at this step instead.
            mItemMaintenance1EngineoilPrice.setText(AppUtils.formatYuan(AppUtils.formatNumber(bean.getGoodsSumAmount()+"")));
        }
    }

}
