/*
 * Calls the observe hook after BaseActivity's onCreate has set the layout and run initViews, so
 * LiveData observers are registered against views that already exist.
 */
package com.calvator.car.base.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

public abstract class BaseMVVMActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        observe();
    }

    public abstract void observe();
}
