package com.calvator.car.widget.pulltorefresh.library;

/**
 * Texts of the pull-to-refresh header: pull, release, refreshing, and the texts shown once a
 * refresh has ended.
 */
public interface ILoadingLayout {
    void setPullLabel(CharSequence label);

    void setRefreshingLabel(CharSequence label);

    void setReleaseLabel(CharSequence label);

    void setRefreshingLabelIm(CharSequence label);

    void setmEndLabel(CharSequence label);
}
