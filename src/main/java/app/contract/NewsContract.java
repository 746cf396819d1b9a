package app.contract;

import com.calvator.car.mvp.presenter.BasePresenter;

import loading.LoadingView;

/**
 * The news page: the presenter fetches the page address and the view loads it.
 */
public interface NewsContract {

    interface View extends LoadingView {
        void loadUrl(String url);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void requestDcdMessage();

        @Override
        public void init() {
        }

        @Override
        public void release() {
        }
    }
}
