/*
 * Links the roadside rescue order list to its presenter. The presenter loads pages of rescue
 * orders, cancels an order, updates a row's action button, and drives the view's refresh, dialogs
 * and error line.
 */
package app.contract;

import com.calvator.car.business.fenvomex.res.MyRoadHelpsDataLists;
import com.calvator.car.mvp.presenter.BasePresenter;
import java.util.List;
import loading.LoadingView;

/**
 * The view and presenter of one screen (see the presenter and the screen implementing View).
 */
public interface RoadHelpContract {

    interface View extends LoadingView {
        void hidePullToRefreshView();

        void manageErroLin(String type);

        void isNoPageOneSubtraction();

        void getOrderList(List<MyRoadHelpsDataLists> drivers, int total);

        void refresh();

        void cacelDialog();

        void callDriverDialog();

        String getUrlpath();
    }

    /**
     * The presenter is bound to this empty subinterface, so the screen must implement it and not
     * only View.
     */
    interface OrderListView extends View {
    }

    abstract class Presenter extends BasePresenter<OrderListView> {
        public abstract void onPause();

        public abstract void updateActionButton(MyRoadHelpsDataLists orderList);

        public abstract void cancelRoadHelpOrder(MyRoadHelpsDataLists orderList);

        public abstract void requestRoadHelps(int pageNum);

        @Override
        public void init() {
        }

        @Override
        public void release() {
        }
    }
}
