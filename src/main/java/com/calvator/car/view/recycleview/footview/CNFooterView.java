/*
 * A load-more footer for the SmartRefresh layout library that maps the layout's refresh states
 * onto six footer styles, each with a text and a visible or hidden loading image. onStateChanged
 * and setNoMoreData both route through setState, which updates the views and starts or stops the
 * image animation. mNoMoreData latches the "no more data" display: while it is set, onStateChanged
 * does nothing.
 */
package com.calvator.car.view.recycleview.footview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvator.car.R;
import com.calvator.car.base.view.BaseRelativeLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import display.DensityUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import app.util.FrescoImageLoader;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

/**
 * Only onStateChanged, setNoMoreData and setState do work; the other footer callbacks are empty or
 * return fixed values.
 */
public class CNFooterView extends BaseRelativeLayout implements RefreshFooter {

    @IntDef({
            STYLE_LOAD_MORE,
            STYLE_LOAD_NODATA,
            STYLE_LOAD_ERROR,
            STYLE_LOAD_CLICK,
            STYLE_UP_PULLING,
            STYLE_RELEASE_REFRESH
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface FooterStyle {
    }

    /**
     * 加载更多
     */

    public static final int STYLE_LOAD_MORE = 1;
    /**
     * 没有更多数据了
     */
    public static final int STYLE_LOAD_NODATA = 2;
    /**
     * 加载异常
     */
    public static final int STYLE_LOAD_ERROR = 3;
    /**
     * 点击查看更多
     */
    public static final int STYLE_LOAD_CLICK = 4;
    /**
     * 上拉加载
     */
    public static final int STYLE_UP_PULLING = 5;
    /**
     * 松开加载
     */
    public static final int STYLE_RELEASE_REFRESH = 6;
    /**
     * Last style passed to setState; the constructors do not call setState, so the initial text
     * comes from the layout.
     */
    public int mState = STYLE_LOAD_CLICK; // 默认不显示

    private SimpleDraweeView footer_loading_progress;
    private TextView footer_refresh_textview;

    public CNFooterView(Context context) {
        this(context, null);
    }

    public CNFooterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CNFooterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutID() {
        return R.layout.view_refreshlayout_footer;
    }

    @Override
    public void initView() {
        footer_refresh_textview = (TextView) getView(R.id.footer_refresh_textview);
        footer_loading_progress = (SimpleDraweeView) getView(R.id.footer_loading_progress);
        // Starts hidden; the styles that show it are the loading and pulling ones in setState.
        footer_loading_progress.setVisibility(View.GONE);
        // Loads the animated drawable at 30 × 44 dp; the animatable exists only once loading
        // completes, hence the null checks in setState.
        FrescoImageLoader.showResourceResized(footer_loading_progress, R.drawable.cn_load_more, DensityUtil.dp2px(30f), DensityUtil.dp2px(44f));
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the footer move together with the content while dragging.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... primaryColors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
    }

    /**
     * Returns 0 ms of delay, so the layout closes the footer as soon as loading finishes.
     */
    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        //结束或取消加载动画，完成则回调
        return 0;
    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        //是否支持水平（右滑删除）拖动，true：则右滑会出现刷新头部分或全部，false：则右滑整体移动
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
        //水平（右滑删除）拖动的进度百分比
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Once setNoMoreData(true) has run, drag and loading states no longer overwrite the "no
        // more data" text until it is reset.
        if (mNoMoreData) {
            return;
        }
        // Idle and pulling both show the pull prompt; loading-related states show the searching
        // text; release shows the release prompt; any other state leaves the footer as it is.
        switch (newState) {
            case None:
            case PullUpToLoad:
                setState(STYLE_UP_PULLING);
                break;
            case Loading:
            case Refreshing:
            case LoadReleased:
                setState(STYLE_LOAD_MORE);
                break;
            case ReleaseToLoad:
                setState(STYLE_RELEASE_REFRESH);
                break;
            default:
                break;
        }
    }

    /**
     * Latch read by onStateChanged; changed only through setNoMoreData.
     */
    public boolean mNoMoreData = false;

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Acts only on a real change, so repeated calls with the same value do not reset the
        // display; clearing it returns to the pull prompt.
        if (mNoMoreData != noMoreData) {
            mNoMoreData = noMoreData;
            if (mNoMoreData) {
                setState(STYLE_LOAD_NODATA);
            } else {
                setState(STYLE_UP_PULLING);
            }
        }
        // Always reports the call as handled.
        return true;
    }

    /**
     * Dereferences both views unconditionally, so it must not run before initView has found them.
     */
    public void setState(@FooterStyle int state) {
        mState = state;
        // True means the image is hidden and its animation stopped; the loading, pulling and
        // release styles set false to keep it visible and animating.
        boolean showOrHidden = true;
        switch (state) {
            case STYLE_LOAD_MORE:
                footer_loading_progress.setVisibility(View.VISIBLE);
                footer_refresh_textview.setText("正在寻找您喜欢的");
                showOrHidden = false;
                break;
            case STYLE_LOAD_ERROR:
                footer_loading_progress.setVisibility(View.GONE);
                footer_refresh_textview.setText("网络开小差");
                break;
            case STYLE_LOAD_CLICK:
                footer_loading_progress.setVisibility(View.GONE);
                footer_refresh_textview.setText("点击查看更多");
                break;
            case STYLE_UP_PULLING:
                footer_loading_progress.setVisibility(View.VISIBLE);
                footer_refresh_textview.setText("上拉寻找您喜欢的");
                showOrHidden = false;
                break;
            case STYLE_RELEASE_REFRESH:
                footer_loading_progress.setVisibility(View.VISIBLE);
                footer_refresh_textview.setText("松开寻找您喜欢的");
                showOrHidden = false;
                break;
            case STYLE_LOAD_NODATA:
                footer_loading_progress.setVisibility(View.GONE);
                footer_refresh_textview.setText("已经到底了");
                break;
            default:
                // An unknown value changes neither text nor visibility but still starts the
                // animation.
                showOrHidden = false;
                break;
        }
        // true: 停止加载动画；false: 启动加载动画
        if (footer_loading_progress != null && footer_loading_progress.getController() != null && footer_loading_progress.getController().getAnimatable() != null) {
            // Animation control is skipped until the image has loaded its animatable; the running
            // checks avoid restarting or re-stopping it.
            if (showOrHidden) {
                if (footer_loading_progress.getController().getAnimatable().isRunning()) {
                    footer_loading_progress.getController().getAnimatable().stop();
                }
            } else {
                if (!footer_loading_progress.getController().getAnimatable().isRunning()) {
                    footer_loading_progress.getController().getAnimatable().start();
                }
            }
        }
    }

}
