/*
 * Connects an order list screen to its presenter. The presenter loads pages of orders, cancels or
 * deletes car wash and oil orders, sends tracking events and handles row taps. It calls back into
 * the view to show the list, confirm results, and open the matching pay, detail or evaluation
 * screen. The view has one pay opener per order kind, some taking OrderList and others OrderRes.
 */
package app.contract;

import com.calvator.car.business.maintenance.javabean.res.OrderRes;
import com.calvator.car.business.order.res.OrderList;
import com.calvator.car.mvp.presenter.BasePresenter;
import java.util.List;
import loading.LoadingView;

/**
 * The view and presenter of one screen (see the presenter and the screen implementing View).
 */
public interface OrderListContract {

    interface View extends LoadingView {
        String getUrlpath();

        void hidePullToRefreshView();

        void manageErroLin(final String type);

        void isNoPageOneSubtraction();

        String getOrderListType();

        void notifyAdapterChanged();

        /**
         * Receives one page of orders together with the total count across all pages.
         */
        void getOrderList(final List<OrderList> orderList1, final int totalNum);

        void oilCanceOderSucceed();

        void oilDelOderSucceed();

        void cwDelOderSucceed();

        void cwCancelOderSucceed();

        void openXcPay(OrderList res);

        void openYkOrderPay(OrderList key);

        void onUseClick(int position);

        void openEvaluate(OrderList clickOrderList, int position, String orderType);

        void openXbyPay(OrderRes res);

        void openPqPay(OrderRes res);

        void openStoredValueCardPay(OrderRes res);

        void openMaintenanceDetailsByNo(String orderNo);

        void openIxdaTiaDetails(final String orderNo);

        void openOilStore();

        void openPhoneBillPay(OrderRes res);

        void refreshOrderView();
    }

    /**
     * The presenter is bound to OrderListView, not View, so a screen must implement this empty
     * subinterface to attach.
     */
    interface OrderListView extends View {
    }

    abstract class Presenter extends BasePresenter<OrderListView> {
        public abstract void onPause();

        public abstract void cancelCarWashOrder(String orderNo);

        public abstract void deleteCarWashOrder(String orderNo);

        public abstract void cancelOilOrder(String orderNo);

        public abstract void deleteOilOrder(String orderNo);

        public abstract void requestOrderList(int pageNum);

        /**
         * Takes the outcome flags of the last action, the row position and the current list, so
         * the presenter can apply that outcome to the row.
         */
        public abstract void applyOrderActions(boolean isDeleteOrderSucceed, boolean isCancleOderSucceed, boolean isRefundSuceed, boolean isWashUseSucceed, int positoin, List<OrderList> orderArrayList);

        public abstract void trackCancelEvent(String urlPath);

        public abstract void trackCancelCancelEvent(String urlPath);

        public abstract void trackCancelConfirmEvent(String urlPath);

        public abstract void trackPayEvent(String urlPath);

        public abstract void trackRefundEvent(String urlPath);

        public abstract void trackUseEvent(String urlPath);

        public abstract void trackEvaluateEvent(String urlPath);

        public abstract void handleOrderClick(OrderList orderList, int position);

        public abstract void filterEvaluatedOrders(List<OrderList> orderlistarray);

        /**
         * init and release are empty here, so concrete presenters need only implement the abstract
         * methods.
         */
        @Override
        public void init() {
        }

        @Override
        public void release() {
        }
    }
}
