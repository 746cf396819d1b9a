/*
 * Holds the four load-state codes, the same values as LoadMoreAdapter.LoadState.
 */
package app.recycler;

/**
 * 加载状态
 *
 * */
public class LoadStatus {

    public static final int STATE_CLICK_TO_LOAD = 17;
    public static final int STATE_LOADING_MORE = 34;
    public static final int STATE_NO_DATA = 51;
    public static final int STATE_ERROR = 68;

}
