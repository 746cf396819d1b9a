/*
 * Shows a store's operating state as a banner on an order screen, and can also show a
 * refund-failure notice in the same banner. showStoreStatus picks one of three layouts from the
 * store's status code and open flag. Each layout sets the title, icon and background, hides the
 * content line, and the method returns whether the banner is shown. showRefundFailed reuses the
 * title and content views, so it overwrites what showStoreStatus wrote.
 */
package app.carwash.status;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.maintenance.javabean.res.OrderDetailRes;

import app.ui.state.BaseStateView;

import app.fragment.ArgumentFragment;

public class StoreStatusHolder extends BaseStateView {

    private ImageView statusImage;
    private TextView titleText;
    private TextView contentText;
    /**
     * Holds the title colors read from the layout, so branches that do not use red can restore
     * them after an earlier red render.
     */
    private ColorStateList defaultTitleColors;

    public StoreStatusHolder(BaseActivity activity, View view) {
        super(activity, view);
    }

    @Override
    public void initView() {
        this.statusImage = this.findView(R.id.maintenance_order_ts_img);
        this.titleText = this.findView(R.id.maintenance_order_ts_title);
        this.contentText = this.findView(R.id.maintenance_order_ts_content);
        // Must be read before any setTextColor call changes the title.
        this.defaultTitleColors = this.titleText.getTextColors();
        this.setVisible(false);
    }

    /**
     * Hides the banner first, so every false return leaves it hidden. Returns false for a null
     * store, or for an open store whose status is neither "2" nor "3". Returns true whenever the
     * banner is shown.
     */
    public boolean showStoreStatus(OrderDetailRes.StoreInfoResponseBeanBean store) {
        this.setVisible(false);
        if (store == null) {
            return false;
        }
        if (store.getIsStatus().equals("2")) {
            this.setVisible(true);
            // Only this branch uses the red title color. The other branches restore the title's
            // original color.
            this.titleText.setTextColor(this.getColor2(R.color.cff4c4c));
            this.titleText.setText("商户已下线，请选择其他商户的服务");
            this.statusImage.setImageResource(R.mipmap.rtz);
            this.contentText.setVisibility(View.GONE);
            this.view.setBackgroundResource(R.drawable.arc_bg25_fee6e6);
            return true;
        } else if (store.getIsStatus().equals("3")) {
            // 暂停营业
            this.setVisible(true);
            this.titleText.setTextColor(this.defaultTitleColors);
            this.statusImage.setImageResource(R.mipmap.tz);
            // endTime goes in at %s exactly as given, and String.format prints a null value as
            // "null".
            this.titleText.setText(String.format("商户暂停营业，%s恢复营业", store.getEndTime()));
            this.contentText.setVisibility(View.GONE);
            this.view.setBackgroundResource(R.drawable.arc_bg25_fffce8);
            return true;
        } else {
            // 营业状态
            if (store.isOpen()) {
                // 营业状态并且正常营业
                return false;
            }
            this.setVisible(true);
            // 营业状态并且休息中
            this.titleText.setTextColor(this.defaultTitleColors);
            this.statusImage.setImageResource(R.mipmap.tz);
            // Example: a start of "08:00" and an end of "20:00" give the hours part "08:00-20:00".
            this.titleText.setText(String.format("商户休息中，营业时间%s-%s", store.getOpenTimeStart(), store.getOpenTimeEnd()));
            this.contentText.setVisibility(View.GONE);
            this.view.setBackgroundResource(R.drawable.arc_bg25_fffce8);
            return true;
        }
    }

    /**
     * Forces the banner visible and shows both lines. It does not change the icon, title color or
     * background, so those keep the values from the last showStoreStatus call or from the layout.
     */
    public void showRefundFailed() {
        if (!this.visible)
            this.setVisible(true);
        this.titleText.setVisibility(View.VISIBLE);
        this.titleText.setText("系统退款失败");
        this.contentText.setVisibility(View.VISIBLE);
        this.contentText.setText("您可使用二维码享受服务或联系客服退款");
    }

    public StoreStatusHolder(ArgumentFragment fragment, View view) {
        super(fragment, view);
    }
}
