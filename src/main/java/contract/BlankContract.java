package contract;

import com.calvator.car.mvp.presenter.BasePresenter;

/**
 * A presenter with no work of its own, for a screen that shows a refund result.
 */
public interface BlankContract {

    abstract class Presenter extends BasePresenter<RefundContract.RefundView> {

        @Override
        public void init() {
        }

        @Override
        public void release() {
        }
    }
}
