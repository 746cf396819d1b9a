/*
 * Shows the user's trips in four tabs. Each tab is a StrokeFragment built with a filter code, and
 * a MagicIndicator tab bar is bound to the ViewPager. The static startActivity helpers send users
 * who are not logged in to the login page instead. Activity results are forwarded to the fragment
 * of the visible tab. On restart, the static isRefresh flag makes that fragment reload once.
 */
package com.calvator.car.business.transfer;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.user.login.LogInActivity;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import stroke.StrokeFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.AppUtils;

import app.ui.TabLayoutHelper;

import app.list.TitledFragmentAdapter;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import app.fragment.ArgumentFragment;

import ui.tabs.TabTitleAdapter;

public class MyStrokeActivity extends BaseActivity  implements TabLayoutHelper.OnCheckTabPositionListener {

 // Constants
    public final static int ALL=1;
    /**
     * These are filter codes passed to StrokeFragment, one per tab, in the tab order used in
     * initViews.
     */
    public final static int PAYMENT=2;
    public final static int TRAVEL=3;
    public final static int REFUND=4;
    /**
     * Public and static so other code can set it; onRestart reads it and clears it.
     */
    public  static boolean isRefresh=false;
 // UIs
    private MagicIndicator mystoreke_tablaout;
    private ViewPager mMyStorekeViewPager;

 // 非UI成员变量
    private List<Fragment> mFragments= new ArrayList<>();
    private TitledFragmentAdapter pagerAdapter;

    public static void startActivity(BaseActivity baseActivity) {
        if (!AppUtils.isLoggedIn()) {
            LogInActivity.startAct(baseActivity);
            return;
        }
        baseActivity.startActivity(MyStrokeActivity.class);
    }

    public static void startActivity(ArgumentFragment fragment) {
        if (!AppUtils.isLoggedIn()) {
            LogInActivity.startAct(fragment);
            return;
        }
        fragment.startActivity(MyStrokeActivity.class);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_my_stroke;
    }



    @Override
    public void initViews(Bundle savedInstanceState) {
        // Cleared on every creation so a flag left over from earlier cannot trigger a refresh on
        // the first restart.
        isRefresh =false;
        setTitle(getResources().getString(R.string.activity_mystroke));
        mMyStorekeViewPager=findViewById(R.id.mystoreke_viewpager);
        mystoreke_tablaout=findViewById(R.id.mystoreke_tablaout);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // The tab bar titles and the pager titles both come from R.array.mystroke, so the order of
        // that array must match the order of the fragments added below.
        TabTitleAdapter adapter = new TabTitleAdapter(Arrays.asList(self.getResources().getStringArray(R.array.mystroke)), mMyStorekeViewPager);
        commonNavigator.setAdapter(adapter);
        mystoreke_tablaout.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mystoreke_tablaout, mMyStorekeViewPager);

        mFragments = new ArrayList<>();
        mFragments.add(StrokeFragment.newInstance(ALL));
        mFragments.add(StrokeFragment.newInstance(PAYMENT));
        mFragments.add(StrokeFragment.newInstance(TRAVEL));
        mFragments.add(StrokeFragment.newInstance(REFUND));
        pagerAdapter = new TitledFragmentAdapter(getSupportFragmentManager(), self.getResources().getStringArray(R.array.mystroke), mFragments);
        // A limit of 4 keeps the pages on either side of the current one alive, so with only four
        // tabs no fragment is destroyed when the user switches tabs.
        mMyStorekeViewPager.setOffscreenPageLimit(4);
        mMyStorekeViewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mFragments == null || mMyStorekeViewPager == null) {
            return;
        }

        // Skips forwarding when the current index has no fragment, for example before the list is
        // filled.
        if (mFragments.size() <= mMyStorekeViewPager.getCurrentItem()) {
            return;
        }

        Fragment currentFragment = mFragments.get(mMyStorekeViewPager.getCurrentItem());
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCheckTabPosition(int position) {
        mMyStorekeViewPager.setCurrentItem(position);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (isRefresh) {
            if (mFragments != null && mMyStorekeViewPager != null
                    && mFragments.size() > mMyStorekeViewPager.getCurrentItem()) {
                // The cast holds because initViews fills the list only with StrokeFragment
                // instances.
                StrokeFragment currentFragment = (StrokeFragment) mFragments.get(mMyStorekeViewPager.getCurrentItem());
                if (currentFragment != null) {
                    currentFragment.refresh();
                }
            }

            isRefresh=false;
        }
    }
}
