/*
 * Fragment base that creates a presenter in onCreate, attaches itself to it as the view, and
 * detaches and drops it in onDestroy. Loading requests become messages to a Handler, which shows
 * or dismisses one LoadingDialog only while the host activity is present and not finishing.
 * showLoadding and hideLoadding are skipped until onCreate has built the dialog and while there is
 * no host.
 */
package app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.Nullable;

import com.calvator.car.mvp.presenter.BasePresenter;
import com.calvator.car.util.LoadingDialog;

import loading.LoadingView;

public abstract class PresenterActivity<V extends LoadingView, P extends BasePresenter<V>> extends BaseLazyFragment implements LoadingView {
  public P presenter;
  /**
   * Message codes handled by handler; other codes are ignored.
   */
  public static final int SHOW_LOADING = 0x0002;
  public static final int HIDE_LOADING = 0x0003;
  private LoadingDialog loadingDialog;

  /**
   * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
   * messages are handled in the order they are sent.
   */
  public Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case SHOW_LOADING:
          // A queued message may run after the host starts finishing, so the host is checked again
          // before the dialog is touched.
          if (self != null && !self.isFinishing()) {
            // Showing an already visible dialog is skipped, so repeated requests do not stack.
            if (!loadingDialog.isShowing()) {
              loadingDialog.show();
            }
          }
          break;
        case HIDE_LOADING:
          if (self != null && !self.isFinishing()) {
            if (loadingDialog.isShowing()) {
              loadingDialog.dismiss();
            }
          }
          break;
      }
    }
  };

  private void sendLoadingMessage(final int i) {
    handler.sendEmptyMessage(i);
  }

  @Override
  public void hideLoadding() {
    // Does nothing before onCreate creates the dialog or while no host is attached.
    if (self != null && loadingDialog != null) {
      setLoadingDialog(HIDE_LOADING);
    }
  }

  //满足配置presenter
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // initPresenter may return null, in which case nothing is attached and onDestroy skips
    // cleanup.
    presenter = initPresenter();
    if (presenter != null) {
      // Unchecked cast: the subclass must itself implement V for the presenter to call back
      // correctly.
      presenter.onResult((V) this);
    }
    loadingDialog = new LoadingDialog(getActivity());
  }
//满足清楚presenter
  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clears pending messages so a queued show cannot open the dialog after destruction.
    handler.removeCallbacksAndMessages(null);
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
    if (presenter != null) {
      // Detaches this view from the presenter before dropping the reference.
      presenter.onEmpty();
      presenter = null;
    }
  }

  public abstract P initPresenter();
  //发送加载消息
  public void setLoadingDialog(final int type) {
    // Posts directly to the handler, so show and hide requests are handled in call order.
    sendLoadingMessage(type);
  }

  @Override
  public void showLoadding() {
    // Same guard as hideLoadding: no dialog or no host means no request.
    if (self != null && loadingDialog != null) {
      setLoadingDialog(SHOW_LOADING);
    }
  }
}
