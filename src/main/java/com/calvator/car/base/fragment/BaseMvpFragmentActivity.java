/*
 * Ties a presenter to the activity's lifetime. onCreate gets the presenter from the subclass and
 * hands it this activity as its view, before the base activity's own onCreate runs. onDestroy
 * calls the presenter's onEmpty and drops the reference. Loading show and hide defer to
 * BaseActivity.
 */
package com.calvator.car.base.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.mvp.presenter.BasePresenter;

import loading.LoadingView;

public abstract class BaseMvpFragmentActivity<V extends LoadingView, P extends BasePresenter<V>>
        extends BaseActivity implements LoadingView {

    public P presenter;

    public abstract P initPresenter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        presenter = initPresenter();
        if (presenter != null) {
            presenter.onResult((V) this);
        }
        super.onCreate(savedInstanceState);
    }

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
