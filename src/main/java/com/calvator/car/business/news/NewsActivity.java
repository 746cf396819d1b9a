/*
 * Hosts one news web fragment: the activity inflates its container layout, then in initViews
 * creates the fragment, adds it to that container and shows it.
 */
package com.calvator.car.business.news;

import android.os.Bundle;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;

import app.news.NewsWebFragment;

import app.util.FragmentUtils;

/**
 * 快讯列表界面
 */
public class NewsActivity extends BaseActivity {

    private NewsWebFragment mNewsFragment;

    public static void startActivity(BaseActivity activity) {
        activity.startActivity(NewsActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.incliude_layout;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        mNewsFragment = NewsWebFragment.newInstance();
        // The fragment goes into the view with id cnscrollview, so that id must exist in the
        // layout returned by getLayoutId.
        FragmentUtils.addFragment(getSupportFragmentManager(), mNewsFragment, R.id.cnscrollview);
        FragmentUtils.showFragment(mNewsFragment);
    }

}
