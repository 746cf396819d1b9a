/*
 * A reusable row that shows either a maintenance service or a gift voucher, filled in by one of
 * two bindData overloads. Both overloads start by hiding the row and show it again only for a
 * non-null bean, so a null bean leaves the row gone. The two overloads switch the same price
 * texts, arrow icon and divider in opposite ways, so a row reused for the other kind is fully
 * reset by each call. Tapping the voucher icon opens an image dialog through ViolationDialogs.
 */
package com.calvator.car.business.maintenance.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.fragment.ArgumentFragment;
import app.util.AppUtils;
import app.util.FrescoImageLoader;
import app.violation.ViolationDialogs;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.maintenance.javabean.res.EngineOilDefaultRes;
import com.calvator.car.view.util.BaseLinearLayout;

//保养 项目
public class ItemMaintenance2 extends BaseLinearLayout {
    private SimpleDraweeView itemMaintenance2Sview1;
    private TextView itemMaintenance2Text1;
    private TextView itemMaintenance2Text3;
    private TextView itemMaintenance2Text4;
    private ImageView itemMaintenance2Img1;
    private View itemMaintenance2View;

    public ItemMaintenance2(ArgumentFragment weakRefF, Context context) {
        super(weakRefF, context);
    }

    public ItemMaintenance2(BaseActivity weakRefActivity, Context context) {
        super(weakRefActivity, context);
    }

    @Override
    public int getLayoutID() {
        return R.layout.item_maintenance2;
    }

    @Override
    public void initView() {
        itemMaintenance2Sview1 = findViewById(R.id.item_maintenance2_sview1);
        itemMaintenance2Text1 = findViewById(R.id.item_maintenance2_text1);
        itemMaintenance2Text3 = findViewById(R.id.item_maintenance2_text3);
        itemMaintenance2Text4 = findViewById(R.id.item_maintenance2_text4);
        itemMaintenance2Img1 = findViewById(R.id.item_maintenance2_img1);
        itemMaintenance2View = findViewById(R.id.item_maintenance2_view);
    }

    //绑定服务项目数据
    public void bindData(EngineOilDefaultRes.ServiceGoodsBeanBean.MaintaiServiceResBean bean) {
        // Service rows never show the icon, so it is hidden first; without this, a row last bound
        // as a voucher would keep its tappable icon.
        itemMaintenance2Img1.setVisibility(GONE);
        // The row stays gone unless the bean below is non-null.
        setVisibility(GONE);
        if (bean != null) {
            setVisibility(VISIBLE);
            // These three views are re-shown because the voucher binding hides the price texts and
            // may hide the divider.
            itemMaintenance2Text3.setVisibility(VISIBLE);
            itemMaintenance2Text4.setVisibility(VISIBLE);
            itemMaintenance2View.setVisibility(VISIBLE);
            FrescoImageLoader.showImage(itemMaintenance2Sview1, bean.getServiceImg());
            itemMaintenance2Text1.setText(bean.getServiceName());
            // The service price goes through trimTrailingZeros with no currency formatting, unlike
            // the order rows.
            itemMaintenance2Text4.setText(AppUtils.trimTrailingZeros(bean.getServicePrice()));
        }
    }

    //绑定赠品券数据
    public void bindData(EngineOilDefaultRes.ServiceGoodsBeanBean.MaintaiServiceGiveListBean bean, boolean isLastChild) {
        setVisibility(GONE);
        if (bean != null) {
            setVisibility(VISIBLE);
            itemMaintenance2Img1.setVisibility(VISIBLE);
            // The listener is set on every voucher bind and replaces the one set before, so
            // repeated binds do not stack handlers.
            itemMaintenance2Img1.setOnClickListener(this::onImgClick);
            FrescoImageLoader.showImage(itemMaintenance2Sview1, bean.getVoucherImg());
            itemMaintenance2Text1.setText(bean.getTicketName());
            // Voucher rows carry no price, so both price texts are hidden.
            itemMaintenance2Text3.setVisibility(GONE);
            itemMaintenance2Text4.setVisibility(GONE);
            // Only the last voucher in a list drops its divider, so the group ends without a
            // trailing line.
            itemMaintenance2View.setVisibility(isLastChild ? GONE : VISIBLE);
        }
    }

    /**
     * 展示一个dialog
     */
    private void onImgClick(View v) {
        // The cast requires the row to be created with a BaseActivity context, or the tap throws
        // ClassCastException.
        ViolationDialogs.getInstance().showViolationImageDialog((BaseActivity) getContext(), R.mipmap.icon_by_yhq);
    }
}
