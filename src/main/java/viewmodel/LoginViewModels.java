package viewmodel;

import com.calvator.car.business.user.login.res.CheckImgCodeRes;
import com.calvator.car.business.user.login.res.GetImgCodeRes;
import com.calvator.car.business.user.login.res.LoginDataRes;

import app.request.BaseRequestViewModel;
import app.request.ObjectRequestViewModel;

/**
 * View models of the login flow (written from their callers: LogInActivity, OneClickLoginHelper,
 * BaseActivity), each binding an app.request base to its response type.
 */
public class LoginViewModels {

    /** One-click login: the whole LoginDataRes reaches getResult(). */
    public static class LoginViewModel extends ObjectRequestViewModel<LoginDataRes> {
    }

    /** Image captcha: getResult() has the image data, getMessageData() the code of a failure. */
    public static class GetImgCodeViewModel extends BaseRequestViewModel<GetImgCodeRes> {
    }

    /** Captcha answer check: getResult() (null after a failure), getResultData() each failed answer. */
    public static class CheckImgCodeViewModel extends BaseRequestViewModel<CheckImgCodeRes> {
    }
}
