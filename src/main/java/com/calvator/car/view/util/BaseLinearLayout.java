/*
 * A vertical LinearLayout base class that, from its constructor, inflates the subclass's layout
 * into itself and then lets the subclass find its views. It keeps its host, a fragment or an
 * activity depending on the constructor used, only through a WeakReference.
 */
package com.calvator.car.view.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;

import com.calvator.car.base.activity.BaseActivity;

import java.lang.ref.WeakReference;

import app.fragment.ArgumentFragment;

/**
 * A vertical item view for a screen or a fragment: inflates getLayoutID() into itself, then calls
 * initView(). The host is held weakly.
 */
public abstract class BaseLinearLayout extends LinearLayout {

    /**
     * Only one of these two is set, by whichever constructor ran; the other stays null.
     */
    public WeakReference<ArgumentFragment> weakRefFragment;
    public WeakReference<BaseActivity> weakRefActivity;

    public BaseLinearLayout(ArgumentFragment fragment, Context context) {
        super(context);
        weakRefFragment = new WeakReference<>(fragment);
        init(context);
    }

    public BaseLinearLayout(BaseActivity activity, Context context) {
        super(context);
        weakRefActivity = new WeakReference<>(activity);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // Both getLayoutID and initView run inside the superclass constructor, so a subclass's own
        // field initializers have not run yet at this point.
        LayoutInflater.from(context).inflate(getLayoutID(), this, true);
        initView();
    }

    @LayoutRes
    public abstract int getLayoutID();

    public abstract void initView();
}
