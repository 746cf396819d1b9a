/*
 * Binds a list of wrapped items to list rows, drawing each item either as a car-wash store row or
 * as a gas-station row according to the item's type. getView inflates a layout once per recycled
 * view and keeps its child views in a holder stored as the view's tag. On every bind it first
 * hides or clears the optional parts, then shows them again from the current item, because a
 * recycled row still carries the previous item's state. A coupon card appears in the row at
 * position 10 only when a gift has been given through setPayEndGift and the coupon callback came
 * in through the three-argument constructor. Service taps go to the public service-buy listener,
 * coupon taps go to the string callback, and taps on a gas row's distance area open a map screen.
 */
package com.calvator.car.business.store.adapter;

import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callback2.ResultCallback2;
import callback.ServiceBuyClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.base.adpter.XYBaseAdapter;
import com.calvator.car.business.carwash.res.StoreEvaluateLabelDataRes;
import com.calvator.car.business.home.res.HomeListData;
import com.calvator.car.business.home.res.OilListRes;
import com.calvator.car.business.order.res.PayCompletedRes;
import com.calvator.car.business.store.CarWashMapActivity;
import com.calvator.car.business.store.res.StoreMapBean;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.AppUtils;
import app.util.DecimalUtils;
import app.util.FrescoImageLoader;
import app.util.PrefsUtil;

import display.DensityUtil;

import app.carwash.ui2.StoreServiceViewHolder;

/**
 * title : 洗车门店列表
 */
public class CarWashStoreListAdapter extends XYBaseAdapter<HomeListData<Serializable>> {

    /**
     * Used to inflate the coupon card, to log analytics events and to start the map activity, and
     * it is passed to each StoreServiceViewHolder.
     */
    private BaseActivity context;
    /**
     * Gift data for the coupon card, given through setPayEndGift. When it is null no card is
     * built, and coupon taps pass nothing on.
     */
    private PayCompletedRes.PayEndGift payEndGift;
    /**
     * Receives a tapped service together with the store that owns it. Whether it is null is also
     * passed to bindServiceDetail as its third argument, so it should be set before rows are
     * bound.
     */
    public ServiceBuyClickListener<StoreEvaluateLabelDataRes.CarWashStoreListBean.ServiceListBean, StoreEvaluateLabelDataRes.CarWashStoreListBean> mIgetTwoServiceListBean;
    /**
     * Receives the gift's ticket id when the coupon's go view is tapped. Only the three-argument
     * constructor sets it, so an adapter built with the two-argument constructor never shows the
     * coupon card.
     */
    private ResultCallback2<String> mIgetOneT;
    /**
     * Values that each item's getItemType is compared against in getView. A type matching neither
     * leaves convertView unbound and returns it as given.
     */
    public static final int ViewTypeCarWash = 0;
    public static final int ViewTypeOilStore = 1;

    /**
     * ListView needs every getItemViewType result to lie in 0 to count minus 1, and it keeps one
     * recycle pool per type. Because of this, a convertView always comes from the same kind of
     * layout, which the holder casts in getView rely on.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Builds the adapter without a coupon callback, so mIgetOneT stays null and the coupon card
     * never shows.
     */
    public CarWashStoreListAdapter(List<HomeListData<Serializable>> data, BaseActivity context) {
        super(data, context);
        this.context = context;
    }

    /**
     * Same as the two-argument constructor, but it also stores the callback that, together with a
     * gift, turns on the coupon card at position 10.
     */
    public CarWashStoreListAdapter(List<HomeListData<Serializable>> data, BaseActivity context, ResultCallback2<String> iGetOneT) {
        super(data, context);
        this.context = context;
        mIgetOneT = iGetOneT;
    }

    /**
     * Returns the HomeListData wrapper itself, not the store bean inside it.
     */
    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    /**
     * The item's own type decides the layout. The data behind it must match that type, because
     * getView casts getData() to the bean of that branch.
     */
    @Override
    public int getItemViewType(int position) {
        return data.get(position).getItemType();
    }

    /**
     * Picks a branch by view type. Each branch reuses or creates a holder, resets the row's
     * optional parts, and then fills them from the item. The same convertView is returned, whether
     * newly inflated or recycled.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == ViewTypeCarWash) {
            CarWashViewHolder holder;
            // Inflates the layout only when nothing is recycled and looks up each child once. The
            // holder goes into the view's tag so that later binds skip the findViewById calls.
            if (convertView == null) {
                holder = new CarWashViewHolder();
                convertView = AppUtils.inflateView(parent.getContext(), R.layout.item_car_washlist);
                CarWashViewHolder.setItemLayout(holder, convertView.findViewById(R.id.carWashItemLin));
                CarWashViewHolder.setCarWashViews(holder, (LinearLayout) convertView.findViewById(R.id.car_wash_views));
                CarWashViewHolder.setShopName(holder, (TextView) convertView.findViewById(R.id.carwashdetails_shopname));
                CarWashViewHolder.setPrice(holder, (TextView) convertView.findViewById(R.id.priceTex));
                CarWashViewHolder.setItemPrice(holder, convertView.findViewById(R.id.item_price));
                CarWashViewHolder.setChainStore(holder, convertView.findViewById(R.id.item_chainstore));
                CarWashViewHolder.setChainStore1(holder, convertView.findViewById(R.id.item_chainstore1));
                CarWashViewHolder.setScore(holder, (TextView) convertView.findViewById(R.id.scoreTex));
                CarWashViewHolder.setOrderNum(holder, (TextView) convertView.findViewById(R.id.carwashdetails_ordernum));
                CarWashViewHolder.setAddress(holder, (TextView) convertView.findViewById(R.id.carwashdetails_address));
                CarWashViewHolder.setRestingLayout(holder, (LinearLayout) convertView.findViewById(R.id.resting_layout));
                CarWashViewHolder.setRestingTime(holder, (TextView) convertView.findViewById(R.id.resting_time));
                CarWashViewHolder.setDistance(holder, (TextView) convertView.findViewById(R.id.carwashdetails_distance));
                CarWashViewHolder.setDoorPhoto(holder, (SimpleDraweeView) convertView.findViewById(R.id.doorPhotoImg));
                CarWashViewHolder.setPauseBusiness(holder, (TextView) convertView.findViewById(R.id.pauseBusinessTex));
                CarWashViewHolder.setRecoverBusiness(holder, (TextView) convertView.findViewById(R.id.carwashdetails_recoverbusiness));
                CarWashViewHolder.setCommentText(holder, (TextView) convertView.findViewById(R.id.item_carwash_commenttext));
                CarWashViewHolder.setCommentLayout(holder, convertView.findViewById(R.id.item_carwash_commentlayout));
                CarWashViewHolder.setServiceLayout(holder, (LinearLayout) convertView.findViewById(R.id.car_wash_item_servicelayout));
                CarWashViewHolder.setBrandImage(holder, (SimpleDraweeView) convertView.findViewById(R.id.item_carwash_commentimg));
                CarWashViewHolder.setBuyTag(holder, convertView.findViewById(R.id.item_carwash_buytag));
                CarWashViewHolder.setCommentLayouts(holder, (LinearLayout) convertView.findViewById(R.id.item_carwash_commentlayouts));
                CarWashViewHolder.setViewMore(holder, convertView.findViewById(R.id.view_more));
                convertView.setTag(holder);
            } else {
                holder = (CarWashViewHolder) convertView.getTag();
            }
            // Car-wash typed items must carry a CarWashStoreListBean, or this cast throws
            // ClassCastException. The variable is final so that the service lambdas can capture
            // it.
            final StoreEvaluateLabelDataRes.CarWashStoreListBean data = (StoreEvaluateLabelDataRes.CarWashStoreListBean) this.data.get(position).getData();
            // A null bean hides the whole item layout and returns early. The else branch makes it
            // visible again, because a recycled row may have been hidden by an earlier null item.
            if (data == null) {
                CarWashViewHolder.getItemLayout(holder).setVisibility(View.GONE);
                return convertView;
            } else {
                CarWashViewHolder.getItemLayout(holder).setVisibility(View.VISIBLE);
            }

            // These four are hidden on every bind. Of them, only chainStore1 is ever shown again,
            // and only for chain stores.
            CarWashViewHolder.getPrice(holder).setVisibility(View.GONE);
            CarWashViewHolder.getItemPrice(holder).setVisibility(View.GONE);
            CarWashViewHolder.getChainStore(holder).setVisibility(View.GONE);
            CarWashViewHolder.getChainStore1(holder).setVisibility(View.GONE);

            //商户标签
            if (!TextUtils.isEmpty(data.getBrandImage())) {
                FrescoImageLoader.showUrlWithSize(CarWashViewHolder.getBrandImage(holder), data.getBrandImage(), 0, DensityUtil.dp2px(15.0F));
            } else {
                FrescoImageLoader.showResource(CarWashViewHolder.getBrandImage(holder), R.mipmap.icon_default_head);
            }
            //连锁品牌
            if (data.isChain()) {
                CarWashViewHolder.getChainStore1(holder).setVisibility(View.VISIBLE);
            }
            CarWashViewHolder.getShopName(holder).setText(AppUtils.defaultString(data.getShopName()));


            // An empty or null rating is shown as "0", not as a blank.
            if (TextUtils.isEmpty(data.getRating())) {
                CarWashViewHolder.getScore(holder).setText("0");
            } else {
                CarWashViewHolder.getScore(holder).setText(data.getRating());
            }

            // Hidden by default; it is shown again below only when the store has more than three
            // services.
            CarWashViewHolder.getViewMore(holder).setVisibility(View.GONE);

            if (data != null) {
                // Service rows are added by hand below, so the old ones must be removed first.
                // Otherwise a recycled row would pile up rows from several stores.
                CarWashViewHolder.getServiceLayout(holder).removeAllViews();
                List<StoreEvaluateLabelDataRes.CarWashStoreListBean.ServiceListBean> serviceList = data.getServiceList();
                if (serviceList != null && serviceList.size() > 0) {
                    final int size = serviceList.size();
                    int tempSize = size;
                    // at most three services are shown, the rest behind "view more"
                    if (tempSize > 3) {
                        CarWashViewHolder.getViewMore(holder).setVisibility(View.VISIBLE);
                        tempSize = 3;
                    }
                    // Caps the loop at three. For example, with five services, size is 5, tempSize
                    // becomes 3 and view more is shown, while with two services both rows are
                    // drawn and view more stays hidden.
                    int tempSize2 = tempSize;
                    // The counter moves forward inside the bindServiceDetail call, not in the for
                    // header.
                    for (int i = 0; i < tempSize2; ) {
                        // A new service view is inflated for each row on every bind. The lambda
                        // captures this bind's final store bean, so a tap reports the store the
                        // row currently shows.
                        StoreServiceViewHolder storeServiceViewHolder = new StoreServiceViewHolder(context, AppUtils.inflateView(parent.getContext(), R.layout.include_store_service), serviceDetail -> {
                            onServiceSelected(data, serviceDetail);
                        });
                        // The value is read first and i is then incremented, so the second
                        // argument is false only for the last drawn row. With three rows, i goes 0
                        // to 1 (true), 1 to 2 (true), then 2 to 3 (false).
                        storeServiceViewHolder.bindServiceDetail(serviceList.get(i), ++i != tempSize2, null != mIgetTwoServiceListBean);
                        // Each service row fills the width and is 61 dp tall.
                        CarWashViewHolder.getServiceLayout(holder).addView(storeServiceViewHolder.view, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(61));
                    }
                }
            }

            //订单数
            if (TextUtils.isEmpty(data.getOrderNum())) {
                CarWashViewHolder.getOrderNum(holder).setText("0");
            } else {
                CarWashViewHolder.getOrderNum(holder).setText(data.getOrderNum());
            }
            //评价
            CarWashViewHolder.getBuyTag(holder).setVisibility(View.GONE);
            CarWashViewHolder.getCommentLayout(holder).setVisibility(View.GONE);
            CarWashViewHolder.getCommentLayouts(holder).setVisibility(View.GONE);
            if (!TextUtils.isEmpty(data.getShowEvaluateText())) {
                CarWashViewHolder.getCommentText(holder).setText(data.getShowEvaluateText());
                CarWashViewHolder.getCommentLayout(holder).setVisibility(View.VISIBLE);
                CarWashViewHolder.getCommentLayouts(holder).setVisibility(View.VISIBLE);
            }
            // This check runs after the text check, so a bought store with no evaluate text still
            // shows the outer layout and the buy tag, but not the text block.
            if (data.isBuy()) {
                CarWashViewHolder.getBuyTag(holder).setVisibility(View.VISIBLE);
                CarWashViewHolder.getCommentLayouts(holder).setVisibility(View.VISIBLE);
            }
            //地址信息
            CarWashViewHolder.getAddress(holder).setText(AppUtils.defaultString(data.getAddress()));
            //门面图片
            CarWashViewHolder.getDoorPhoto(holder).getHierarchy().setPlaceholderImage(R.mipmap.xcmdmr);
            if (!TextUtils.isEmpty(data.getDoorPhotoUrl())) {
                FrescoImageLoader.showImage(CarWashViewHolder.getDoorPhoto(holder), data.getDoorPhotoUrl());
            } else {
                FrescoImageLoader.showResource(CarWashViewHolder.getDoorPhoto(holder), R.mipmap.xcmdmr);
            }
            //距离显示
            CarWashViewHolder.getDistance(holder).setText(AppUtils.formatDistance(data.getDistance()));
            CarWashViewHolder.getDistance(holder).setVisibility(View.VISIBLE);

            //歇业
            CarWashViewHolder.getRestingLayout(holder).setVisibility(View.GONE);

            // A status of exactly "3" shows the pause label and a resume line built from the end
            // time, and it skips the isOpen check. Any other status hides those two views, and the
            // hours strip then depends only on isOpen.
            if (!TextUtils.isEmpty(data.getIsStatus()) && data.getIsStatus().equals("3")) {//歇业
                CarWashViewHolder.getPauseBusiness(holder).setVisibility(View.VISIBLE);
                CarWashViewHolder.getRecoverBusiness(holder).setText(String.format("%s 恢复营业", AppUtils.defaultString(data.getEndTime())));
                CarWashViewHolder.getRecoverBusiness(holder).setVisibility(View.VISIBLE);
            } else {
                CarWashViewHolder.getPauseBusiness(holder).setVisibility(View.GONE);
                CarWashViewHolder.getRecoverBusiness(holder).setVisibility(View.GONE);
                if (!data.isOpen()) {
                    CarWashViewHolder.getRestingLayout(holder).setVisibility(View.VISIBLE);
                    // Shows the hours as start, a dash, then end. For example, start "08:00" and
                    // end "20:00" become "08:00-20:00".
                    CarWashViewHolder.getRestingTime(holder).setText(String.format("%s-%s", data.getOpenTimeStart(), data.getOpenTimeEnd()));
                }
            }


            // Clears this container on every bind, so the coupon card stays only on the row bound
            // at position 10 and does not follow a recycled view to other positions.
            CarWashViewHolder.getCarWashViews(holder).removeAllViews();

            // All three must hold: the row is at position 10, a gift is set, and a coupon callback
            // exists. Missing any one of them means no card.
            if (position == 10 && null != payEndGift && null != mIgetOneT) {
                final View envelopeView = AppUtils.inflateView(context, R.layout.item_red_envelope);
                // Registering a listener makes the card clickable, so touches on the card itself
                // are handled by the card.
                envelopeView.setOnClickListener(view -> {

                });
                CarWashViewHolder.getCarWashViews(holder).addView(envelopeView);

                final TextView titleText = envelopeView.findViewById(R.id.red_envelope_title);

                // Builds HTML in which only the amount is coloured. The amount is the gift's
                // reduce value, turned into a string and then passed through trimTrailingZeros.
                final String title = "送您一张<font color='#FF5C00'>¥" + AppUtils.trimTrailingZeros("" + payEndGift.getRuleReduce()) + "</font>洗车券";

                // Html.fromHtml turns the font tag into coloured text. Plain setText would show
                // the tag characters.
                titleText.setText(Html.fromHtml(title));

                final TextView desTV = envelopeView.findViewById(R.id.red_envelope_des);
                // Puts the gift's term, in days, into the description text.
                desTV.setText(String.format("先到先得 有效期只有%s天", "" + payEndGift.getTerm()));
                final TextView desView = envelopeView.findViewById(R.id.red_envelope_go);
                // Only this go view forwards the tap to onCouponClick; the rest of the card does
                // not.
                desView.setOnClickListener(vi -> {
                    onCouponClick(vi);
                });
            }

        } else if (getItemViewType(position) == ViewTypeOilStore) {
            // Gas-station row. Its holder pattern is the same as in the car-wash branch, but with
            // the gas layout.
            OilViewHolder holder;
            if (convertView == null) {
                holder = new OilViewHolder();
                convertView = AppUtils.inflateView(parent.getContext(), R.layout.item_gas);
                OilViewHolder.setHintsLayout(holder, (LinearLayout) convertView.findViewById(R.id.item_gas_hints));
                OilViewHolder.setImage(holder, (SimpleDraweeView) convertView.findViewById(R.id.item_gas_img));
                OilViewHolder.setName(holder, (TextView) convertView.findViewById(R.id.item_gas_name));
                OilViewHolder.setAddress(holder, (TextView) convertView.findViewById(R.id.item_gas_address));
                OilViewHolder.setDistance(holder, (TextView) convertView.findViewById(R.id.item_gas_distance));
                OilViewHolder.setOldPrice(holder, (TextView) convertView.findViewById(R.id.item_gas_oldprice));
                OilViewHolder.setYPrice(holder, (TextView) convertView.findViewById(R.id.item_gas_yprice));
                OilViewHolder.setPrice(holder, (TextView) convertView.findViewById(R.id.item_gas_price));
                OilViewHolder.setUnit(holder, (TextView) convertView.findViewById(R.id.item_gas_unit));
                OilViewHolder.setDesPrice1Hint(holder, (TextView) convertView.findViewById(R.id.item_gas_desprice1hint));
                OilViewHolder.setDesPrice1Img(holder, convertView.findViewById(R.id.item_gas_desprice1img));
                OilViewHolder.setDesPrice1(holder, (TextView) convertView.findViewById(R.id.item_gas_desprice1));
                OilViewHolder.setDesPrice2Img(holder, convertView.findViewById(R.id.item_gas_desprice2img));
                OilViewHolder.setDesPrice2Hint(holder, (TextView) convertView.findViewById(R.id.item_gas_desprice2hint));
                OilViewHolder.setDesPrice2(holder, (TextView) convertView.findViewById(R.id.item_gas_desprice2));
                OilViewHolder.setSplitLine(holder, convertView.findViewById(R.id.item_gas_splite1));
                OilViewHolder.setDistanceClick(holder, convertView.findViewById(R.id.item_gas_distanceclick));
                OilViewHolder.setTicketTag(holder, (TextView) convertView.findViewById(R.id.tv_ticket));
                convertView.setTag(holder);
            } else {
                holder = (OilViewHolder) convertView.getTag();
            }

            // Every price and discount view is hidden before binding. They become visible only
            // when the first price entry, or its differences, support them.
            OilViewHolder.getOldPrice(holder).setVisibility(View.GONE);
            OilViewHolder.getYPrice(holder).setVisibility(View.GONE);
            OilViewHolder.getPrice(holder).setVisibility(View.GONE);
            OilViewHolder.getUnit(holder).setVisibility(View.GONE);
            OilViewHolder.getDesPrice1Hint(holder).setVisibility(View.GONE);
            OilViewHolder.getDesPrice1Img(holder).setVisibility(View.GONE);
            OilViewHolder.getDesPrice1(holder).setVisibility(View.GONE);
            OilViewHolder.getDesPrice2Img(holder).setVisibility(View.GONE);
            OilViewHolder.getDesPrice2Hint(holder).setVisibility(View.GONE);
            OilViewHolder.getDesPrice2(holder).setVisibility(View.GONE);

            // Gas-typed items must carry an OilListRes.ListBean. When it is null, only the resets
            // above apply, and the other fields keep whatever the recycled view last showed.
            final OilListRes.ListBean data = (OilListRes.ListBean) this.data.get(position).getData();
            if (null != data) {
                // A new listener is set on every bind so that it captures this row's station, not
                // the one shown before recycling.
                OilViewHolder.getDistanceClick(holder).setOnClickListener(v -> {
                    onGasItemClick(data, v);
                });
                OilViewHolder.getImage(holder).getHierarchy().setPlaceholderImage(R.mipmap.icon_default_oil);
                if (!TextUtils.isEmpty(data.getGasLogoBig())) {
                    FrescoImageLoader.showImage(OilViewHolder.getImage(holder), data.getGasLogoBig());
                } else {
                    FrescoImageLoader.showResource(OilViewHolder.getImage(holder), R.mipmap.icon_default_oil);
                }
                OilViewHolder.getName(holder).setText(data.getGasName());
                OilViewHolder.getAddress(holder).setText(data.getGasAddress());
                OilViewHolder.getDistance(holder).setText(AppUtils.formatDistance(data.getDistance()));
                // The split line and the tag strip start hidden and empty. They show only when the
                // station has at least one label.
                OilViewHolder.getSplitLine(holder).setVisibility(View.GONE);
                OilViewHolder.getHintsLayout(holder).setVisibility(View.GONE);
                OilViewHolder.getHintsLayout(holder).removeAllViews();
                List<OilListRes.LabelMap> labelList = data.getLabelMap();
                if (labelList != null && labelList.size() > 0) {
                    OilViewHolder.getSplitLine(holder).setVisibility(View.VISIBLE);
                    OilViewHolder.getHintsLayout(holder).setVisibility(View.VISIBLE);
                    // Adds one tag view per label. getTagNameByType supplies an image resource id,
                    // and the description goes into the text beside it.
                    for (int i = 0; i < labelList.size(); i++) {
                        final View envelopeView = AppUtils.inflateView(parent.getContext(), R.layout.item_gas_tag);
                        ImageView tagName = envelopeView.findViewById(R.id.item_gas_tagname);
                        TextView tagHint = envelopeView.findViewById(R.id.item_gas_taghint);
                        tagName.setImageResource(labelList.get(i).getTagNameByType());
                        tagHint.setText(labelList.get(i).getTagDescription());
                        OilViewHolder.getHintsLayout(holder).addView(envelopeView);
                    }
                }
                List<OilListRes.ListBean.OilPriceListBean> priceList = data.getOilPriceList();
                // Only the first price entry is used. The list must be non-empty and its first
                // element non-null before the price, yuan sign and unit are shown.
                if (null != priceList && priceList.size() > 0 && priceList.get(0) != null) {
                    OilViewHolder.getPrice(holder).setVisibility(View.VISIBLE);
                    OilViewHolder.getYPrice(holder).setVisibility(View.VISIBLE);
                    OilViewHolder.getUnit(holder).setVisibility(View.VISIBLE);
                    OilViewHolder.getPrice(holder).setText(AppUtils.trimTrailingZeros("" + priceList.get(0).getPriceYfq()));
                    // The struck-through station price shows only for a positive gun price.
                    // setFlags replaces all paint flags, which is why strike-through and
                    // anti-alias are set together.
                    if (priceList.get(0).getPriceGun() > 0) {
                        OilViewHolder.getOldPrice(holder).setVisibility(View.VISIBLE);
                        OilViewHolder.getOldPrice(holder).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        OilViewHolder.getOldPrice(holder).getPaint().setAntiAlias(true);
                        OilViewHolder.getOldPrice(holder).setText(String.format("油站价￥%s", AppUtils.trimTrailingZeros("" + priceList.get(0).getPriceGun())));
                        // The gun price minus the app price, both passed as Double.toString
                        // strings. A difference of zero or less leaves the second discount group
                        // hidden.
                        double price = DecimalUtils.subtractDecimal(Double.toString(priceList.get(0).getPriceGun()), Double.toString(priceList.get(0).getPriceYfq()));
                        if (price > 0) {
                            OilViewHolder.getDesPrice2Img(holder).setVisibility(View.VISIBLE);
                            OilViewHolder.getDesPrice2Hint(holder).setVisibility(View.VISIBLE);
                            OilViewHolder.getDesPrice2(holder).setVisibility(View.VISIBLE);
                            OilViewHolder.getDesPrice2(holder).setText(String.format("降%s", AppUtils.trimTrailingZeros(Double.toString(price))));
                        }
                    }
                    // The official price minus the app price. This runs even when the gun price is
                    // not positive, so the first discount group does not depend on the old-price
                    // row.
                    double priceSub = DecimalUtils.subtractDecimal(Double.toString(priceList.get(0).getPriceOfficial()), Double.toString(priceList.get(0).getPriceYfq()));
                    if (priceSub > 0) {
                        OilViewHolder.getDesPrice1Img(holder).setVisibility(View.VISIBLE);
                        OilViewHolder.getDesPrice1Hint(holder).setVisibility(View.VISIBLE);
                        OilViewHolder.getDesPrice1(holder).setVisibility(View.VISIBLE);
                        OilViewHolder.getDesPrice1(holder).setText(String.format("降%s", AppUtils.trimTrailingZeros(Double.toString(priceSub))));
                    }
                }

                OilListRes.VoucherBean voucher = data.getVoucher();
                // A voucher shows its description in the ticket tag. Without one, the tag is
                // INVISIBLE, not GONE, so it still takes up its space in the layout.
                if (voucher != null) {
                    OilViewHolder.getTicketTag(holder).setVisibility(View.VISIBLE);
                    OilViewHolder.getTicketTag(holder).setText(voucher.getCouponDescription());
                } else {
                    OilViewHolder.getTicketTag(holder).setVisibility(View.INVISIBLE);
                }

            }
        }
        // Both branches and the fall-through return the same view that was bound, or the given
        // convertView when the type matched no branch.
        return convertView;

    }

    /**
     * Opens the map screen for the station, passing its latitude, longitude, address and name to
     * StoreMapBean in that order.
     */
    private void onGasItemClick(OilListRes.ListBean data, View v) {
        StoreMapBean carWashMap = new StoreMapBean(data.getGasAddressLatitude(), data.getGasAddressLongitude(), data.getGasAddress(), data.getGasName());
        CarWashMapActivity.startActivity(context, carWashMap);
    }

    /**
     * Forwards the tapped service and its store to the service-buy listener. With no listener set,
     * the tap does nothing.
     */
    private void onServiceSelected(StoreEvaluateLabelDataRes.CarWashStoreListBean data, StoreEvaluateLabelDataRes.CarWashStoreListBean.ServiceListBean serviceDetail) {
        if (null != mIgetTwoServiceListBean) {
            mIgetTwoServiceListBean.onClick(serviceDetail, data);
        }
    }

    /**
     * The click event is logged on every tap, even when no callback or gift is present. The ticket
     * id is passed on only when both exist.
     */
    private void onCouponClick(View vi) {
        MobclickAgent.onEvent(context, "home_shop_list_coupon_click");
        if (null != mIgetOneT && null != payEndGift) {
            mIgetOneT.getOneT(payEndGift.getTicketId());
        }
    }

    /**
     * This only stores the gift and logs a show event. It does
     * not refresh the list, so the card appears when row 10 is next bound. Passing null logs
     * nothing and stops the card on later binds.
     */
    public void setPayEndGift(PayCompletedRes.PayEndGift payEndGift) {
        this.payEndGift = payEndGift;
        if (null != payEndGift) {
            // The show event is logged with an empty attribute map.
            Map<String, String> map = new HashMap<>();
            MobclickAgent.onEvent(context, "home_shop_list_coupon_show", map);
        }
    }

    /**
     * Stores the listener in the same field that bindServiceDetail checks. It does not refresh the
     * list, so rows already bound keep the third argument they were drawn with.
     */
    public void setmIgetOneServiceListBean(ServiceBuyClickListener<StoreEvaluateLabelDataRes.CarWashStoreListBean.ServiceListBean, StoreEvaluateLabelDataRes.CarWashStoreListBean> iGetOneServiceListBean) {
        this.mIgetTwoServiceListBean = iGetOneServiceListBean;
    }

    /**
     * Holds the car-wash row's child views so that binding skips repeated lookups. Its static
     * accessors take the holder explicitly, and each setter returns the view it stored.
     */
    public static class CarWashViewHolder {
        private SimpleDraweeView brandImage;//商户标签
        private SimpleDraweeView doorPhoto;
        /**
         * Container that getView clears on each bind; it receives the coupon card at position 10.
         */
        private LinearLayout carWashViews;
        /**
         * Container for the service rows that are inflated on each bind.
         */
        private LinearLayout serviceLayout;
        private LinearLayout restingLayout;
        private LinearLayout commentLayouts;
        /**
         * Root of the row's content; it is hidden when the item's bean is null.
         */
        private View itemLayout;
        private TextView shopName;
        private TextView price;
        private TextView score;
        private TextView orderNum;
        private TextView address;
        private TextView restingTime;
        private TextView distance;
        private TextView pauseBusiness;
        private TextView recoverBusiness;
        private TextView commentText;
        private View itemPrice;
        private View chainStore;
        /**
         * The only chain marker that getView shows; chainStore is always left hidden.
         */
        private View chainStore1;
        /**
         * Shown only when a store has more than three services.
         */
        private View viewMore;
        private View commentLayout;
        private View buyTag;

        public static TextView getShopName(CarWashViewHolder holder) {
            return holder.shopName;
        }

        /**
         * Stores the view and returns it, the same pattern as every setter in this holder.
         */
        public static TextView setShopName(CarWashViewHolder holder, TextView shopName) {
            holder.shopName = shopName;
            return shopName;
        }

        public static View getBuyTag(CarWashViewHolder holder) {
            return holder.buyTag;
        }

        public static View setBuyTag(CarWashViewHolder holder, View buyTag) {
            holder.buyTag = buyTag;
            return buyTag;
        }

        public static LinearLayout getCommentLayouts(CarWashViewHolder holder) {
            return holder.commentLayouts;
        }

        public static LinearLayout setCommentLayouts(CarWashViewHolder holder, LinearLayout commentLayouts) {
            holder.commentLayouts = commentLayouts;
            return commentLayouts;
        }

        public static View getViewMore(CarWashViewHolder holder) {
            return holder.viewMore;
        }

        public static View setViewMore(CarWashViewHolder holder, View viewMore) {
            holder.viewMore = viewMore;
            return viewMore;
        }

        public static TextView getPrice(CarWashViewHolder holder) {
            return holder.price;
        }

        public static TextView setPrice(CarWashViewHolder holder, TextView price) {
            holder.price = price;
            return price;
        }

        public static View getItemPrice(CarWashViewHolder holder) {
            return holder.itemPrice;
        }

        public static View setItemPrice(CarWashViewHolder holder, View itemPrice) {
            holder.itemPrice = itemPrice;
            return itemPrice;
        }

        public static View getChainStore(CarWashViewHolder holder) {
            return holder.chainStore;
        }

        public static View setChainStore(CarWashViewHolder holder, View chainStore) {
            holder.chainStore = chainStore;
            return chainStore;
        }

        public static View getChainStore1(CarWashViewHolder holder) {
            return holder.chainStore1;
        }

        public static View setChainStore1(CarWashViewHolder holder, View chainStore1) {
            holder.chainStore1 = chainStore1;
            return chainStore1;
        }

        public static TextView getScore(CarWashViewHolder holder) {
            return holder.score;
        }

        public static TextView setScore(CarWashViewHolder holder, TextView score) {
            holder.score = score;
            return score;
        }

        public static TextView getOrderNum(CarWashViewHolder holder) {
            return holder.orderNum;
        }

        public static TextView setOrderNum(CarWashViewHolder holder, TextView orderNum) {
            holder.orderNum = orderNum;
            return orderNum;
        }

        public static TextView getAddress(CarWashViewHolder holder) {
            return holder.address;
        }

        public static TextView setAddress(CarWashViewHolder holder, TextView address) {
            holder.address = address;
            return address;
        }

        public static View getItemLayout(CarWashViewHolder holder) {
            return holder.itemLayout;
        }

        public static View setItemLayout(CarWashViewHolder holder, View itemLayout) {
            holder.itemLayout = itemLayout;
            return itemLayout;
        }

        public static LinearLayout getCarWashViews(CarWashViewHolder holder) {
            return holder.carWashViews;
        }

        public static LinearLayout setCarWashViews(CarWashViewHolder holder, LinearLayout carWashViews) {
            holder.carWashViews = carWashViews;
            return carWashViews;
        }

        public static LinearLayout getRestingLayout(CarWashViewHolder holder) {
            return holder.restingLayout;
        }

        public static LinearLayout setRestingLayout(CarWashViewHolder holder, LinearLayout restingLayout) {
            holder.restingLayout = restingLayout;
            return restingLayout;
        }

        public static TextView getRestingTime(CarWashViewHolder holder) {
            return holder.restingTime;
        }

        public static TextView setRestingTime(CarWashViewHolder holder, TextView restingTime) {
            holder.restingTime = restingTime;
            return restingTime;
        }

        public static TextView getDistance(CarWashViewHolder holder) {
            return holder.distance;
        }

        public static TextView setDistance(CarWashViewHolder holder, TextView distance) {
            holder.distance = distance;
            return distance;
        }

        public static SimpleDraweeView getDoorPhoto(CarWashViewHolder holder) {
            return holder.doorPhoto;
        }

        public static SimpleDraweeView setDoorPhoto(CarWashViewHolder holder, SimpleDraweeView doorPhoto) {
            holder.doorPhoto = doorPhoto;
            return doorPhoto;
        }

        public static TextView getPauseBusiness(CarWashViewHolder holder) {
            return holder.pauseBusiness;
        }

        public static TextView setPauseBusiness(CarWashViewHolder holder, TextView pauseBusiness) {
            holder.pauseBusiness = pauseBusiness;
            return pauseBusiness;
        }

        public static TextView getRecoverBusiness(CarWashViewHolder holder) {
            return holder.recoverBusiness;
        }

        public static TextView setRecoverBusiness(CarWashViewHolder holder, TextView recoverBusiness) {
            holder.recoverBusiness = recoverBusiness;
            return recoverBusiness;
        }

        public static TextView getCommentText(CarWashViewHolder holder) {
            return holder.commentText;
        }

        public static TextView setCommentText(CarWashViewHolder holder, TextView commentText) {
            holder.commentText = commentText;
            return commentText;
        }

        public static View getCommentLayout(CarWashViewHolder holder) {
            return holder.commentLayout;
        }

        public static View setCommentLayout(CarWashViewHolder holder, View commentLayout) {
            holder.commentLayout = commentLayout;
            return commentLayout;
        }

        public static LinearLayout getServiceLayout(CarWashViewHolder holder) {
            return holder.serviceLayout;
        }

        public static LinearLayout setServiceLayout(CarWashViewHolder holder, LinearLayout serviceLayout) {
            holder.serviceLayout = serviceLayout;
            return serviceLayout;
        }

        public static SimpleDraweeView getBrandImage(CarWashViewHolder holder) {
            return holder.brandImage;
        }

        public static SimpleDraweeView setBrandImage(CarWashViewHolder holder, SimpleDraweeView brandImage) {
            holder.brandImage = brandImage;
            return brandImage;
        }
    }

    /**
     * Holds the gas row's child views, with static accessors that take the holder, like
     * CarWashViewHolder.
     */
    public static class OilViewHolder {
        private SimpleDraweeView image;
        private TextView name;
        private TextView address;
        private TextView distance;
        /**
         * Station price, drawn struck through when it is positive.
         */
        private TextView oldPrice;
        private TextView yPrice;
        private TextView price;
        private TextView unit;
        private TextView desPrice1Hint;
        private View desPrice1Img;
        /**
         * Shows the official price minus the app price.
         */
        private TextView desPrice1;
        private View desPrice2Img;
        private TextView desPrice2Hint;
        /**
         * Shows the gun price minus the app price.
         */
        private TextView desPrice2;
        private View splitLine;
        /**
         * Tap area that opens the map screen for the station.
         */
        private View distanceClick;
        /**
         * Receives one inflated tag view per station label.
         */
        private LinearLayout hintsLayout;

        /**
         * Returns the voucher tag, which getView shows or makes INVISIBLE depending on whether a
         * voucher exists.
         */
        public static TextView getTicketTag(OilViewHolder holder) {
            return holder.ticketTag;
        }

        public static TextView setTicketTag(OilViewHolder holder, TextView ticketTag) {
            holder.ticketTag = ticketTag;
            return ticketTag;
        }

        /**
         * Set by setTicketTag when the gas layout is first inflated.
         */
        private TextView ticketTag;

        public static View getDistanceClick(OilViewHolder holder) {
            return holder.distanceClick;
        }

        public static View setDistanceClick(OilViewHolder holder, View distanceClick) {
            holder.distanceClick = distanceClick;
            return distanceClick;
        }

        public static LinearLayout getHintsLayout(OilViewHolder holder) {
            return holder.hintsLayout;
        }

        public static LinearLayout setHintsLayout(OilViewHolder holder, LinearLayout hintsLayout) {
            holder.hintsLayout = hintsLayout;
            return hintsLayout;
        }

        public static SimpleDraweeView getImage(OilViewHolder holder) {
            return holder.image;
        }

        public static SimpleDraweeView setImage(OilViewHolder holder, SimpleDraweeView image) {
            holder.image = image;
            return image;
        }

        public static TextView getName(OilViewHolder holder) {
            return holder.name;
        }

        public static TextView setName(OilViewHolder holder, TextView name) {
            holder.name = name;
            return name;
        }

        public static TextView getAddress(OilViewHolder holder) {
            return holder.address;
        }

        public static TextView setAddress(OilViewHolder holder, TextView address) {
            holder.address = address;
            return address;
        }

        public static TextView getDistance(OilViewHolder holder) {
            return holder.distance;
        }

        public static TextView setDistance(OilViewHolder holder, TextView distance) {
            holder.distance = distance;
            return distance;
        }

        public static TextView getOldPrice(OilViewHolder holder) {
            return holder.oldPrice;
        }

        public static TextView setOldPrice(OilViewHolder holder, TextView oldPrice) {
            holder.oldPrice = oldPrice;
            return oldPrice;
        }

        public static TextView getYPrice(OilViewHolder holder) {
            return holder.yPrice;
        }

        public static TextView setYPrice(OilViewHolder holder, TextView yPrice) {
            holder.yPrice = yPrice;
            return yPrice;
        }

        public static TextView getPrice(OilViewHolder holder) {
            return holder.price;
        }

        public static TextView setPrice(OilViewHolder holder, TextView price) {
            holder.price = price;
            return price;
        }

        public static TextView getUnit(OilViewHolder holder) {
            return holder.unit;
        }

        public static TextView setUnit(OilViewHolder holder, TextView unit) {
            holder.unit = unit;
            return unit;
        }

        public static TextView getDesPrice1Hint(OilViewHolder holder) {
            return holder.desPrice1Hint;
        }

        public static TextView setDesPrice1Hint(OilViewHolder holder, TextView desPrice1Hint) {
            holder.desPrice1Hint = desPrice1Hint;
            return desPrice1Hint;
        }

        public static View getDesPrice1Img(OilViewHolder holder) {
            return holder.desPrice1Img;
        }

        public static View setDesPrice1Img(OilViewHolder holder, View desPrice1Img) {
            holder.desPrice1Img = desPrice1Img;
            return desPrice1Img;
        }

        public static TextView getDesPrice1(OilViewHolder holder) {
            return holder.desPrice1;
        }

        public static TextView setDesPrice1(OilViewHolder holder, TextView desPrice1) {
            holder.desPrice1 = desPrice1;
            return desPrice1;
        }

        public static View getDesPrice2Img(OilViewHolder holder) {
            return holder.desPrice2Img;
        }

        public static View setDesPrice2Img(OilViewHolder holder, View desPrice2Img) {
            holder.desPrice2Img = desPrice2Img;
            return desPrice2Img;
        }

        public static TextView getDesPrice2Hint(OilViewHolder holder) {
            return holder.desPrice2Hint;
        }

        public static TextView setDesPrice2Hint(OilViewHolder holder, TextView desPrice2Hint) {
            holder.desPrice2Hint = desPrice2Hint;
            return desPrice2Hint;
        }

        public static TextView getDesPrice2(OilViewHolder holder) {
            return holder.desPrice2;
        }

        public static TextView setDesPrice2(OilViewHolder holder, TextView desPrice2) {
            holder.desPrice2 = desPrice2;
            return desPrice2;
        }

        public static View getSplitLine(OilViewHolder holder) {
            return holder.splitLine;
        }

        public static View setSplitLine(OilViewHolder holder, View splitLine) {
            holder.splitLine = splitLine;
            return splitLine;
        }
    }
}
