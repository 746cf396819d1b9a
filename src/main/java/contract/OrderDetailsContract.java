/*
 * Declares the car-wash order detail contract. The presenter loads, cancels or deletes an order by
 * its number and fills the view's state text, refund hints, pay area, time hint and order info
 * rows. The view confirms success of delete and cancel through separate callbacks and can show a
 * pay-end gift.
 */
package contract;

import com.calvator.car.business.order.res.CWOrderDetailData;
import com.calvator.car.business.order.res.OderInfo;
import com.calvator.car.business.order.res.PayCompletedRes;
import com.calvator.car.mvp.presenter.BasePresenter;
import java.util.List;
import loading.LoadingView;

/**
 * The view and presenter of one screen (see the presenter and the screen implementing OrderDetailsContractView).
 */
public interface OrderDetailsContract {

    interface OrderDetailsContractView extends LoadingView {
        void manageErroLin(String state);

        void showPayEndGift(PayCompletedRes.PayEndGift payCompletedData);

        void setUIContent(CWOrderDetailData data);

        void setstateTex(String data, int image);

        /**
         * The refund line takes the order state, a show flag and four separate hint strings in a
         * fixed order.
         */
        void setRefundLin(String orderState, boolean isShow, String hint1, String hint2, String hint3, String hint4);

        void setOrderInfoLin(List<OderInfo> orderInfoList);

        /**
         * Both the order state and the pay state are passed, so the pay area can depend on the two
         * together.
         */
        void setPayRelUI(String orderState, String payState);

        void setTimeHint(String time, boolean isShow, String state);

        void cwDelOderSucceed();

        void cwCancelOderSucceed();

        /**
         * The view also exposes the order number, while the presenter's methods take it as an
         * argument; both sources are available to an implementation.
         */
        String getOderNo();
    }

    abstract class Presenter extends BasePresenter<OrderDetailsContractView> {
        public abstract void onCreate();

        public abstract void cancelOrder(String orderNo);

        public abstract void deleteOrder(String orderNo);

        public abstract void loadOrderDetail(String orderNo);

        @Override
        public void init() {
        }

        @Override
        public void release() {
        }
    }
}
