/*
 * Shows one engine-oil maintenance offer in a card inflated from its own layout: initViews looks
 * up the views, and bind fills them from a bean and wires the click. Tapping the card logs a fixed
 * analytics event and opens the maintenance screen through LogInActivity.startAct, passing the oil
 * code, a maintain-type flag and the car data.
 */
package app.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvator.car.R;
import com.calvator.car.business.car.javabean.res.LoveCarData;
import com.calvator.car.business.home.res.QueryIndexEngineOilRes;
import com.calvator.car.business.maintenance.activity.MaintenanceActivity;
import com.calvator.car.business.user.login.LogInActivity;
import com.umeng.analytics.MobclickAgent;

import app.ui.state.BaseStateView;

import app.util.FrescoImageLoader;
import app.util.AppUtils;

import app.fragment.ArgumentFragment;

public class MaintenanceCardOne extends BaseStateView {

    private View background;
    private SimpleDraweeView image;
    private TextView type;
    private TextView name;
    private TextView price;
    private TextView cprice;
    private TextView originalPrice;
    private TextView pricehint;

    public MaintenanceCardOne(ArgumentFragment fragment) {
        // The layout is inflated here, so callers pass only the fragment.
        super(fragment, AppUtils.inflateView(fragment.self, R.layout.view_indexhead_maintenance_type1));
    }

    /**
     * The boolean passed to the intent is true only when maintainType equals "2"; TextUtils.equals
     * returns false for a null type.
     */
    private void onMaintenanceClick(QueryIndexEngineOilRes.EngineOilsBean bean, LoveCarData carData, View view) {
        MobclickAgent.onEvent(activity, "home_exc_maintain_00");
        LogInActivity.startAct(activity, MaintenanceActivity.getIntent(activity, bean.getEngineOilCode(), TextUtils.equals("2", bean.getMaintainType()), null, carData));
    }

    @Override
    public void initViews() {
        background = findView(R.id.indexhead_maintenance1_bg1);
        image = (SimpleDraweeView) findView(R.id.indexhead_maintenance1_img);
        type = (TextView) findView(R.id.indexhead_maintenance1_type);
        name = (TextView) findView(R.id.indexhead_maintenance1_name);
        price = (TextView) findView(R.id.indexhead_maintenance1_price);
        cprice = (TextView) findView(R.id.indexhead_maintenance1_cprice);
        originalPrice = (TextView) findView(R.id.indexhead_maintenance1_yprice);
        pricehint = (TextView) findView(R.id.indexhead_maintenance1_pricehint);

    }

    /**
     * Depends on initViews having run, since every view field is set there; the bean and car data
     * are captured by the click listener.
     */
    public void bind(QueryIndexEngineOilRes.EngineOilsBean bean, LoveCarData carData) {
        FrescoImageLoader.showImage(image, bean.getImgUrl());
        name.setText(bean.showTitle());
        cprice.setText(bean.getCprice());
        type.setText(bean.getType());
        // The market-price views are hidden first, so rebinding does not keep a previous bean's
        // state; they are shown only when the bean asks for them.
        price.setVisibility(View.GONE);
        originalPrice.setVisibility(View.GONE);
        pricehint.setVisibility(View.GONE);
        // A NumberFormatException from either bean call is swallowed. If it comes from
        // isShowMarketPrice, the three price views stay hidden from the reset above.
        try {
            if (bean.isShowMarketPrice()) {
                price.setVisibility(View.VISIBLE);
                originalPrice.setVisibility(View.VISIBLE);
                pricehint.setVisibility(View.VISIBLE);
                price.setText(String.format("%s", bean.getMarketPrice()));
            }
        } catch (NumberFormatException ignored) {
        }
        background.setOnClickListener(view -> onMaintenanceClick(bean, carData, view));
    }
}
