/*
 * Shows the detail page for one store service: header image or video, prices and discount tags, a
 * description body that can be collapsed, store info, evaluation label chips and a short comment
 * list. initViews reads the launch extras, binds the views and registers one observer per
 * view-model result type. onLoadData sends three independent requests, and each result comes back
 * into its own process* method, which rebuilds its part of the page. Scroll callbacks change the
 * header style and update the section tab bar. A tab tap scrolls to a section, and the shared
 * isScroll flag marks the next scroll callback as one that scrollToSection started.
 */
package com.calvator.car.business.store;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.store.adapter.EvaluateDetailListAdapter;
import com.calvator.car.business.store.req.EvaluateDetailListReq;
import com.calvator.car.business.store.req.StoreEvaluateLabelDataReq;
import com.calvator.car.business.store.req.StoreServiceReq;
import com.calvator.car.business.store.res.CarWashStoreDetailBean;
import com.calvator.car.business.store.res.EvaluateDetailListData;
import com.calvator.car.business.store.res.StoreDedtailData;
import com.calvator.car.business.store.res.StoreEvaluateLabelData;
import com.calvator.car.business.store.res.StoreEvaluteLabelDetailBeanList;
import com.calvator.car.business.store.res.StoreServiceRes;
import com.calvator.car.business.store.res.StoreServiceTRes;
import com.calvator.car.view.MyScollView;
import com.calvator.car.view.recycleview.YRecyclerView;
import com.noober.background.drawable.DrawableCreator;
import com.noober.background.view.BLTextView;
import com.umeng.analytics.MobclickAgent;

import carwash.HtmlTagHandler;
import app.carwash.ui.PaymentController;
import app.carwash.ui.ServiceDescriptionView;
import app.carwash.ui.VideoController;

import org.byteam.superadapter.SuperViewHolder;

import display.DensityUtil;

import java.util.List;

import app.util.AppUtils;
import app.util.FrescoImageLoader;
import app.util.PrefsUtil;

import store.StoreResTypes;

import org.byteam.superadapter.SuperAdapter;

/**
 * 门店服务详情页
 */
public class StoreServiceDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so every instance of this page shares it. Nothing in this class sets it to true.
     * onRestart reads it, reloads all three requests while it is true, and then resets it to
     * false.
     */
    public static boolean isRefresh;
    /**
     * 服务名字
     */
    private String serviceName;
    /**
     * 门店id
     */
    private String shopCode;
    /**
     * 服务code
     */
    private String serviceCode;
    /**
     * 当前经度
     */
    private String longitude;
    /**
     * 当前纬度
     */
    private String latitude;
    /**
     * 大小车类型
     */
    private String bigCar;
    /**
     * 车辆ID
     */
    private String userCarld;
    /**
     * 车辆信息
     */
    private String carInfo;

    /**
     * 洗护标题名称
     */
    private TextView storeservice_details_title;
    /**
     * The first view is a spacer whose height initHeadView sets to the system status bar height,
     * and whose background follows the scroll position. The second view gets its width set to that
     * same height.
     */
    private View storeservice_details_statusbar, storeservice_details_statusbar2;
    /**
     * Header bar. changeStatusbarColor switches its background between transparent and white.
     */
    private RelativeLayout storeservice_details_head;
    /**
     * Two back-button views. back1 is shown while the header is transparent near the top of the
     * page, and back2 is shown once the page has scrolled past 60dp.
     */
    private View storeservice_details_back1, storeservice_details_back2;

    /**
     * 主要信息滚动栏
     */
    private MyScollView storeservice_details_scollview;

    /**
     * Container that processStoreService clears and refills with description text and images.
     * While the body is collapsed its layout height is fixed at 500dp; once expanded it uses
     * WRAP_CONTENT.
     */
    private LinearLayout storeservice_details_layouts;
    /**
     * Overlay shown while the service details are collapsed.
     */
    private ImageView storeservice_details_shadow;
    /**
     * Expand/collapse button. Its clicks reach onClick, and onCalculateWH also triggers it by
     * code.
     */
    private View storeservice_details_expansion;
    /**
     * expansionname is the button label. storeservice_details_detail is the view whose top is the
     * scroll target for tab 0.
     */
    private TextView storeservice_details_expansionname, storeservice_details_detail;
    /**
     * expansionimg holds a String tag. The value "true" means the body is collapsed to 500dp. The
     * value "false" means it is not collapsed, so the next click collapses it.
     */
    private ImageView storeservice_details_expansionimg, storeservice_details_sellimg, ivFirstOrderTag, storeservice_details_vipsellimg;
    /**
     * storeservice_details_sell shows the pay price. store_service_quota_reduction shows either
     * the first-order discount text or the text of a non-VIP voucher.
     */
    private TextView storeservice_details_sell, store_service_quota_reduction;
    /**
     * 赠送
     */
    private ImageView store_service_vipfr;
    /**
     * 赠送的文字
     */
    private TextView store_service_vipfrtext;
    /**
     * Store evaluation section. It is hidden when there are no evaluations, and its top is the
     * scroll target for tab 2.
     */
    private View storeservice_details_evaluation;
    /**
     * Purchase notes section. Its top is the scroll target for tab 1, and it is also passed into
     * the ServiceDescriptionView.
     */
    private View storeservice_details_purchasenotes;
    /**
     * 洗护滑动导航条
     */
    private ServiceDescriptionView mStoreServiceCeilingView;

    /**
     * 服务详情图片
     */
    private SimpleDraweeView storeservice_details_img;
    /**
     * All filled by processStoreService. storeservice_storeprice holds the original price, drawn
     * with strikethrough.
     */
    private TextView storeservice_details_servicename, storeservice_storeprice, storeservice_details_shopname, storeservice_details_address, storeservice_details_distance;
    /**
     * The visibility of both views depends on whether the order count is zero.
     */
    private TextView storeservice_details_sold, storeservice_details_soldnum;

    /**
     * 评价标签
     */
    private YRecyclerView storeservice_details_label;
    /**
     * 门店评价
     */
    private YRecyclerView storeservice_details_evaluate;
    /**
     * Separator above the comment list. Its height is 0dp when no comments are shown and 10dp when
     * they are.
     */
    private View storeservice_details_separation2;
    /**
     * The heading and the "view all" button both show the total evaluation count.
     */
    private TextView storeservice_details_evaluationnum, storeservice_details_allevaluate;

    /**
     * 视频播放控制器
     */
    private VideoController mVideoPlayView;

    /**
     * 门店信息以及购买
     */
    private PaymentController mCarWashBuyView;
    /**
     * Comes from the ARG_6 extra. It is used as the suffix of the quota voucher text and copied
     * into the bean handed to the payment controller.
     */
    private String categoryName;

    /**
     * Set to true by scrollToSection just before it scrolls. onScrollChange passes the value to
     * the ceiling view and then clears it, so only one callback sees true.
     */
    private boolean isScroll = false;

    /**
     * 根据滚动状态改变标题栏颜色
     *
     * @param scrollY
     */
    private void changeStatusbarColor(int scrollY) {
        // The 60dp threshold is converted to pixels; at density 3 it is 180px. Only a scrollY
        // strictly greater than that switches to the white header with the title, so exactly 180
        // stays transparent.
        if (scrollY > DensityUtil.dp2px(60)) {
            storeservice_details_back1.setVisibility(View.GONE);
            storeservice_details_back2.setVisibility(View.VISIBLE);
            storeservice_details_title.setVisibility(View.VISIBLE);
            storeservice_details_statusbar.setBackgroundColor(Color.WHITE);
            storeservice_details_head.setBackgroundColor(Color.WHITE);
        } else {
            storeservice_details_back1.setVisibility(View.VISIBLE);
            storeservice_details_back2.setVisibility(View.GONE);
            storeservice_details_title.setVisibility(View.GONE);
            storeservice_details_statusbar.setBackgroundColor(Color.TRANSPARENT);
            storeservice_details_head.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Reads the extras using the same keys that startActivity writes: ARG_0 service name, ARG_1
     * shop, ARG_2 service, ARG_3 car size, ARG_4 car id, ARG_5 car info, ARG_6 category. Longitude
     * and latitude come from preferences under "log" and "lat", not from the intent.
     */
    private void getTopIntent() {
        serviceName = getString("ARG_0");
        shopCode = getString("ARG_1");
        serviceCode = getString("ARG_2");
        longitude = PrefsUtil.getString("log");
        latitude = PrefsUtil.getString("lat");
        bigCar = getString("ARG_3");
        userCarld = getString("ARG_4");
        carInfo = getString("ARG_5");
        categoryName = getString("ARG_6");
        // Every request in onLoadData is keyed by shopCode, so an empty shop code asks the
        // activity to finish.
        if (TextUtils.isEmpty(shopCode)) {
            finish();
        }
    }

    /**
     * Sets the collapsed-header title and sizes the status-bar spacer, so that the header's
     * content sits below the system bar.
     */
    private void initHeadView() {
        storeservice_details_title = findViewById(R.id.storeservice_details_title);
        storeservice_details_title.setText(serviceName);
        storeservice_details_back1 = findViewById(R.id.storeservice_details_back1);
        storeservice_details_back2 = findViewById(R.id.storeservice_details_back2);
        storeservice_details_head = findViewById(R.id.storeservice_details_head);
        storeservice_details_statusbar = findViewById(R.id.storeservice_details_statusbar);
        int statusbarHeight = DensityUtil.getStatusBarHeight(self);
        storeservice_details_statusbar.getLayoutParams().height = statusbarHeight;
        storeservice_details_statusbar2 = findViewById(R.id.storeservice_details_statusbar2);

        RelativeLayout.LayoutParams productresource_type_heightparams = (RelativeLayout.LayoutParams) storeservice_details_statusbar2.getLayoutParams();
        productresource_type_heightparams.width = DensityUtil.getStatusBarHeight(self);
    }

    /**
     * 定位到指定区域
     *
     * @param position
     */
    private void scrollToSection(int position) {
        // The offset is 95dp plus the status bar height. Subtracting it from a section's top
        // places the section just under the pinned header and tabs. Example: density 3 and a 72px
        // status bar give 285 + 72 = 357, so a section at top 2000 scrolls to 1643.
        int titleHeight = DensityUtil.dp2px(95) + DensityUtil.getStatusBarHeight(self);
        // Set before scrollTo, so that the next onScrollChange reports this scroll as tab-driven
        // to the ceiling view and then clears the flag.
        isScroll = true;
        if (position == 0) {
            storeservice_details_scollview.scrollTo(0, storeservice_details_detail.getTop() - titleHeight);
        } else if (position == 1) {
            storeservice_details_scollview.scrollTo(0, storeservice_details_purchasenotes.getTop() - titleHeight);
        } else if (position == 2) {
            storeservice_details_scollview.scrollTo(0, storeservice_details_evaluation.getTop() - titleHeight);
        } else {
            // An unknown position does not scroll, so the flag is put back to false right away.
            isScroll = false;
        }
    }

    /**
     * 滑动改变ui
     *
     * @param scrollY
     */
    private void onScrollChange(int scrollY) {
        // Every scroll first updates the header. It then passes the offset, and whether the scroll
        // came from a tab, to the ceiling view. Clearing isScroll afterwards means only the first
        // callback after scrollToSection counts as tab-driven.
        changeStatusbarColor(scrollY);
        mStoreServiceCeilingView.onScroll(scrollY, isScroll);
        if (isScroll) {
            isScroll = false;
        }
        // The video controller is created lazily in processStoreService, so it is null until the
        // first successful service response.
        if (mVideoPlayView != null) {
            mVideoPlayView.onScrollChanged(scrollY);
        }
    }

    /**
     * 计算服务详情高度
     *
     * @param height
     */
    private void onCalculateWH(int height) {
        // For WRAP_CONTENT or MATCH_PARENT the layout-params height is a negative constant, so it
        // replaces the estimate only when a fixed pixel height is set, as the collapse branch of
        // onClick sets it.
        if (storeservice_details_layouts.getLayoutParams().height > height) {
            height = storeservice_details_layouts.getLayoutParams().height;
        }
        // 500dp is 1500px at density 3. The body is collapsed only when the estimated or pinned
        // height is strictly greater than that; otherwise the shadow and the button stay hidden.
        if (height > DensityUtil.dp2px(500)) {
            // 显示展开阴影和按钮
            storeservice_details_shadow.setVisibility(View.VISIBLE);
            // Setting the tag to "false" makes the click below take the collapse branch of
            // onClick: it pins the height to 500dp, sets the tag to "true" and shows the "view
            // all" label.
            storeservice_details_expansionimg.setTag("false");
            storeservice_details_expansion.setVisibility(View.VISIBLE);

            // performClick calls onClick synchronously through the listener registered in
            // initViews.
            storeservice_details_expansion.performClick();
        } else {
            storeservice_details_shadow.setVisibility(View.GONE);
            storeservice_details_expansion.setVisibility(View.GONE);
        }
    }

    /**
     * 打开商家评论列表
     */
    private View.OnClickListener openCarWashComment(final StoreEvaluateLabelData data, final String labelCode) {
        // Each call returns a new listener that closes over data and labelCode. A null labelCode
        // opens the unfiltered comment list.
        return view -> openCommentDetail(data, labelCode, view);
    }

    /**
     * Hides the label chips, the "view all" button and the header pieces first, so a reload with
     * empty data leaves none of them visible from an earlier response.
     */
    private void processStoreEvaluateLabel(StoreEvaluateLabelData data) {
        // 默认不显示商家标签和评论
        storeservice_details_label.setVisibility(View.GONE);
        storeservice_details_allevaluate.setVisibility(View.GONE);
        findViewById(R.id.storeservice_details_nocomment).setVisibility(View.GONE);
        findViewById(R.id.storeservice_details_evaluationtext).setVisibility(View.GONE);
        findViewById(R.id.storeservice_details_evaluationimg).setVisibility(View.GONE);

        // The section is shown only when all of these hold: there is data, there is a rating bean,
        // the total count is positive, and the label list is non-null. Otherwise the whole section
        // is hidden and the ceiling view is told to hide its review tab.
        if (data != null && data.getStoreEvaluteRatingBean() != null && data.getStoreEvaluteRatingBean().getAllEvalute() > 0 & data.getStoreEvaluteLabelDetailBeanList() != null) {
            storeservice_details_evaluation.setVisibility(View.VISIBLE);
            mStoreServiceCeilingView.setHideStoreReview(false);
            // 商家评论
            findViewById(R.id.storeservice_details_nocomment).setVisibility(View.GONE);
            findViewById(R.id.storeservice_details_evaluationimg).setVisibility(View.VISIBLE);
            findViewById(R.id.storeservice_details_evaluationtext).setVisibility(View.VISIBLE);

            // The header text, the header icon and the "view all" button all open the unfiltered
            // comment list.
            findViewById(R.id.storeservice_details_evaluationtext).setOnClickListener(openCarWashComment(data, null));
            findViewById(R.id.storeservice_details_evaluationimg).setOnClickListener(openCarWashComment(data, null));
            storeservice_details_allevaluate.setOnClickListener(openCarWashComment(data, null));
            if (data.getStoreEvaluteLabelDetailBeanList().size() > 0) {
                // At most the first three labels are used. A list of 5 gives subList(0, 3) and a
                // list of 2 gives subList(0, 2). This fits the single row of the 3-column grid set
                // up in initViews.
                List<StoreEvaluteLabelDetailBeanList> list = data.getStoreEvaluteLabelDetailBeanList().subList(0, Math.min(data.getStoreEvaluteLabelDetailBeanList().size(), 3));
                // A chip is bound for each label. Its background is built fresh on every bind, so
                // recycled views take the colours of their new item.
                SuperAdapter<StoreEvaluteLabelDetailBeanList> adapter = new SuperAdapter<StoreEvaluteLabelDetailBeanList>(self, list, R.layout.item_car_wash_comment) {
                    @Override
                    public void onBind(SuperViewHolder viewHolder, int layoutPosition, int itemViewType, StoreEvaluteLabelDetailBeanList item) {
                        BLTextView labelNameTex = (BLTextView) viewHolder.getView(R.id.labelNameTex);
                        DrawableCreator.Builder builder = new DrawableCreator.Builder().setCornersRadius(DensityUtil.dp2px(14));
                        // Tapping a chip opens the comment list filtered by that label's code.
                        viewHolder.setOnClickListener(R.id.comment_item, openCarWashComment(data, item.getLabelCode()));
                        // Renders "name（count）" with full-width parentheses, and each part passes
                        // through defaultString.
                        labelNameTex.setText(String.format("%s（%s）", AppUtils.defaultString(item.getLabelName()), AppUtils.defaultString(item.getEvaluteCount())));
                        // Only the exact string "1" counts as selected: orange fill with white
                        // text. Any other value, null included, gives the light fill and dark
                        // text.
                        if (TextUtils.equals(item.getIsClick(), "1")) {
                            // 选中
                            viewHolder.setTextColor(R.id.labelNameTex, self.getResources().getColor(R.color.white));
                            builder.setSolidColor(ContextCompat.getColor(self, R.color.cff712c));
                        } else {
                            // 未选中
                            viewHolder.setTextColor(R.id.labelNameTex, self.getResources().getColor(R.color.c222222));
                            builder.setSolidColor(ContextCompat.getColor(self, R.color.cf9f9f9));
                        }
                        labelNameTex.setBackground(builder.build());
                    }
                };
                storeservice_details_label.setAdapter(adapter);
                storeservice_details_label.setVisibility(View.VISIBLE);
            }
            // The total count is numeric; appending "" turns it into a String for defaultString
            // and format.
            storeservice_details_evaluationnum.setText(String.format("门店评价（%s）", AppUtils.defaultString(data.getStoreEvaluteRatingBean().getAllEvalute() + "")));
            storeservice_details_allevaluate.setVisibility(View.VISIBLE);
            storeservice_details_allevaluate.setText(String.format("查看全部评价（%s）", AppUtils.defaultString(data.getStoreEvaluteRatingBean().getAllEvalute() + "")));
        } else {
            storeservice_details_evaluation.setVisibility(View.GONE);
            mStoreServiceCeilingView.setHideStoreReview(true);
        }
    }

    /**
     * Navigates only when totalEvalute is non-empty and parses to a value above 0. "4.5" opens the
     * list and "0" does nothing. It passes the whole data object as a Serializable under "bundle"
     * and the shop code, and adds labelCode only when it is non-empty.
     */
    private void openCommentDetail(StoreEvaluateLabelData data, String labelCode, View view) {
        if (!TextUtils.isEmpty(data.getTotalEvalute())) {
            if (Float.parseFloat(data.getTotalEvalute()) > 0.0F) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("bundle", data);
                bundle.putString("shopCode", shopCode);
                if (!TextUtils.isEmpty(labelCode)) {
                    bundle.putString("labelCode", labelCode);
                }
                self.startActivity(CarWashCommentDetalisActivity.class, bundle);
            }
        }
    }

    /**
     * Starts with the list hidden and the separator at 0dp. Only a response with at least one
     * comment shows the list and grows the separator to 10dp.
     */
    private void processStoreEvaluateLabelData(EvaluateDetailListData data) {
        // 默认评论不显示
        storeservice_details_evaluate.setVisibility(View.GONE);
        ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) storeservice_details_separation2.getLayoutParams();
        layoutParams1.height = DensityUtil.dp2px(0);
        if (data != null && data.getStoreEvaluteContentsBeanList() != null && data.getStoreEvaluteContentsBeanList().size() > 0) {
            // onLoadData asks for page 1 with a page size of 3, so the adapter normally holds up
            // to three comments.
            EvaluateDetailListAdapter adapter = new EvaluateDetailListAdapter(data.getStoreEvaluteContentsBeanList(), self);
            storeservice_details_evaluate.bindAdapter(adapter);
            storeservice_details_evaluate.setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) storeservice_details_separation2.getLayoutParams();
            layoutParams2.height = DensityUtil.dp2px(10);
        }
    }

    /**
     * Fills most of the page from the service-detail response. It needs both the service bean and
     * the store bean; without either, it shows the error state instead.
     */
    private void processStoreService(StoreServiceTRes r) {
        // A null result, missing data, or a result whose isComplete() is false all lead to the
        // same error state.
        if (r == null || r.getData() == null || !r.isComplete()) {
            // 加载数据失败
            showHideErro(true);
        } else {
            StoreServiceRes data = r.getData();
            StoreServiceRes.ServiceBeanBean serviceBean = data.getServiceBean();
            CarWashStoreDetailBean carWashStoreDetailBean = data.getCarWashStoreDetailBean();
            if (serviceBean != null && carWashStoreDetailBean != null) {
                mCarWashBuyView.setStoreDetail(carWashStoreDetailBean);
                // Copies the service fields into a SubcategoryinfoBeanList, plus categoryName from
                // the extras. This is the form that the payment controller's bindService takes.
                StoreDedtailData.SubcategoryinfoBeanList subcategoryinfoBeanList = new StoreDedtailData.SubcategoryinfoBeanList();
                subcategoryinfoBeanList.setServiceName(serviceBean.getServiceName());
                subcategoryinfoBeanList.setServiceVoucher(serviceBean.getServiceVoucher());
                subcategoryinfoBeanList.setCprice(serviceBean.getCprice());
                subcategoryinfoBeanList.setServiceCode(serviceBean.getServiceCode());
                subcategoryinfoBeanList.setShopCode(serviceBean.getShopCode());
                subcategoryinfoBeanList.setDisplayPrice(serviceBean.getDisplayPrice());
                subcategoryinfoBeanList.setCategoryName(categoryName);
                subcategoryinfoBeanList.setFirstOrderDiscount(serviceBean.getFirstOrderDiscount());
                String displayUnit = "1";
                // The boolean argument is true only when the store's status string equals "3". The
                // display unit is the fixed string "1", and the last two arguments are null.
                mCarWashBuyView.bindService(displayUnit, carWashStoreDetailBean != null && TextUtils.equals(carWashStoreDetailBean.getIsStatus(), "3"), subcategoryinfoBeanList, null, null);
                // The controller is created once per activity, attached to the root view, and
                // reused when data is reloaded later.
                if (mVideoPlayView == null) {
                    mVideoPlayView = new VideoController(self, findViewById(R.id.storeservice_root));
                }
                // A video service plays the head URL with its cover. Otherwise the header shows
                // the head image, or the bundled default image when the URL is empty, and the
                // video controls are hidden.
                if (serviceBean.isVideo()) {
                    mVideoPlayView.play(serviceBean.getHeadFileUrl(), serviceBean.getVideoCover());
                } else {
                    if (!TextUtils.isEmpty(serviceBean.getHeadFileUrl())) {
                        FrescoImageLoader.showImage(storeservice_details_img, serviceBean.getHeadFileUrl());
                    } else {
                        FrescoImageLoader.showResource(storeservice_details_img, R.mipmap.mdxqmrtp);
                    }
                    mVideoPlayView.hideAllControls();
                }
                // The listener captures this response's store bean, so the map opens for the store
                // from the latest response.
                findViewById(R.id.storeservice_details_clickmap).setOnClickListener(view -> openMap(carWashStoreDetailBean, view));
                // 服务名称
                storeservice_details_servicename.setText(serviceBean.getServiceName());
                // 优惠券
                List<StoreDedtailData.SubcategoryinfoBeanList.ServiceVoucherBean> serviceVoucher = serviceBean.getServiceVoucher();

                // 升级会员赠送优惠券集合
                store_service_vipfr.setVisibility(View.GONE);
                // Every discount tag is hidden first. The branches below then turn on only the
                // tags that this response supports, so tags from an earlier load do not remain.
                store_service_vipfrtext.setVisibility(View.GONE);

                // 优惠券/升级会员送券图片显示
                storeservice_details_sellimg.setVisibility(View.GONE);
                store_service_quota_reduction.setVisibility(View.GONE);
                storeservice_details_vipsellimg.setVisibility(View.GONE);

                // A first-order discount takes precedence: it shows its own tag and the "直降" text.
                // Because of the condition on the loop, no voucher is examined in that case.
                if (serviceBean.getFirstOrderDiscount() != null) {
                    // 显示首单立减优惠，否则显示正常的优惠信息
                    ivFirstOrderTag.setVisibility(View.VISIBLE);
                    store_service_quota_reduction.setVisibility(View.VISIBLE);
                    store_service_quota_reduction.setText(String.format("直降%s", AppUtils.trimTrailingZeros(serviceBean.getFirstOrderDiscount().toString())));
                } else {
                    ivFirstOrderTag.setVisibility(View.GONE);
                }

                // 辅助变量标记是否有优惠券或升级会员赠送优惠券
                boolean flag = false;
                // Runs only when there is no first-order discount. Each non-null voucher is
                // handled in list order, so the last VIP voucher decides the VIP text and the last
                // non-VIP voucher decides the quota text. flag becomes true if any non-null
                // voucher exists.
                if (serviceVoucher != null && serviceBean.getFirstOrderDiscount() == null) {
                    for (int i = 0; i < serviceVoucher.size(); i++) {
                        StoreDedtailData.SubcategoryinfoBeanList.ServiceVoucherBean voucherBean = serviceVoucher.get(i);
                        if (voucherBean != null) {
                            if (voucherBean.isVIP()) {
                                // 打开赠送券的标记
                                storeservice_details_vipsellimg.setVisibility(View.VISIBLE);
                                store_service_vipfrtext.setVisibility(View.VISIBLE);
                                store_service_vipfr.setVisibility(View.VISIBLE);
                                if (voucherBean.isVIPFree()) {
                                    // 免单券 就显示免单两字
                                    store_service_vipfrtext.setText("免单");
                                } else {
                                    // 当赠送券为减值券时，替换减值券面值
                                    store_service_vipfrtext.setText(String.format("%s元券", AppUtils.trimTrailingZeros("" + voucherBean.getRuleReduce())));
                                }
                            } else {
                                // The plain voucher icon appears only while the VIP icon is
                                // hidden. Order matters: [normal, VIP] leaves both icons visible,
                                // while [VIP, normal] shows only the VIP icon.
                                if (storeservice_details_vipsellimg.getVisibility() != View.VISIBLE) {
                                    storeservice_details_sellimg.setVisibility(View.VISIBLE);
                                }
                                store_service_quota_reduction.setVisibility(View.VISIBLE);
                                // A quota voucher shows "<ruleFull>元<category>". A free voucher
                                // shows "免单券". Any other voucher shows "<ruleReduce>元券".
                                if (voucherBean.isQuota()) {
                                    // 替换优惠券内容
                                    store_service_quota_reduction.setText(String.format("%s元%s", AppUtils.trimTrailingZeros("" + voucherBean.getRuleFull()), categoryName));
                                } else if (voucherBean.isFree()) {
                                    // 替换优惠券内容
                                    store_service_quota_reduction.setText("免单券");
                                } else {
                                    store_service_quota_reduction.setText(String.format("%s元券", AppUtils.trimTrailingZeros("" + voucherBean.getRuleReduce())));
                                }
                            }
                            flag = true;
                        }
                    }
                }

                // 判断销量
                if (serviceBean.getOrderNum() == 0) {
                    // With zero orders, the sold label becomes INVISIBLE, keeping its space, when
                    // a voucher or first-order tag is present, and GONE otherwise. The count is
                    // hidden in both cases. Any other order count shows both views.
                    storeservice_details_sold.setVisibility(flag || (serviceBean.getFirstOrderDiscount() != null) ? View.INVISIBLE : View.GONE);
                    storeservice_details_soldnum.setVisibility(View.GONE);
                } else {
                    storeservice_details_sold.setVisibility(View.VISIBLE);
                    storeservice_details_soldnum.setVisibility(View.VISIBLE);
                    storeservice_details_soldnum.setText(String.format("%s", serviceBean.getOrderNum() + ""));
                }
                // 原价・实拉价
                storeservice_storeprice.setText(String.format("¥%s", AppUtils.trimTrailingZeros("" + serviceBean.getPrice())));
                // setFlags replaces all paint flags, so anti-aliasing is included here next to the
                // strikethrough.
                storeservice_storeprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                storeservice_storeprice.getPaint().setAntiAlias(true);//抗锯齿
                // The pay price is shown exactly as it arrives in the response, without trimming.
                storeservice_details_sell.setText(serviceBean.getPayPrice());
                // 门店信息
                storeservice_details_shopname.setText(carWashStoreDetailBean.getShopName());
                storeservice_details_address.setText(carWashStoreDetailBean.getAddress());
                storeservice_details_distance.setVisibility(View.VISIBLE);
                // The distance view is made visible on every successful load, and the text is
                // formatted by AppUtils.
                storeservice_details_distance.setText(AppUtils.formatDistance(carWashStoreDetailBean.getDistance()));
                // 服务详情
                List<StoreServiceRes.ServiceImagesBean> serviceImages = serviceBean.getServiceImages();
                // Clearing first keeps a reload from adding the text and images a second time.
                storeservice_details_layouts.removeAllViews();
                storeservice_details_layouts.setOrientation(LinearLayout.VERTICAL);
                // height adds up the estimated pixel height of the added children for the collapse
                // check. isText stays true until description text is added.
                int height = 0;
                boolean isText = true;
                if (!TextUtils.isEmpty(serviceBean.getSubDescribe())) {
                    TextView textView = new TextView(this);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    textView.setTextColor(Color.parseColor("#333333"));
                    textView.setPadding(DensityUtil.dp2px(15), DensityUtil.dp2px(15), DensityUtil.dp2px(15), DensityUtil.dp2px(15));
                    // replaceAll turns every "font" substring into "font-". Html.fromHtml then
                    // hands those tags to HtmlTagHandler instead of applying its built-in font
                    // handling.
                    textView.setText(Html.fromHtml(serviceBean.getSubDescribe().replaceAll("font", "font-"), null, new HtmlTagHandler(self, textView.getTextColors())));
                    textView.setMinHeight(DensityUtil.dp2px(45));
                    textView.setBackgroundColor(Color.WHITE);
                    storeservice_details_layouts.addView(textView);
                    // The text is measured with UNSPECIFIED in both directions, so the height
                    // reflects only explicit line breaks, padding and the 45dp minimum, not
                    // wrapping at screen width.
                    textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    height += textView.getMeasuredHeight();
                    isText = false;
                }
                if (serviceImages != null && serviceImages.size() > 0) {
                    for (int i = 0; i < serviceImages.size(); i++) {
                        StoreServiceRes.ServiceImagesBean imagesBean = serviceImages.get(i);
                        // Entries that are null or have an empty URL are skipped and add nothing
                        // to the height.
                        if (imagesBean == null || TextUtils.isEmpty(imagesBean.getImageUrl())) {
                            continue;
                        }
                        SimpleDraweeView draweeView = new SimpleDraweeView(this);
                        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // The image fills the screen width, and its height is scaled from the
                        // image size in the response, replacing the WRAP_CONTENT set just above.
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        // Integer arithmetic: screenWidth × imageHeight / imageWidth. A 1080px
                        // screen with a 750×1500 image gives 1080 × 1500 / 750 = 2160px.
                        layoutParams.height = DensityUtil.getScreenWidth() * imagesBean.getHeight() / imagesBean.getWidth();
                        draweeView.setLayoutParams(layoutParams);
                        // Requests the image at screen width with a height of 0, and leaves the
                        // scaled layout height above to size the view.
                        FrescoImageLoader.showUrlWithSize(draweeView, imagesBean.getImageUrl(), DensityUtil.getScreenWidth(), 0);

                        // The same scaled height is added to the estimate, so each image counts as
                        // its on-screen height.
                        int newHeight = DensityUtil.getScreenWidth() * imagesBean.getHeight() / imagesBean.getWidth();
                        height += newHeight;
                        storeservice_details_layouts.addView(draweeView);
                    }
                } else {
                    // The placeholder text appears only when there are no images and no
                    // description. It is not added to height, so it never causes a collapse.
                    if (isText) {
                        TextView textView = new TextView(this);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        textView.setPadding(DensityUtil.dp2px(15), DensityUtil.dp2px(15), DensityUtil.dp2px(15), DensityUtil.dp2px(15));
                        textView.setTextColor(Color.parseColor("#333333"));
                        textView.setText("努力上传服务详情中");
                        textView.setMinHeight(DensityUtil.dp2px(45));
                        textView.setBackgroundColor(Color.WHITE);
                        storeservice_details_layouts.addView(textView);
                    }
                }
                // An effectively final copy, so that the posted lambda can capture the accumulated
                // height.
                final int height1 = height;
                // Both posts run after the current layout pass, so the ceiling view and the
                // collapse check see the positions and sizes of the new children.
                mStoreServiceCeilingView.view.post(() -> resetCeilingState());
                storeservice_details_layouts.post(() -> calculateExpansion(height1));
            } else {
                // 加载数据失败
                showHideErro(true);
            }
        }
    }

    private void openMap(CarWashStoreDetailBean carWashStoreDetailBean, View view) {
        CarWashMapActivity.startActivity(self, carWashStoreDetailBean);
    }

    /**
     * @param activity        跳转页面
     * @param serviceName     服务名称
     * @param shopCode        门店code
     * @param serviceCode     服务code
     * @param bigCar          大小车
     * @param userCarld       车辆id
     * @param carInfo         车辆信息
     * @param serviceCategory 服务类别
     */
    public static void startActivity(BaseActivity activity, String serviceName, String serviceCategory, String shopCode, String serviceCode, String bigCar, String userCarld, String carInfo) {
        // Logs the "vc_store_service" analytics event before launching the page.
        MobclickAgent.onEvent(activity, "vc_store_service");
        // serviceCategory is the second parameter but is stored under ARG_6. Callers must follow
        // the parameter order, not the order of the extras.
        Intent intent = new Intent(activity, StoreServiceDetailsActivity.class);
        intent.putExtra("ARG_0", serviceName);
        intent.putExtra("ARG_1", shopCode);
        intent.putExtra("ARG_2", serviceCode);
        intent.putExtra("ARG_3", bigCar);
        intent.putExtra("ARG_4", userCarld);
        intent.putExtra("ARG_5", carInfo);
        intent.putExtra("ARG_6", serviceCategory);
        activity.startActivity(intent);
    }

    /**
     * 控制悬浮条出现
     */
    private void resetCeilingState() {
        // Passes -1 as the scroll offset, not a real one, and false for isScroll, so the ceiling
        // view updates without a tab-driven scroll.
        mStoreServiceCeilingView.onScroll(-1, false);
    }

    /**
     * 计算是否需要展开商家服务
     */
    private void calculateExpansion(int height) {
        // Only forwards to onCalculateWH. It runs from the post in processStoreService, after the
        // new body has been laid out.
        onCalculateWH(height);
    }

    @Override
    public int getLayoutId() {
        // All views looked up in initViews come from this layout.
        return R.layout.activity_storeservice_details;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Must run first: serviceName is used by initHeadView and setTitle, and carInfo is passed
        // to the PaymentController below.
        getTopIntent();
        initHeadView();
        setTitle(serviceName);
        findViewById(R.id.storeservice_details_back).setOnClickListener(this);
        storeservice_details_separation2 = findViewById(R.id.storeservice_details_separation2);
        //优惠券
        storeservice_details_sellimg = findViewById(R.id.storeservice_details_sellimg);
        //首单立减优惠标签
        ivFirstOrderTag = findViewById(R.id.iv_first_order_tag);
        // 升级会员替换券
        storeservice_details_vipsellimg = findViewById(R.id.storeservice_details_vipsellimg);
        // 实拉价
        storeservice_details_sell = findViewById(R.id.storeservice_details_sell);
        // 升级会员图标
        store_service_vipfr = findViewById(R.id.store_service_vipfr);
        // 升级会员赠送信息
        store_service_vipfrtext = findViewById(R.id.store_service_vipfrtext);
        // 优惠券内容
        store_service_quota_reduction = findViewById(R.id.store_service_quota_reduction);
        // 门店评价
        storeservice_details_evaluation = findViewById(R.id.storeservice_details_evaluation);
        // 购买须知
        storeservice_details_purchasenotes = findViewById(R.id.storeservice_details_purchasenotes);
        // 服务控制悬浮栏
        mStoreServiceCeilingView = new ServiceDescriptionView(this,
                (YRecyclerView) findViewById(R.id.storeservice_details_tabs),
                findViewById(R.id.storeservice_details_tabscopy),
                findViewById(R.id.storeservice_details_evaluationtop),
                storeservice_details_purchasenotes);
        // 主要信息滚动控制
        storeservice_details_scollview = findViewById(R.id.storeservice_details_scollview);
        // ui上service_details_layout服务详情
        storeservice_details_layouts = findViewById(R.id.storeservice_details_layouts);
        storeservice_details_shadow = findViewById(R.id.storeservice_details_shadow);
        storeservice_details_detail = findViewById(R.id.storeservice_details_detail);
        // 设置屏幕滚动监听回调
        mStoreServiceCeilingView.setListener(position -> scrollToSection(position));
        // Tab taps from the ceiling view go to scrollToSection, and scroll callbacks go to
        // onScrollChange. Together with isScroll these make up the tab/scroll loop.
        storeservice_details_scollview.setOnScrollingChangeTitleColor(scrollY -> onScrollChange(scrollY));
        storeservice_details_expansionname = findViewById(R.id.storeservice_details_expansionname);
        storeservice_details_expansionimg = findViewById(R.id.storeservice_details_expansionimg);
        storeservice_details_expansion = findViewById(R.id.storeservice_details_expansion);
        // The button is handled by onClick, which this activity also uses for the back view.
        storeservice_details_expansion.setOnClickListener(this);

        // ui上service_details_layout产品简介
        storeservice_details_img = findViewById(R.id.storeservice_details_img);
        storeservice_details_servicename = findViewById(R.id.storeservice_details_servicename);
        storeservice_storeprice = findViewById(R.id.storeservice_storeprice);
        storeservice_details_shopname = findViewById(R.id.storeservice_details_shopname);
        storeservice_details_address = findViewById(R.id.storeservice_details_address);
        storeservice_details_distance = findViewById(R.id.storeservice_details_distance);
        storeservice_details_sold = findViewById(R.id.storeservice_details_sold);
        storeservice_details_soldnum = findViewById(R.id.storeservice_details_soldnum);
        // ui上service_details_layout门店评价
        storeservice_details_evaluationnum = findViewById(R.id.storeservice_details_evaluationnum);
        storeservice_details_allevaluate = findViewById(R.id.storeservice_details_allevaluate);
        storeservice_details_label = findViewById(R.id.storeservice_details_label);
        // Three columns, so the at most three label chips from processStoreEvaluateLabel fit in
        // one row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(self, 3);
        storeservice_details_label.setLayoutManager(gridLayoutManager);
        storeservice_details_label.configure();
        storeservice_details_evaluate = findViewById(R.id.storeservice_details_evaluate);
        storeservice_details_evaluate.configure();
        storeservice_details_evaluate.setNoSlide(false);

        // 设置门店立即购买
        mCarWashBuyView = new PaymentController(self, findViewById(R.id.settleRel), "store_service_account", findViewById(R.id.bottom_view), this::onLoadData, null, carInfo);

        // Each result type goes to its own handler. Because the observers are bound to this
        // activity's lifecycle, results are delivered only while it is active.
        getViewModel(StoreResTypes.StoreServiceType.class).getResult().observe(this, r -> processStoreService(r));
        getViewModel(StoreResTypes.StoreEvaluateLabelType.class).getResult().observe(this, data -> processStoreEvaluateLabel(data));
        getViewModel(StoreResTypes.EvaluateDetailListType.class).getResult().observe(this, data -> processStoreEvaluateLabelData(data));
        // Runs last, after all views, the payment controller and the observers are in place.
        checkNet();
    }

    @Override
    public void onClick(View v) {
        // Only two ids are handled; clicks from any other view do nothing.
        int id = v.getId();
        if (id == R.id.storeservice_details_expansion) {
            // A tag of "false" collapses the body to 500dp with the shadow. Any other value
            // expands it to WRAP_CONTENT.
            if (TextUtils.equals("false", (String) storeservice_details_expansionimg.getTag())) {
                // 显示阴影
                storeservice_details_shadow.setVisibility(View.VISIBLE);
                storeservice_details_expansionimg.setTag("true");
                storeservice_details_expansionimg.setImageResource(R.mipmap.icon_jt_xx);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) storeservice_details_layouts.getLayoutParams();
                layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
                // A fixed pixel height here is what onCalculateWH later reads back as a positive
                // layout-params height.
                layoutParams.height = DensityUtil.dp2px(500);
                storeservice_details_layouts.setLayoutParams(layoutParams);
                storeservice_details_expansionname.setText("查看全部服务详情");
            } else {
                // 隐藏阴影
                storeservice_details_shadow.setVisibility(View.GONE);
                storeservice_details_expansionimg.setTag("false");
                storeservice_details_expansionimg.setImageResource(R.mipmap.icon_jt_xx1);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) storeservice_details_layouts.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // Once expanded, the button is hidden, so the body cannot be collapsed again until
                // onCalculateWH collapses it.
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                storeservice_details_layouts.setLayoutParams(layoutParams);
                storeservice_details_expansionname.setText("收起全部服务详情");
                storeservice_details_expansion.setVisibility(View.GONE);
            }
        } else if (id == R.id.storeservice_details_back) {
            // In landscape the back view only asks for portrait orientation. In portrait it acts
            // as a normal back press.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //横屏 竖屏显示
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                onBackPressed();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the purchase bar's view along with the new configuration. Before the first
        // service response there is no controller, so nothing is passed on.
        if (mVideoPlayView != null) {
            mVideoPlayView.onConfigurationChanged(newConfig, mCarWashBuyView.view);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the video controller if one was created.
        if (mVideoPlayView != null) {
            mVideoPlayView.onDestroy();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A back key released in landscape is consumed after asking for portrait, which matches
        // the back view in onClick. Every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏 竖屏显示
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onLoadData() {
        // 请求服务详情
        getViewModel(StoreResTypes.StoreServiceType.class).setShowLoading(true).requestPost("/v6_6/carwashStore/queryServiceDetail", new StoreServiceReq(shopCode, serviceCode, longitude, latitude, bigCar, userCarld), StoreServiceTRes.class);
        // 请求标签栏
        StoreEvaluateLabelDataReq storeEvaluateLabelDataReq = new StoreEvaluateLabelDataReq();
        // The three requests are sent together without waiting for each other. Only the
        // service-detail request asks for the loading indicator, while the two evaluation requests
        // call setTrackRequest(false) and setRetryOnFailure(false).
        storeEvaluateLabelDataReq.setShopCode(shopCode);
        getViewModel(StoreResTypes.StoreEvaluateLabelType.class).setTrackRequest(false).setRetryOnFailure(false).requestPostWithClass("v6_1/storeEvaluate/getStoreEvaluateLabelData", storeEvaluateLabelDataReq, StoreEvaluateLabelData.class);
        // 请求评论列表
        EvaluateDetailListReq evaluateDetailListReq = new EvaluateDetailListReq();
        evaluateDetailListReq.setShopCode(shopCode);
        // Asks for page 1 with 3 comments across all ratings. All values are sent as strings, with
        // showContents "0" and showSpecial "1".
        evaluateDetailListReq.setRatingCode("all");
        evaluateDetailListReq.setShowContents("0");
        evaluateDetailListReq.setPageNum("1");
        evaluateDetailListReq.setPageSize("3");
        evaluateDetailListReq.setShowSpecial("1");
        getViewModel(StoreResTypes.EvaluateDetailListType.class).setTrackRequest(false).setRetryOnFailure(false).requestPostWithClass("v6_1/storeEvaluate/storeEvaluateDetailList", evaluateDetailListReq, EvaluateDetailListData.class);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Reloads only when the static flag is set. It pauses any playing video first, dismisses
        // the payment popup after sending the requests, and clears the flag so later restarts do
        // not reload again.
        if (isRefresh) {
            if (mVideoPlayView != null) {
                mVideoPlayView.pauseIfPlaying();
            }
            onLoadData();
            mCarWashBuyView.dismissPopup();
            isRefresh = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses playback whenever the page stops being visible. The controller may still be null
        // if no service response has arrived.
        if (mVideoPlayView != null) {
            mVideoPlayView.pauseIfPlaying();
        }
    }
}
