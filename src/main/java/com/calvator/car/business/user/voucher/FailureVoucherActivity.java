/*
 * Builds a two-tab voucher screen. initViews creates the two fragment pages and hands them, with
 * the titles from R.array.failurevoucher, to a pager adapter. It then drives a MagicIndicator tab
 * strip from the same title array and binds it to the ViewPager, so swipes and tab taps move
 * together.
 */
package com.calvator.car.business.user.voucher;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calvator.car.R;
import com.calvator.car.base.fragment.BaseMvpFragmentActivity;

import contract.FailureVoucherContract;

import app.presenter.PlaceholderPresenter;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.list.TitledFragmentAdapter;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import voucher.fragment.FailureVoucherFragment;
import voucher.fragment.UsedVoucherFragment;

import ui.tabs.TabTitleAdapter;

/**
 * 失效代金卷列表
 */
public class FailureVoucherActivity extends BaseMvpFragmentActivity<FailureVoucherContract.FailureVoucherView,
        PlaceholderPresenter> implements FailureVoucherContract.FailureVoucherView {

    public ViewPager viewPager;
    private TitledFragmentAdapter pagerAdapter;
    private MagicIndicator tabLayout;

    private View lineView;
    private List<Fragment> fragments;


    @Override
    public int getLayoutId() {
        return R.layout.activity_failure_voucher;
    }

    @Override
    public PlaceholderPresenter initPresenter() {
        return new PlaceholderPresenter();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle("代金券");
        findViewById(R.id.rightTex).setVisibility(View.GONE);
        lineView = findViewById(R.id.lineView);
        lineView.setVisibility(View.GONE);

        // List order is page order: index 0 is FailureVoucherFragment and index 1 is
        // UsedVoucherFragment. Both adapters read R.array.failurevoucher, so its titles must be in
        // the same order.
        fragments = new ArrayList<>();
        fragments.add(new FailureVoucherFragment());
        fragments.add(new UsedVoucherFragment());

        viewPager = findViewById(R.id.viewpager);
        pagerAdapter = new TitledFragmentAdapter(getSupportFragmentManager(), getResources().getStringArray(R.array.failurevoucher), fragments);
        // A limit of 2 with only two pages keeps both fragments alive, so switching tabs does not
        // rebuild either page.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);

        tabLayout = findViewById(R.id.slidingTabs);
        viewPager.setCurrentItem(0);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        // The tab adapter reads the same title array as the pager adapter, so that array needs
        // exactly one entry per fragment for each tab to correspond to a page.
        TabTitleAdapter adapter = new TabTitleAdapter(Arrays.asList(getResources().getStringArray(R.array.failurevoucher)), viewPager);
        commonNavigator.setAdapter(adapter);
        tabLayout.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and page-change events to the indicator, so the
        // highlighted tab follows swipes as well as taps.
        ViewPagerHelper.bind(tabLayout, viewPager);
    }


}
