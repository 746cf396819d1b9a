package contract;

import com.calvator.car.mvp.presenter.BasePresenter;
import loading.LoadingView;

/**
 * The view and presenter of one screen (see the presenter and the screen implementing View).
 */
public interface ExpediteServiceUploadMaterialSucceedContract {

    interface View extends LoadingView {
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void onPause();

        public abstract void onResume();

        @Override
        public void init() {
        }

        @Override
        public void release() {
        }
    }
}
