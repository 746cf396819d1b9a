/*
 * Posts the WeChat code with the request header. The call runs on the IO scheduler, and its answer
 * is handled on the main thread. The data field is converted to a typed bean. A non-empty userCode
 * marks the account as bound and gets it saved; otherwise an incomplete answer shows the server's
 * message. loginResult always receives true or false, and loading is hidden. Stream errors go to
 * this view model as the error consumer, and the return value is whatever addRequest reports.
 */
package media;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.calvator.car.CNApplication;
import com.calvator.car.business.user.login.req.WxLoginReq;
import com.calvator.car.business.user.login.res.loginResData;
import com.google.gson.JsonElement;

import api.ApiService;
import app.network.RetrofitManager;
import app.request.BaseViewModel;
import app.util.AppUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * WeChat sign-in for web pages (written from app/jsbridge/WebBridge, the original is missing):
 * the code WeChat hands back is exchanged at v6_2/personalCenter/wxbind/login; a bound account is
 * saved as the signed-in user and getLoginResult() turns true, otherwise false.
 */
public class ShareMedia extends BaseViewModel<Boolean> {
    private final MutableLiveData<Boolean> loginResult = new MutableLiveData<>();

    public LiveData<Boolean> getLoginResult() {
        return loginResult;
    }

    public boolean loginByWxCode(String code) {
        WxLoginReq req = new WxLoginReq();
        req.setCode(code);
        return addRequest(RetrofitManager.getInstance().createApiService(ApiService.class)
                .postObjectWithHeader("v6_2/personalCenter/wxbind/login", req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    loginResData data = null;
                    if (res.isComplete() && res.getData() != null) {
                        // Whatever object the data field holds is serialised to a JSON tree and
                        // read back as loginResData, giving typed access to getUserCode().
                        JsonElement json = RetrofitManager.getGson().toJsonTree(res.getData());
                        data = RetrofitManager.getGson().fromJson(json, loginResData.class);
                    }
                    // A complete answer with a missing or empty userCode counts as unbound and
                    // shows no toast. Only an incomplete answer shows resultDesc.
                    boolean bound = data != null && data.getUserCode() != null && !data.getUserCode().isEmpty();
                    if (bound) {
                        AppUtils.saveLoginData(CNApplication.getInstance(), data);
                    } else if (!res.isComplete()) {
                        AppUtils.showToast(CNApplication.getInstance(), res.getResultDesc());
                    }
                    // setValue must run on the main thread, which the observeOn above guarantees.
                    loginResult.setValue(bound);
                    // Loading is hidden here only on the success path. Errors take the
                    // error-consumer path.
                    hideLoading();
                }, this));
    }
}
