/*
 * Declares the refund contract. The presenter requests refund reasons for a service type, marks
 * one as selected and submits the refund by type, id and order type, and the view shows the
 * reasons or moves on to the refund screen. RefundView is declared beside View and adds nothing to
 * LoadingView.
 */
package contract;

import com.calvator.car.business.order.res.RefundReason;
import com.calvator.car.mvp.presenter.BasePresenter;
import java.util.List;
import loading.LoadingView;

/**
 * The view and presenter of one screen (see the presenter and the screen implementing View).
 */
public interface RefundContract {

    interface View extends LoadingView {
        void manageErroLin(String typeId);

        void getRefundReason(List<RefundReason> refundResons);

        void toActRefundActivity();
    }

    interface RefundView extends LoadingView {
    }

    /**
     * The presenter is bound to View, not RefundView, so the view it reaches through BasePresenter
     * is the one with getRefundReason and toActRefundActivity.
     */
    abstract class Presenter extends BasePresenter<View> {
        public abstract void bindRefundReasons(List<RefundReason> refundDesList);

        /**
         * Works on the list passed in plus an index, so the selection state lives in the caller's
         * list.
         */
        public abstract void markSelected(List<RefundReason> list, int postion);

        public abstract void submitRefund(String type,String id, String orderType);

        public abstract void requestRefundReason(String serveceType);

        @Override
        public void init() {
        }

        @Override
        public void release() {
        }
    }
}
