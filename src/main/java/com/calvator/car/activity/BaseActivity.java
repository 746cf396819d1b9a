package com.calvator.car.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.calvator.car.KplusApplication;

/**
 * Base of the old generation's screens: keeps the application ({@link KplusApplication}, the
 * manifest's CNApplication) and builds the screen in three steps, views, data, listeners.
 */
public abstract class BaseActivity extends FragmentActivity {

    protected KplusApplication mApplication;
    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApplication = (KplusApplication) getApplication();
        initView();
        loadData();
        setListener();
    }

    /** Sets the content view and finds the views. */
    protected abstract void initView();

    /** Fills the views and starts the requests. */
    protected abstract void loadData();

    /** Attaches the click and other listeners. */
    protected abstract void setListener();

    /** dp to whole pixels on the context's screen, rounded. */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /** Shows or hides a progress overlay over the whole screen (it takes the touches meanwhile). */
    public void showloading(boolean show) {
        if (loadingView == null) {
            if (!show) {
                return;
            }
            FrameLayout overlay = new FrameLayout(this);
            overlay.setClickable(true);
            ProgressBar bar = new ProgressBar(this);
            overlay.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            ((ViewGroup) getWindow().getDecorView()).addView(overlay, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            loadingView = overlay;
        }
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
