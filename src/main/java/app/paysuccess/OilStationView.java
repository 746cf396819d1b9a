/*
 * Shows up to four nearby fuel stations on the payment-success page and opens a station's detail
 * page when its row is tapped. loadOilList posts a station-list request through OilListViewModel.
 * bindViewModels, which both constructors run, registers showOilList for that result, so the list
 * appears when the response comes in. A row tap posts a detail-link request through
 * OilLinkViewModel, and openDetailUrl receives that result and opens it in a web view. Each row
 * shows the station's prices, savings, tags and voucher line, and its distance area opens a map.
 */
package app.paysuccess;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.home.req.OilLinkReq;
import com.calvator.car.business.home.req.OilListReq;
import com.calvator.car.business.home.res.OilLinkRes;
import com.calvator.car.business.home.res.OilListRes;
import com.calvator.car.business.oilcard.PelleNexTabActivity;
import com.calvator.car.business.store.CarWashMapActivity;
import com.calvator.car.business.store.res.StoreMapBean;
import com.calvator.car.config.Config;
import com.calvator.car.view.recycleview.YRecyclerView;
import com.umeng.analytics.MobclickAgent;

import app.fragment.ArgumentFragment;
import app.ui.state.BaseStateView;

import org.byteam.superadapter.SuperViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.AppHelper;
import app.util.AppUtils;
import app.util.DecimalUtils;
import app.util.FrescoImageLoader;

import viewmodel.AdViewModels;

import org.byteam.superadapter.SuperAdapter;

public class OilStationView extends BaseStateView {

    private SimpleDraweeView    goImage;
    private TextView            titleView;
    private TextView            subtitleView;
    private SimpleDraweeView    discountImage;
    private YRecyclerView       recyclerView;
    private TextView            moreButton;
    /**
     * Set only by the activity constructor and compared by loadOilList against three configured
     * order types; the fragment constructor leaves it unset.
     */
    private String              orderType;
    /**
     * The activity passed to bindViewModels. It serves the list view model, the adapter, analytics
     * and the "more" screen. It is kept apart from the inherited activity field, which drives the
     * link view model and the map.
     */
    private BaseActivity        activity2;

    public OilStationView(BaseActivity activity, View viewGroup, String type) {
        super(activity, viewGroup);
        orderType = type;
        bindViewModels(activity);
    }

    public OilStationView(ArgumentFragment fragment, View viewGroup) {
        super(fragment, viewGroup);
        // fragment.self supplies the activity that owns the view models and observers.
        bindViewModels(fragment.self);
    }

    /**
     * The link observer is registered only when the inherited activity is non-null.
     * openStationDetail checks the same field before posting, so without it row taps open nothing.
     */
    private void bindViewModels(final BaseActivity activity3) {
        activity2 = activity3;
        activity3.getViewModel(AdViewModels.OilListViewModel.class)
                .getResult().observe(activity3, this::showOilList);

        if(activity!=null){
            activity.getViewModel(AdViewModels.OilLinkViewModel.class)
                    .getResult().observe(activity, this::openDetailUrl);
        }

    }

    /**
     * A null result is ignored; otherwise the detail URL opens through AppUtils.openWebView.
     */
    private void openDetailUrl(OilLinkRes oilLinkRes){
        if(oilLinkRes!=null){
            AppUtils.openWebView(activity,oilLinkRes.getDetailUrl(),null);
        }

    }

    private void onMoreClick(View v) {
        MobclickAgent.onEvent(activity2, "pay_success_oil_station_more");
        PelleNexTabActivity.startActivity(activity2);
    }

    private void showOilList(OilListRes oilListRes) {
        // The section starts hidden and is shown again only for a non-null, non-empty list.
        setVisible(false);
        if ((null != oilListRes) && (null != oilListRes.getList()) && (oilListRes.getList().size() > 0)) {
            setVisible(true);
            titleView.setText(oilListRes.getTitle());
            subtitleView.setText(oilListRes.getSubtitle());
            // With no goImg the image view is hidden rather than left showing an older picture.
            if (TextUtils.isEmpty(oilListRes.getGoImg())) {
                goImage.setVisibility(View.GONE);
            } else {
                goImage.setVisibility(View.VISIBLE);
                FrescoImageLoader.showUrlScaled(goImage, oilListRes.getGoImg(), 2.0F);
            }

            FrescoImageLoader.showUrlScaled(discountImage, oilListRes.getDiscountImg(), 2.0F);

            int itemCount       = oilListRes.getList().size();
            List<OilListRes.ListBean> beans = oilListRes.getList();

            // subList keeps only the first four entries, so seven stations give four rows.
            if (itemCount > 4) {
                beans = oilListRes.getList().subList(0, 4);
            }
            recyclerView.bindAdapter(new SuperAdapter<OilListRes.ListBean>(activity2, beans, R.layout.item_gas) {

                @Override
                public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, final OilListRes.ListBean bean) {
                    // Holders are reused, so each optional view is first set to GONE and then
                    // shown again only for data this bean has.
                    if (bean != null) {
                        holder.setOnClickListener(R.id.item_gas_distanceclick, v -> openMap(bean, v));
                        if (!TextUtils.isEmpty(bean.getGasLogoBig())) {
                            FrescoImageLoader.showImage((SimpleDraweeView) holder.getView(R.id.item_gas_img), bean.getGasLogoBig());
                        } else {
                            FrescoImageLoader.showResource((SimpleDraweeView) holder.getView(R.id.item_gas_img), R.mipmap.icon_default_oil);
                        }
                        holder.setText(R.id.item_gas_name, bean.getGasName());
                        holder.setText(R.id.item_gas_address, bean.getGasAddress());
                        holder.setText(R.id.item_gas_distance, AppUtils.formatDistance(bean.getDistance()));

                        holder.setVisibility(R.id.item_gas_splite1, View.GONE);
                        holder.setVisibility(R.id.item_gas_hints, View.GONE);
                        LinearLayout labelLinear = holder.getView(R.id.item_gas_hints);
                        // Removing the old tag views stops tags from an earlier bind of this
                        // holder from piling up.
                        labelLinear.removeAllViews();
                        List<OilListRes.LabelMap> labelMap = bean.getLabelMap();
                        if (labelMap != null && labelMap.size() > 0) {
                            holder.setVisibility(R.id.item_gas_splite1, View.VISIBLE);
                            holder.setVisibility(R.id.item_gas_hints, View.VISIBLE);

                            // Each label inflates one tag view, with an icon from getTagNameByType
                            // and text from getTagDescription.
                            for (int index = 0; index < labelMap.size(); index++) {
                                View item = AppUtils.inflateView(holder.itemView.getContext(), R.layout.item_gas_tag);
                                ImageView tagName = item.findViewById(R.id.item_gas_tagname);
                                TextView tagHint =  item.findViewById(R.id.item_gas_taghint);
                                tagName.setImageResource(labelMap.get(index).getTagNameByType());
                                tagHint.setText(labelMap.get(index).getTagDescription());
                                labelLinear.addView(item);
                            }
                        }

                        // Only the first price entry is used, and each access casts it to
                        // OilPriceListBean.
                        List oilPriceList = bean.getOilPriceList();

                        int itemPosition = layoutPosition;

                        TextView priceOld = holder.getView(R.id.item_gas_oldprice);
                        priceOld.setVisibility(View.GONE);
                        holder.setVisibility(R.id.item_gas_yprice, View.GONE);
                        holder.setVisibility(R.id.item_gas_price, View.GONE);
                        holder.setVisibility(R.id.item_gas_unit, View.GONE);

                        holder.setVisibility(R.id.item_gas_desprice1hint, View.GONE);
                        holder.setVisibility(R.id.item_gas_desprice1img, View.GONE);
                        holder.setVisibility(R.id.item_gas_desprice1, View.GONE);


                        holder.setVisibility(R.id.item_gas_desprice2img, View.GONE);
                        holder.setVisibility(R.id.item_gas_desprice2hint, View.GONE);
                        holder.setVisibility(R.id.item_gas_desprice2, View.GONE);

                        // The divider under a row is hidden only for the last row; with four rows,
                        // position 3 gets none.
                        holder.setVisibility(R.id.item_gas_splite2, getCount() - 1 == itemPosition ? View.GONE : View.VISIBLE);


                        if (oilPriceList != null && oilPriceList.size() > 0 && oilPriceList.get(0) != null) {
                            holder.setVisibility(R.id.item_gas_yprice, View.VISIBLE);
                            holder.setVisibility(R.id.item_gas_price, View.VISIBLE);
                            holder.setVisibility(R.id.item_gas_unit, View.VISIBLE);
                            // priceYfq is the main price shown, with trailing zeros trimmed from
                            // its text.
                            holder.setText(R.id.item_gas_price, AppUtils.trimTrailingZeros((((OilListRes.ListBean.OilPriceListBean) oilPriceList.get(0)).getPriceYfq()) + ""));
                            // A positive priceGun adds a struck-through station price. If priceGun
                            // exceeds priceYfq, the row also shows the difference: 8.0 and 7.0
                            // give 1.0 in desprice2.
                            if (((OilListRes.ListBean.OilPriceListBean) oilPriceList.get(0)).getPriceGun() > 0) {
                                priceOld.setVisibility(View.VISIBLE);
                                // setFlags replaces all paint flags, so anti-aliasing is passed in
                                // together with the strike-through.
                                priceOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
                                priceOld.getPaint().setAntiAlias(true);
                                priceOld.setText(String.format("油站价￥%s", AppUtils.trimTrailingZeros(((OilListRes.ListBean.OilPriceListBean) oilPriceList.get(0)).getPriceGun() + "")));

                                double dis = DecimalUtils.subtractDecimal(((OilListRes.ListBean.OilPriceListBean) oilPriceList.get(0)).getPriceGun() + "", ((OilListRes.ListBean.OilPriceListBean) oilPriceList.get(0)).getPriceYfq() + "");
                                if (dis > 0) {
                                    holder.setVisibility(R.id.item_gas_desprice2img, View.VISIBLE);
                                    holder.setVisibility(R.id.item_gas_desprice2hint, View.VISIBLE);
                                    holder.setVisibility(R.id.item_gas_desprice2, View.VISIBLE);
                                    holder.setText(R.id.item_gas_desprice2, AppUtils.trimTrailingZeros(dis + ""));
                                }
                            }

                            // Only rows with a price entry open station detail on tap.
                            // itemPosition is the layout position at bind time and becomes the
                            // analytics index.
                            holder.setOnClickListener(R.id.item_gas_rootview, v -> openStationDetail(itemPosition, bean,v));
                            // desprice1 shows priceOfficial minus priceYfq, and only when that
                            // difference is above zero.
                            double dis2 = DecimalUtils.subtractDecimal(((OilListRes.ListBean.OilPriceListBean) oilPriceList.get(0)).getPriceOfficial() + "", ((OilListRes.ListBean.OilPriceListBean) oilPriceList.get(0)).getPriceYfq() + "");
                            if (dis2 > 0) {
                                holder.setVisibility(R.id.item_gas_desprice1img, View.VISIBLE);
                                holder.setVisibility(R.id.item_gas_desprice1hint, View.VISIBLE);
                                holder.setVisibility(R.id.item_gas_desprice1, View.VISIBLE);
                                holder.setText(R.id.item_gas_desprice1, AppUtils.trimTrailingZeros(dis2 + ""));
                            }
                        }

                        // A voucher shows its coupon description line; without one the line is
                        // hidden.
                        OilListRes.VoucherBean voucherbean = bean.getVoucher();
                        if (voucherbean != null) {
                            holder.setVisibility(R.id.tv_ticket, View.VISIBLE);
                            holder.setText(R.id.tv_ticket, voucherbean.getCouponDescription());
                        } else {
                            holder.setVisibility(R.id.tv_ticket, View.GONE);
                        }

                    }
                }

                // Logs the tap with the row index formatted by padTwoDigits. It then builds an
                // OilLinkReq from the station's id, coordinates and data type. The response comes
                // back through openDetailUrl.
                private void openStationDetail(int index, OilListRes.ListBean bean, View v){
                    Map<String, String> map = new HashMap<>();
                    map.put("info", AppUtils.padTwoDigits(index));
                    MobclickAgent.onEvent(OilStationView.getActivity(OilStationView.this), "pay_success_oil_station", map);
                    OilLinkReq req = new OilLinkReq();
                    req.setGasId(bean.getGasId());
                    req.setCusumerLatitude(bean.getGasAddressLatitude());
                    req.setCusumerLongitude(bean.getGasAddressLongitude());
                    req.setDataType(bean.getDataType());
                    // The request goes through the inherited activity's OilLinkViewModel, the same
                    // one bindViewModels observes, and is skipped when that activity is null.
                    if (OilStationView.getBaseActivity(OilStationView.this) != null) {
                        OilStationView.getContextActivity(OilStationView.this).getViewModel(AdViewModels.OilLinkViewModel.class).requestPostWithClass("/v6_4/fleetin/station/stationDetailUrl", req, OilLinkRes.class);
                    }
                }

                // Opens the map screen on the station's coordinates, address and name.
                private void openMap(OilListRes.ListBean bean,View v){
                    CarWashMapActivity.startActivity(OilStationView.getPageActivity(OilStationView.this), new StoreMapBean(bean.getGasAddressLatitude(),
                            bean.getGasAddressLongitude(), bean.getGasAddress(), bean.getGasName()));
                }
            });

        }
        // Runs for every result, empty or not; a tap logs an event and starts PelleNexTabActivity
        // with activity2.
        moreButton.setVisibility(View.VISIBLE);
        moreButton.setOnClickListener(v->onMoreClick(v));
    }

    /**
     * These static accessors let the anonymous adapter reach the enclosing view's activities.
     * Three of them return the inherited activity and getActivity returns activity2.
     */
    public  static BaseActivity getBaseActivity(OilStationView view){
        return view.activity;
    }

    public  static BaseActivity getContextActivity(OilStationView oilStationView) {
        return oilStationView.activity;
    }

    public  static BaseActivity getPageActivity(OilStationView oilStationView) {
        return oilStationView.activity;
    }

    public  static BaseActivity getActivity(OilStationView oilStationView) {
        return oilStationView.activity2;
    }

    @Override
    public void initView() {
        goImage         = findView(R.id.paysuccessful_recommend_img);
        titleView       = findView(R.id.paysuccessful_recommend_name);
        subtitleView    = findView(R.id.paysuccessful_recommend_des);
        discountImage   = findView(R.id.paysuccessful_recommend_hint);
        recyclerView    = findView(R.id.paysuccessful_recommend_recycler);
        recyclerView.configure();
        recyclerView.setCanScroll(false);
        moreButton      = findView(R.id.paysuccessful_recommend_btn);
    }

    public void loadOilList() {
        // Hides the section until a result arrives. Only the XC, XBY and PQ order types post the
        // list request, with AppHelper's city and the loading indicator turned off; the response
        // reaches showOilList.
        setVisible(false);
        if ((TextUtils.equals(Config.OrderType.XC.getValues(), orderType))
                || (TextUtils.equals(Config.OrderType.XBY.getValues(), orderType))
                || (TextUtils.equals(Config.OrderType.PQ.getValues(), orderType))) {
            activity2.getViewModel(AdViewModels.OilListViewModel.class).setShowLoading(false).requestPostWithClass("/v6_4/fleetin/station/list", new OilListReq(AppHelper.getCity(), 1), OilListRes.class);
        }
    }
}
