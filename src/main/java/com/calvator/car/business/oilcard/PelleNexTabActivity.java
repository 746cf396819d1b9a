/*
 * Shows a tab bar above one or two pages, a web page built from a server link and a
 * PelleNexFragment, and switches between them. initViews sets up the title bar and its order
 * button, onLoadData sends the bottom-info request, and observe passes its result to
 * processBottomInfo. That method creates the fragments, adds them to one container, fills the tab
 * list and then posts showSelectedTab. The flag isShowmExpeditedServiceFragment records which page
 * is showing; tab binding, tab clicks, showTab and onActivityResult all read it. isShowTwoFragment
 * is set from the response and chooses between two half-width tabs and one full-width tab.
 */
package com.calvator.car.business.oilcard;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.calvator.car.view.recycleview.YRecyclerView;
import com.umeng.analytics.MobclickAgent;

import org.byteam.superadapter.SuperViewHolder;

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
public class PelleNexTabActivity extends BaseMVVMActivity {

    private YRecyclerView oilrushfeetab_recycler;//tab
    private PelleNexFragment mPelleNexFragment;//全国加油
    private ExpediteServiceWebFragment mExpeditedServiceFragment;//加急服务
    /**
     * Starts true, so the web page is assumed until processBottomInfo sets it from the first
     * entry's channel; together with first it also decides which tab is drawn highlighted.
     */
    private boolean isShowmExpeditedServiceFragment = true;//如果此参数为true 展示的是加急服务，false展示的是全国加油
    /**
     * True only when the response has a second entry whose image map is non-null; then both pages
     * are created and each tab takes half the screen width.
     */
    private boolean isShowTwoFragment = false;//控制全国加油显示样式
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
     * so the one-argument overload starts the page with an empty bundle.
     */
    public static void startActivity(BaseActivity actCxt, OilCardListData oilinfo) {
        if (actCxt == null) {
            return;
        }
        Bundle bundle = new Bundle();
        if (oilinfo != null) {
            bundle.putSerializable("ARG_0", oilinfo);
        }
        actCxt.startActivity(PelleNexTabActivity.class, bundle);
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
        // processBottomInfo runs each time the bottom-info result is posted, so the fragments and
        // the tab adapter are built again on each delivery.
        getViewModel(AdViewModels.BottomInfoViewModel.class).getResult().observe(this, getBottomInfoRes -> processBottomInfo(getBottomInfoRes));
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        // The bottom-info result reaches processBottomInfo through observe; the ad request below
        // is sent with its loading display turned off.
        getViewModel(AdViewModels.BottomInfoViewModel.class).requestPostWithClass("/v6_3/page/getBottomInfo", new GetBottomInfoReq("YHJY27"), GetBottomInfoRes.class);
        getViewModel(AdViewModels.AdInfoViewModel.class).setShowLoading(false).requestPostWithClass("/v6_3/page/getAdInfo", new GetAdInfoReq("KIY278"), GetAdInfoRes.class);
    }

    private void openOrders(View v) {
        MobclickAgent.onEvent(self, "oil_station_nav_right_btn");
        OrdersActivity.startAct(this, null, "0");
    }

    //展示选中tab
    private void showSelectedTab() {
        // Reapplies the page chosen in processBottomInfo; it runs from a post, so the adapter is
        // already set.
        showTab(isShowmExpeditedServiceFragment);
    }

    //tab处理数据
    private void processBottomInfo(GetBottomInfoRes getBottomInfoRes) {
        // A missing response, an empty or null list, or a null first entry returns without
        // building anything, so no pages or tabs appear.
        if (getBottomInfoRes == null) {
            return;
        }
        if (getBottomInfoRes.getBottomList() == null || getBottomInfoRes.getBottomList().size() <= 0) {
            return;
        }
        if (getBottomInfoRes.getBottomList().get(0) == null) {
            return;
        }
        int index = -1;
        GetBottomInfoRes.BottomListBean info;//第一个tab信息
        GetBottomInfoRes.BottomListBean info1 = null;//第二个tab
        info = getBottomInfoRes.getBottomList().get(0);
        if (getBottomInfoRes.getBottomList().size() > 1) {
            info1 = getBottomInfoRes.getBottomList().get(1);
        }
        // The second tab counts only if its image map is non-null; for example, two entries where
        // the second has no image map give one full-width tab and a single page.
        isShowTwoFragment = (info1 != null && info1.getBottomImgMap() != null ? true : false);//如果第二个对象为空，界面显示样式改变
        // Channel "1" on the first entry makes tab 0 the web page, built from that entry's link,
        // and sets index to 0 for the tab colours and clicks.
        if (TextUtils.equals(info.getChannel(), "1")) {//走channel取值，channel为1展示加急
            index = 0;
            mExpeditedServiceFragment = ExpediteServiceWebFragment.newInstanceWithFlag(info.getLinkAddress(), true);
            //处理全国加油
            if (isShowTwoFragment) {
                // Here the oil page is created only as the second tab; with one tab, only the web
                // page exists.
                mPelleNexFragment = PelleNexFragment.newInstance(null, true);
            }
        } else {//ChannelY1展示全国
            if (isShowTwoFragment) {
                // Without a second tab shown no expedited page is created, so only the oil page is
                // shown.
                mExpeditedServiceFragment = ExpediteServiceWebFragment.newInstanceWithFlag(info1.getLinkAddress(), true);
            }
            // In this branch tab 0 is the oil page, so it is always created, and index stays -1.
            mPelleNexFragment = PelleNexFragment.newInstance(null, true);
        }

        // index 0 (channel "1") starts on the web page; any other channel starts on the oil page.
        isShowmExpeditedServiceFragment = index == 0 ? true : false;
        // The page shown first is added to the shared container first; null fragments, such as the
        // absent page of a one-tab layout, are skipped, as are fragments already attached.
        if (isShowmExpeditedServiceFragment) {
            //先展示加急服务
            if (mExpeditedServiceFragment != null && !mExpeditedServiceFragment.isAdded()) {
                FragmentUtils.addFragment(getSupportFragmentManager(), mExpeditedServiceFragment, R.id.oilrushfeetab_layout);
            }
            if (mPelleNexFragment != null && !mPelleNexFragment.isAdded()) {
                FragmentUtils.addFragment(getSupportFragmentManager(), mPelleNexFragment, R.id.oilrushfeetab_layout);
            }
        } else {
            //先展示全国加油
            if (mPelleNexFragment != null && !mPelleNexFragment.isAdded()) {
                FragmentUtils.addFragment(getSupportFragmentManager(), mPelleNexFragment, R.id.oilrushfeetab_layout);
            }
            if (mExpeditedServiceFragment != null && !mExpeditedServiceFragment.isAdded()) {
                FragmentUtils.addFragment(getSupportFragmentManager(), mExpeditedServiceFragment, R.id.oilrushfeetab_layout);
            }
        }
        // Holds the first entry and, only when isShowTwoFragment is true, the second, so its size
        // is 1 or 2 and matches the tab widths set during binding.
        List<GetBottomInfoRes.BottomListBean> tabs = new ArrayList<>();
        tabs.add(info);
        if (isShowTwoFragment) {
            tabs.add(info1);
        }
        // Requests the first two "3X" image URLs of tab 0, with no callback, before any tab is
        // bound; this is skipped unless that list has at least two non-null entries.
        if (tabs.get(0).getBottomImgMap() != null && tabs.get(0).getBottomImgMap().get("3X") != null
                && tabs.get(0).getBottomImgMap().get("3X").size() > 1
                && tabs.get(0).getBottomImgMap().get("3X").get(0) != null
                && tabs.get(0).getBottomImgMap().get("3X").get(1) != null) {
            FrescoImageLoader.loadBitmapAsync(tabs.get(0).getBottomImgMap().get("3X").get(0).getImgUrl(), null);
            FrescoImageLoader.loadBitmapAsync(tabs.get(0).getBottomImgMap().get("3X").get(1).getImgUrl(), null);
        }
        // tabs.get(1)'s image map needs no null check here because isShowTwoFragment already
        // requires it to be non-null.
        if (isShowTwoFragment && tabs.get(1).getBottomImgMap().get("3X") != null
                && tabs.get(1).getBottomImgMap().get("3X").size() > 1
                && tabs.get(1).getBottomImgMap().get("3X").get(0) != null
                && tabs.get(1).getBottomImgMap().get("3X").get(1) != null) {
            FrescoImageLoader.loadBitmapAsync(tabs.get(1).getBottomImgMap().get("3X").get(0).getImgUrl(), null);
            FrescoImageLoader.loadBitmapAsync(tabs.get(1).getBottomImgMap().get("3X").get(1).getImgUrl(), null);
        }

        // Final copy, so the bind and click code can tell which page tab 0 holds: first 0 means
        // the web page, -1 means the oil page.
        final int first = index;
        oilrushfeetab_recycler.setAdapter(new SuperAdapter<GetBottomInfoRes.BottomListBean>(self, tabs, R.layout.item_pellenex_tab) {
            @Override
            public void onBind(SuperViewHolder holder, int viewType, int position, GetBottomInfoRes.BottomListBean data) {

                TextView name = holder.getView(R.id.item_oilrushename);
                name.setText(data.getBottomName());

                ConstraintLayout conl = holder.getView(R.id.item_oilrushetab);
                // Two tabs split the screen width, e.g. 540 px each on a 1080 px screen; a single
                // tab takes the full width.
                conl.getLayoutParams().width = isShowTwoFragment ? (DensityUtil.getScreenWidth() / 2) : DensityUtil.getScreenWidth();

                TextView hint = holder.getView(R.id.item_oilrushehint);
                SimpleDraweeView img = holder.getView(R.id.item_oilrusheimg);
                // Clears the tag kept under R.id.tag_fresco on the reused view before a new image
                // is set.
                img.setTag(R.id.tag_fresco, null);
                // A tab matching the page showing gets colour cff5400 and its "2" image; otherwise
                // it gets c222222 and its "1" image. Example: channel "1" gives first 0, and with
                // the flag true, position 0 tests true == true and is highlighted. With another
                // channel first is -1 and the flag is false, so position 0 tests false == false
                // and the oil tab is highlighted.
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
                    // page tab 0 holds (the web page when first is 0), and position 1 picks the
                    // other. The rebind that follows recolours both tabs from the new flag.
                    showTab(isShowmExpeditedServiceFragment = (position == 0 ? (first == 0 ? true : false) : !(first == 0 ? true : false)));
                    notifyDataSetHasChanged();
                });
            }
        });
        // Posted to the recycler's queue, so the page switch runs after this method returns, once
        // the fragments have been passed to FragmentUtils.addFragment.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed when the oil page's isBack() returns true, even while the
            // web page is showing; otherwise, or with no oil page, the default handling runs.
            if (mPelleNexFragment != null && mPelleNexFragment.isBack()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    //展示切换的fragment
    public void showTab(boolean isShowmExpeditedServiceFragment) {
        // The parameter shadows the field of the same name. With two tabs, both fragments were
        // created in processBottomInfo, so they go to switchFragment without null checks, the
        // chosen one first.
        if (isShowTwoFragment) {
            if (isShowmExpeditedServiceFragment) {
                FragmentUtils.switchFragment(mExpeditedServiceFragment, mPelleNexFragment);
                mExpeditedServiceFragment.hideTitleBar();
                if (!isFirst) {
                    isFirst = true;
                    mExpeditedServiceFragment.onResume();
                }
            } else {
                FragmentUtils.switchFragment(mPelleNexFragment, mExpeditedServiceFragment);
                mPelleNexFragment.markVisible();
            }
        } else {
            // With one tab only one fragment exists: the web page when the channel was "1",
            // otherwise the oil page, and whichever is non-null is shown.
            if (mExpeditedServiceFragment != null) {
                FragmentUtils.showFragment(mExpeditedServiceFragment);
            } else if (mPelleNexFragment != null) {
                FragmentUtils.showFragment(mPelleNexFragment);
                mPelleNexFragment.markVisible();
            }
        }
    }
}
