/*
 * Declares the login contract, in which the presenter logs in by phone number and verification
 * code or by a WeChat code and reports back through LoginView. The WeChat token, expiry and union
 * id travel with the phone login calls. The view can start the code countdown, close itself or go
 * to WeChat binding with those three values.
 */
package contract;

import com.calvator.car.mvp.presenter.BasePresenter;

import loading.LoadingView;

/**
 * Login screen contract (LogInActivity / LoginPresenter), written from its two users.
 */
public interface LoginContract {

    interface LoginView extends LoadingView {
        void triggerVerificationCodeTime();

        void finishAct();

        void toWxBind(String wxAccessToken, String wxExpireDate, String unionId);
    }

    abstract class LoginPresenterBase extends BasePresenter<LoginView> {
        /**
         * loginWithVerifyCode and login take exactly the same five arguments; how they differ is
         * decided by the implementation.
         */
        public abstract void loginWithVerifyCode(String phoneNo, String code, String wxAccessToken, String wxExpireDate, String unionId);

        public abstract void sendCodeIfPhoneValid(String phoneNo);

        public abstract String getMachineCode();

        public abstract void login(String phoneNo, String code, String wxAccessToken, String wxExpireDate, String unionId);

        public abstract void sendVerificationCode(String phoneNo);

        public abstract void wxLogin(String wxCode);

        public abstract void onDetach();

        /**
         * Only init is overridden here, so release comes from whatever BasePresenter provides.
         */
        @Override
        public void init() {
        }
    }
}
