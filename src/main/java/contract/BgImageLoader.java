package contract;

import com.calvator.car.mvp.presenter.BasePresenter;

import com.calvator.car.business.common.entity.h5.H5ShareValueData;

import loading.LoadingView;

/**
 * Share-image loading for web pages (app/presenter/SharePresenter, used by app/jsbridge/WebBridge;
 * written from its users): the server renders the share picture and returns it as base64. The
 * caller is not a screen, so it plugs in a LoadListener, which the presenter uses as its view.
 */
public interface BgImageLoader {

    interface LoadListener extends LoadingView {
        void onImageLoaded(String base64);
    }

    interface View extends LoadingView {
        void onShareResult(String base64);
    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void requestShare(H5ShareValueData h5ShareValue);

        public abstract void onPause();

        public abstract void onResume();

        public void setLoadListener(LoadListener listener) {
            onResult(new View() {
                @Override
                public void onShareResult(String base64) {
                    listener.onImageLoaded(base64);
                }

                @Override
                public void showLoadding() {
                    listener.showLoadding();
                }

                @Override
                public void hideLoadding() {
                    listener.hideLoadding();
                }
            });
        }

        @Override
        public void init() {
        }

        @Override
        public void release() {
        }
    }
}
