/*
 * Declares the oil-order detail contract, where the presenter queries, cancels or deletes an order
 * by id and drives the view's state text, time hint, pay buttons and order info rows. OilOrderView
 * extends View with dialing and a result action. The presenter is bound to that wider interface.
 */
package contract;

import com.calvator.car.business.order.res.OderInfo;
import com.calvator.car.business.order.res.OderInfoData;
import com.calvator.car.mvp.presenter.BasePresenter;
import java.util.List;
import loading.LoadingView;

/**
 * The view and presenter of one screen (see the presenter and the screen implementing View).
 */
public interface OilOrderContract {

    interface View extends LoadingView {
        /**
         * The time hint carries a failure flag and the creation time along with the hint text.
         */
        void setTimeHint(String timeHint, boolean isfailure, String createTime);

        void manageErroLin(String state);

        void setstateTex(String state, int drawable);

        /**
         * Two flags let the view tell apart an unpaid order and an unused one in a single call.
         */
        void setPayView(boolean isNoPay, boolean isNoUsed);

        void setOrderInfoLin(List<OderInfo> list);

        void setDetailsContent(OderInfoData oderInfoData);

        void oilCanceOderSucceed();

        void oilDelOderSucceed();
    }

    /**
     * Any view attached to the presenter has to implement both this and every View method, because
     * OilOrderView extends View.
     */
    interface OilOrderView extends View {
        void callPhone(String phoneStr);

        void resultActivity();
    }

    abstract class Presenter extends BasePresenter<OilOrderView> {
        public abstract void queryOrderInfo(String id);

        public abstract void cancelOilOrder(String id);

        public abstract void deleteOilOrder(String id);

        /**
         * stopTimer is part of the presenter's public contract, so the screen can stop the
         * presenter's timer from outside.
         */
        public abstract void stopTimer();

        @Override
        public void init() {
        }

        @Override
        public void release() {
        }
    }
}
