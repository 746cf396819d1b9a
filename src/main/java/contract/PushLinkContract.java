/*
 * Declares the routing contract. The presenter decides, from a link Uri or a push payload, which
 * screen to open, and it also queries a coupon discount shown through showUnusedRPTex. Most
 * navigation methods take an order number. toVoucherActivity takes nothing, and the
 * expedited-service pair take a request URL with either the current car id or an order number.
 */
package contract;

import android.net.Uri;

import com.calvator.car.business.user.javabean.JPushExtra;
import com.calvator.car.mvp.presenter.BasePresenter;

import loading.LoadingView;

/**
 * The home screen's push and deep-link routing (HomePageActivity / PushLinkPresenter): the presenter
 * reads a link or a push and opens the order screen it names through the view.
 */
public interface PushLinkContract {

    interface View extends LoadingView {
        /**
         * Hands the view a whole Intent rather than a single value.
         */
        void resutActivity(android.content.Intent intent);

        void toWebView(String url);

        void toRecordList(String orderNo);

        void toViolationRulesDetailsActivity(String orderNo);

        void toMaintenanceActivity(String orderNo);

        void toIxdaTiaOrderDetailsActivity(String orderNo);

        void toTransferDetails(String orderNo);

        void toOilDetailsActivity(String orderNo);

        void toObligationDetailsActivity(String orderNo);

        void toPhoneBillOrderDetailsActivity(String orderNo);

        void toMyAidDetailsActivity(String orderNo);

        void toVoucherActivity();

        void toSavingsCardOrderDetailsActivity(String orderNo);

        void toPenaltyPaymentDetailsActivity(String orderNo);

        /**
         * The service page opens with a request URL and the current car id, while the details page
         * below takes an order number instead.
         */
        void toExpeditedServiceAct(String requestUrl, String currentCarId);

        void toExpeditedServiceDetailsAct(String requestUrl, String orderNo);

        void showUnusedRPTex(String couponDesc);
    }

    abstract class Presenter extends BasePresenter<View> {
        /**
         * Returns a boolean for the given Uri; which links give true is up to the implementing
         * presenter.
         */
        public abstract boolean onLinkUri(Uri uri);

        /**
         * Like onLinkUri, reports through its boolean result, here for a push payload instead of a
         * Uri.
         */
        public abstract boolean onPushExtra(JPushExtra jPushExtra);

        public abstract void queryCouponDiscount();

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
