package app.indicator;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * 分页指示器监听
 * */
public interface PageIndicatorListener {

    /**
     * 指示器的view
     */
    @NonNull
    View getIndicatorView();

    /**
     * 页面滑动时触发
     *
     * @param _position             item索引
     * @param _positionOffset       滑动进度
     * @param _positionOffsetPixels 偏移量 px
     **/
    void onPageScrolled(int _position, float _positionOffset, int _positionOffsetPixels);

    /**
     * 页面切换到新item时触发
     *
     * @param _position 新item索引
     **/
    void onPageSelected(int _position);

    /**
     * 页面滑动状态变更回调
     *
     * @param _state 滑动状态
     **/
    void onPageScrollStateChanged(int _state);

    /**
     * 按item索引和偏移量更新指示器的位置
     *
     * @param _position item索引
     * @param _offsetPx 偏移量 px
     **/
    void onPageChanged(int _position, int _offsetPx);
}
