/*
 * Declares the calls between a cancellation screen and its presenter: the presenter loads reasons
 * for a state, confirms and cancels an order, and reports back through the view's reason list,
 * success, error and dialog callbacks. init and release do nothing here.
 */
package contract;

import com.calvator.car.business.fenvomex.res.CancelReasonData;
import com.calvator.car.mvp.presenter.BasePresenter;
import java.util.List;
import loading.LoadingView;

/**
 * The view and presenter of one screen (see the presenter and the screen implementing View).
 */
public interface CancelRoadHelpContract {

    interface View extends LoadingView {
        void manageErroLin(String type);

        void addCancelReasonData(List<CancelReasonData> data);

        void cancleSuccess();

        void showCancleDiaog(String hint);
    }

    abstract class CancelRoadHelpPresenterBase extends BasePresenter<View> {
        public abstract void onDetach();

        /**
         * Takes the chosen reason, a type string, a long time value and a price given as text.
         */
        public abstract void showCancelConfirm(CancelReasonData data, String type, long gotime, String price);

        public abstract void cancelRoadHelpOrder(String orderNo, String cancelReason, String cancelDetail);

        public abstract void loadCancelReasons(String state);

        @Override
        public void init() {
        }

        @Override
        public void release() {
        }
    }
}
