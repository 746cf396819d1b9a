/*
 * MVP base screen: creates the presenter and attaches this activity as its view before
 * super.onCreate, so initViews can already use it, and releases it after super.onDestroy.
 */
package com.calvator.car.base.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.calvator.car.mvp.presenter.BasePresenter;

import loading.LoadingView;

public abstract class BaseMvpActivity<V extends LoadingView, P extends BasePresenter<V>> extends BaseActivity implements LoadingView {
    public P presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        presenter = initPresenter();
        if (presenter != null) {
            // Unchecked cast: the concrete activity must implement V.
            presenter.onResult((V) this);
        }
        super.onCreate(savedInstanceState);
    }

    public abstract P initPresenter();

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onEmpty();
            presenter = null;
        }
    }

    @Override
    public void showLoadding() {
        super.showLoadding();
    }

    @Override
    public void hideLoadding() {
        super.hideLoadding();
    }
}
