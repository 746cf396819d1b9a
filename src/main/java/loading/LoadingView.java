/*
 * Two callbacks a screen implements to show and hide its loading state.
 */
package loading;

/**
 * 判断加载中
 */

public interface LoadingView {

    void showLoadding();


    void hideLoadding();
}
