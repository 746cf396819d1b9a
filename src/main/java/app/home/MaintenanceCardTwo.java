/*
 * Shows one engine-oil offer inside a view supplied by the caller, filling it in bind the same way
 * as the single-card variant. The card's position is kept only to build the analytics event name
 * on click. The maintenance intent uses the overload that takes the maintain-type flag and the oil
 * code, without car data.
 */
package app.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvator.car.R;
import com.calvator.car.business.home.res.QueryIndexEngineOilRes;
import com.calvator.car.business.maintenance.activity.MaintenanceActivity;
import com.calvator.car.business.user.login.LogInActivity;
import com.umeng.analytics.MobclickAgent;

import app.ui.state.BaseStateView;

import app.util.FrescoImageLoader;
import app.util.AppUtils;

import app.fragment.ArgumentFragment;

public class MaintenanceCardTwo extends BaseStateView {

    private View background;
    private SimpleDraweeView image;
    private TextView type;
    private TextView name;
    private TextView price;
    private TextView cprice;
    private TextView originalPrice;
    private TextView pricehint;

    /**
     * Wraps an existing view instead of inflating a layout, so the caller decides where the card
     * sits.
     */
    public MaintenanceCardTwo(ArgumentFragment fragment, View view) {
        super(fragment, view);
    }

    /**
     * The event name ends with the position formatted by AppUtils.padTwoDigits, giving one event
     * per card slot; the flag is true only when maintainType equals "2".
     */
    private void onMaintenanceClick(int position, QueryIndexEngineOilRes.EngineOilsBean bean, View view) {
        MobclickAgent.onEvent(activity, "home_exc_maintain_" + AppUtils.padTwoDigits(position));
        LogInActivity.startAct(activity, MaintenanceActivity.getIntent(activity, TextUtils.equals("2", bean.getMaintainType()), bean.getEngineOilCode()));
    }

    @Override
    public void initViews() {
        background = findView(R.id.indexhead_maintenance2_bg1);
        image = (SimpleDraweeView) findView(R.id.indexhead_maintenance2_img);
        name = (TextView) findView(R.id.indexhead_maintenance2_name);
        cprice = (TextView) findView(R.id.indexhead_maintenance2_cprice);
        price = (TextView) findView(R.id.indexhead_maintenance2_price);
        type = (TextView) findView(R.id.indexhead_maintenance2_type);
        originalPrice = (TextView) findView(R.id.indexhead_maintenance2_yprice);
        pricehint = (TextView) findView(R.id.indexhead_maintenance2_pricehint);
    }

    /**
     * i is the card's slot and is captured by the click lambda along with the bean; initViews must
     * have run so the view fields are set.
     */
    public void bind(QueryIndexEngineOilRes.EngineOilsBean bean, int i) {
        FrescoImageLoader.showImage(image, bean.getImgUrl());
        name.setText(bean.showTitle());
        cprice.setText(bean.getCprice());
        // Resets the three market-price views so a reused card starts hidden, whatever it showed
        // for the previous bean.
        price.setVisibility(View.GONE);
        pricehint.setVisibility(View.GONE);
        originalPrice.setVisibility(View.GONE);
        type.setText(bean.getType());
        // A NumberFormatException from either bean call is swallowed. If it comes from
        // isShowMarketPrice, the price views keep the hidden state set above.
        try {
            if (bean.isShowMarketPrice()) {
                originalPrice.setVisibility(View.VISIBLE);
                pricehint.setVisibility(View.VISIBLE);
                price.setVisibility(View.VISIBLE);
                price.setText(String.format("%s", bean.getMarketPrice()));
            }
        } catch (NumberFormatException ignored) {
        }
        background.setOnClickListener(view -> onMaintenanceClick(i, bean, view));
    }

}
