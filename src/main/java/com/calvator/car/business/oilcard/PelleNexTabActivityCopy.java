/*
 * Shows a two-tab bar above a web page built from a server link and a PelleNexFragment, and
 * switches between the two. onLoadData sends the bottom-info request, observe passes its result to
 * processBottomInfo, and that method creates both fragments, adds them to one container, binds the
 * tab list and posts showSelectedTab. The field isShowmExpeditedServiceFragment records which page
 * is showing; tab binding, tab clicks, showTab and onActivityResult read or write it. A response
 * without two usable entries leaves the screen with no pages or tabs.
 */
package com.calvator.car.business.oilcard;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.base.activity.BaseMVVMActivity;
import com.calvator.car.business.home.req.GetAdInfoReq;
import com.calvator.car.business.home.req.GetBottomInfoReq;
import com.calvator.car.business.home.res.GetAdInfoRes;
import com.calvator.car.business.home.res.GetBottomInfoRes;
import com.calvator.car.business.oilcard.res.OilCardListData;
import com.calvator.car.business.order.OrdersActivity;
import com.calvator.car.view.recycleview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import adapter.ViewHolder;

import app.expedite.web.ExpediteServiceWebFragment;

import display.DensityUtil;

import pellenex.PelleNexFragment;

import java.util.ArrayList;
import java.util.List;

import app.util.FragmentUtils;
import app.util.FrescoImageLoader;

import viewmodel.AdViewModels;

import org.byteam.superadapter.SuperAdapter;

/**
 * description: 全国加油activity
 */
public class PelleNexTabActivityCopy extends BaseMVVMActivity {

    private XRecyclerView oilrushfeetab_recycler;//tab
    private PelleNexFragment mPelleNexFragment;//全国加油
    private ExpediteServiceWebFragment mExpeditedServiceFragment;//加急服务
    /**
     * Starts true and is overwritten from the first entry's channel before any tab is bound;
     * together with first it decides which tab is highlighted.
     */
    private boolean isShowmExpeditedServiceFragment = true;//如果此参数为true 展示的是加急服务，false展示的是全国加油
    /**
     * showTab calls onResume on the web page only while this is false, and sets it back to true
     * when it does.
     */
    private boolean isFirst = true;//控制刷新问题

    public static void startActivity(BaseActivity actCxt) {
        startActivity(actCxt, null);
    }

    /**
     * Does nothing for a null context; the card data is put under "ARG_0" only when it is given,
     * so the one-argument overload passes an empty bundle.
     */
    public static void startActivity(BaseActivity actCxt, OilCardListData oilinfo) {
        if (actCxt == null) {
            return;
        }
        Bundle bundle = new Bundle();
        if (oilinfo != null) {
            bundle.putSerializable("ARG_0", oilinfo);
        }
        actCxt.startActivity(PelleNexTabActivityCopy.class, bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_oilrushfeetab;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        MobclickAgent.onEvent(self, "project_vc_oil_card");
        setTitle("优惠加油");
        setBgWhite();
        TextView tv_rightText = findViewById(R.id.rightTex);
        tv_rightText.setVisibility(View.VISIBLE);
        tv_rightText.setText("订单");
        // Tapping the right-side "订单" text logs an event and opens the orders list.
        mTitleUtil.setRightClickListener(v -> openOrders(v));
        oilrushfeetab_recycler = findViewById(R.id.oilrushfeetab_recycler);
        checkNet();
    }

    @Override
    public void observe() {
        // Each bottom-info result the model posts goes to processBottomInfo, which rebuilds the
        // fragments and the adapter each time.
        getViewModel(AdViewModels.BottomInfoViewModel.class).getBottomInfo().observe(this, getBottomInfoRes -> processBottomInfo(getBottomInfoRes));
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        getViewModel(AdViewModels.BottomInfoViewModel.class).requestData("/v6_3/page/getBottomInfo", new GetBottomInfoReq("YHJY27"), GetBottomInfoRes.class);
        // The ad request is sent with loading display turned off through withLoading(false).
        getViewModel(AdViewModels.AdInfoViewModel.class).withLoading(false).requestData("/v6_3/page/getAdInfo", new GetAdInfoReq("KIY278"), GetAdInfoRes.class);
    }

    private void openOrders(View v) {
        MobclickAgent.onEvent(self, "oil_station_nav_right_btn");
        OrdersActivity.startAct(this, null, "0");
    }

    //展示选中tab
    private void showSelectedTab() {
        // Reapplies the page chosen in processBottomInfo; it runs from a post, after the adapter
        // is set.
        showTab(isShowmExpeditedServiceFragment);
    }

    //tab处理数据
    private void processBottomInfo(GetBottomInfoRes getBottomInfoRes) {
        // Needs at least two entries with neither of the first two null; with 0 or 1 entry, or a
        // null among the first two, nothing is built.
        if (getBottomInfoRes == null ||
                getBottomInfoRes.getBottomList().size() <= 0 ||
                getBottomInfoRes.getBottomList().size() <= 1 ||
                getBottomInfoRes.getBottomList().get(0) == null ||
                getBottomInfoRes.getBottomList().get(1) == null) {
            return;
        }
        int index = -1;
        GetBottomInfoRes.BottomListBean info = getBottomInfoRes.getBottomList().get(0);
        GetBottomInfoRes.BottomListBean info1 = getBottomInfoRes.getBottomList().get(1);
        // Both entries need a non-empty image map holding a "3X" key, because the prefetch below
        // reads the first two "3X" images of each tab.
        if (info.getBottomImgMap() == null
                || info.getBottomImgMap().size() < 1
                || info.getBottomImgMap().get("3X") == null
                || info1.getBottomImgMap() == null
                || info1.getBottomImgMap().size() < 1
                || info1.getBottomImgMap().get("3X") == null) {
            return;
        }
        // Channel "1" on the first entry builds the web page from that entry's link as tab 0 and
        // sets index to 0. Any other channel builds it from the second entry's link and leaves
        // index at -1, so tab 0 is the oil page.
        if (TextUtils.equals(info.getChannel(), "1")) {
            index = 0;
            mExpeditedServiceFragment = ExpediteServiceWebFragment.newInstanceWithFlag(info.getLinkAddress(), true);
        } else {
            mExpeditedServiceFragment = ExpediteServiceWebFragment.newInstanceWithFlag(info1.getLinkAddress(), true);
        }
        //处理全国加油
        mPelleNexFragment = PelleNexFragment.newInstance(null, true);
        // The web page is shown first only for channel "1".
        isShowmExpeditedServiceFragment = index == 0 ? true : false;
        // The page shown first is added to the shared container first; each add is skipped for a
        // fragment already attached.
        if (isShowmExpeditedServiceFragment) {
            if (!mExpeditedServiceFragment.isAdded()) {
                FragmentUtils.addFragment(getSupportFragmentManager(), mExpeditedServiceFragment, R.id.oilrushfeetab_layout);
            }
            if (!mPelleNexFragment.isAdded()) {
                FragmentUtils.addFragment(getSupportFragmentManager(), mPelleNexFragment, R.id.oilrushfeetab_layout);
            }
        } else {
            if (!mPelleNexFragment.isAdded()) {
                FragmentUtils.addFragment(getSupportFragmentManager(), mPelleNexFragment, R.id.oilrushfeetab_layout);
            }
            if (!mExpeditedServiceFragment.isAdded()) {
                FragmentUtils.addFragment(getSupportFragmentManager(), mExpeditedServiceFragment, R.id.oilrushfeetab_layout);
            }
        }
        List<GetBottomInfoRes.BottomListBean> tabs = new ArrayList<>();
        tabs.add(info);
        tabs.add(info1);
        // Requests the first two "3X" image URLs of both tabs, with no callback, before the tabs
        // are bound.
        FrescoImageLoader.loadBitmapAsync(tabs.get(0).getBottomImgMap().get("3X").get(0).getImgUrl(), null);
        FrescoImageLoader.loadBitmapAsync(tabs.get(0).getBottomImgMap().get("3X").get(1).getImgUrl(), null);
        FrescoImageLoader.loadBitmapAsync(tabs.get(1).getBottomImgMap().get("3X").get(0).getImgUrl(), null);
        FrescoImageLoader.loadBitmapAsync(tabs.get(1).getBottomImgMap().get("3X").get(1).getImgUrl(), null);

        // Final copy, so the bind and click code can tell which page tab 0 holds: first 0 means
        // the web page, -1 means the oil page.
        final int first = index;
        oilrushfeetab_recycler.setAdapter(new SuperAdapter<GetBottomInfoRes.BottomListBean>(self, tabs, R.layout.item_pellenex_tab) {
            @Override
            public void onBind(ViewHolder holder, int viewType, int position, GetBottomInfoRes.BottomListBean data) {

                TextView name = holder.getView(R.id.item_oilrushename);
                name.setText(data.getBottomName());

                ConstraintLayout conl = holder.getView(R.id.item_oilrushetab);
                // Each of the two tabs takes half the screen width, e.g. 540 px on a 1080 px
                // screen.
                conl.getLayoutParams().width = DensityUtil.getScreenWidth() / 2;

                TextView hint = holder.getView(R.id.item_oilrushehint);
                SimpleDraweeView img = holder.getView(R.id.item_oilrusheimg);
                // Clears the tag kept under R.id.tag_fresco on the reused view before a new image
                // is set.
                img.setTag(R.id.tag_fresco, null);
                // The tab matching the page showing gets colour cff5400 and its "2" image, and the
                // other gets c222222 and its "1" image. Example: channel "1" gives first 0 and the
                // flag true, so position 0 tests true == true and is highlighted. Otherwise first
                // is -1 and the flag false, so position 0 tests false == false and the oil tab is
                // highlighted.
                if (position == 0) {
                    if (isShowmExpeditedServiceFragment == (first == 0 ? true : false)) {
                        name.setTextColor(self.getColorRes(R.color.cff5400));
                        FrescoImageLoader.showImage(img, GetBottomInfoRes.getBottomImgMapBean(data, "2"));
                    } else {
                        name.setTextColor(self.getColorRes(R.color.c222222));
                        FrescoImageLoader.showImage(img, GetBottomInfoRes.getBottomImgMapBean(data, "1"));
                    }
                } else {
                    if (isShowmExpeditedServiceFragment != (first == 0 ? true : false)) {
                        name.setTextColor(self.getColorRes(R.color.cff5400));
                        FrescoImageLoader.showImage(img, GetBottomInfoRes.getBottomImgMapBean(data, "2"));
                    } else {
                        name.setTextColor(self.getColorRes(R.color.c222222));
                        FrescoImageLoader.showImage(img, GetBottomInfoRes.getBottomImgMapBean(data, "1"));
                    }
                }

                hint.setText(data.getCopywriting());
                // The hint is hidden when its text is null or empty.
                hint.setVisibility(TextUtils.isEmpty(data.getCopywriting()) ? View.GONE : View.VISIBLE);

                conl.setOnClickListener((v) -> {
                    // Logs "oil_station_tab_00" or "oil_station_tab_01".
                    MobclickAgent.onEvent(self, "oil_station_tab_0" + position);
                    // Sets the flag and passes it to showTab in one step: position 0 picks the
                    // page tab 0 holds, and position 1 the other. The rebind then recolours both
                    // tabs from the new flag.
                    showTab(isShowmExpeditedServiceFragment = (position == 0 ? (first == 0 ? true : false) : !(first == 0 ? true : false)));
                    notifyDataSetHasChanged();
                });
            }
        });
        // Posted to the recycler's queue, so the page switch runs after this method returns, with
        // both fragments already passed to FragmentUtils.addFragment.
        oilrushfeetab_recycler.post(() -> showSelectedTab());
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Forwarded only when the oil page exists.
        if (mPelleNexFragment != null) mPelleNexFragment.onRestart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes only to the page the flag marks as showing; a null page is skipped.
        if (isShowmExpeditedServiceFragment) {
            if (mExpeditedServiceFragment != null) {
                mExpeditedServiceFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            if (mPelleNexFragment != null) {
                mPelleNexFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    //展示切换的fragment
    public void showTab(boolean isShowmExpeditedServiceFragment) {
        // The parameter shadows the field of the same name; the chosen fragment is passed to
        // switchFragment first and the other second.
        if (isShowmExpeditedServiceFragment) {
            FragmentUtils.switchFragment(mExpeditedServiceFragment, mPelleNexFragment);
            mExpeditedServiceFragment.hideTitleBar();
            if (!isFirst) {
                isFirst = true;
                mExpeditedServiceFragment.onResume();
            }
        } else {
            FragmentUtils.switchFragment(mPelleNexFragment, mExpeditedServiceFragment);
        }
    }
}
