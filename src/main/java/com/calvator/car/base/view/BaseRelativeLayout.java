/*
 * Base for custom views that carry their own layout. Every constructor inflates the subclass's
 * layout resource into this RelativeLayout and then calls initView, so subclasses find their
 * children there. The view field holds what inflate returns, which, with attachToRoot true, is
 * this layout.
 */
package com.calvator.car.base.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

public abstract class BaseRelativeLayout extends RelativeLayout {

    public View view;

    public BaseRelativeLayout(Context context) {
        super(context);
        init(context, null);
    }

    public BaseRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BaseRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BaseRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Runs from this class's constructor, before subclass field initializers, so getLayoutID
        // and initView must not rely on subclass fields.
        view = LayoutInflater.from(context).inflate(getLayoutID(), this, true);
        initView();
    }

    @LayoutRes
    public abstract int getLayoutID();//返回的是R.layout.xxx

    public abstract void initView();

    public Activity getActivity() {
        // Works only when the view was created with an Activity context; any other context makes
        // this cast throw.
        return (Activity) getContext();
    }

    public <T extends View> T getView(@IdRes int id) {
        return findViewById(id);
    }
}
