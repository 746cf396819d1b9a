/*
 * Declares the two sides of the expedited-service web page, split between a View that holds the
 * page state and a Presenter that drives the web view. The View keeps the callback name, service
 * id, page type, car id, token and order numbers behind getters and setters. It also carries out
 * screen actions such as opening a URL, dialing a phone, going to login and running JavaScript in
 * a ScrollWebView. The Presenter is bound to this View through BasePresenter, so it reads and
 * changes that state only through these methods.
 */
package contract;

import android.app.Activity;
import com.calvator.car.business.common.entity.h5.EXH5PassValue;
import com.calvator.car.mvp.presenter.BasePresenter;
import com.calvator.car.ui.webview.ScrollWebView;
import loading.LoadingView;

/**
 * The expedited-service web page (ExpediteServiceWebFragment) and its presenter.
 */
public interface ExpeditedServiceContract {

    interface View extends LoadingView {
        /**
         * The callback name and page type are set together in one call, while each is read back
         * through its own getter below.
         */
        void setCallbackInfo(String callbackName, String pageType);

        String getCallbackName();

        String getServiceId();

        void setServiceId(String serviceId);

        String getPageType();

        ScrollWebView getWebViewView();

        String getCarId();

        void setNeedRefresh(boolean needRefresh);

        void setOrderNoValue(String orderNo);

        void manageErroLin(String state);

        void setHintVisible(boolean visible);

        /**
         * Takes the target web view as an argument instead of always using getWebViewView, so the
         * caller picks which ScrollWebView receives the code and JSON data.
         */
        void callJs(ScrollWebView webView, String code, String callJsonData);

        void openInviteFriends();

        void openUrl(String url);

        void callCustomerService(String phone);

        void callPhone(String phone);

        void refreshBridge(boolean refresh);

        void toLogin();

        void updateTitleByPage(String title);

        void openUploadMaterial(String orderNo);

        void setPaySuccess(boolean paySuccess);

        void setHasOrder(boolean hasOrder);

        void setCurrentUrl(String url, String pageType);

        void setWebLoading(boolean loading);

        void reloadPage();

        void setOrderNoForPay(String orderNo);

        String getToken();

        void setToken(String token);
    }

    abstract class Presenter extends BasePresenter<View> {
        /**
         * Gets the activity, the passed value, its JSON data and the page URL in one call and
         * answers with a boolean; which cases give true is up to the implementing presenter.
         */
        public abstract boolean handlePageType(Activity activity, EXH5PassValue exh5PassValue, String jsonData, String webUrl);

        public abstract void retryBind();

        /**
         * The web view is passed in explicitly, matching the View's callJs, so calls can target
         * any ScrollWebView the screen owns.
         */
        public abstract void callJsFunction(final ScrollWebView webView, final String functionName, final String functionParams);

        public abstract void loadH5Url(final ScrollWebView webView, final String url, final String orderNo);

        public abstract void loadLocationPage();

        public abstract void onLoginSuccess(String access_token);

        public abstract void registerReceiver2();

        public abstract void sendPassValueMessage(EXH5PassValue exh5PassValue);

        public abstract void bindTask(String access_token);

        /**
         * init and release are empty overrides, so a concrete presenter only has to write the
         * abstract methods declared above.
         */
        @Override
        public void init() {
        }

        @Override
        public void release() {
        }
    }
}
