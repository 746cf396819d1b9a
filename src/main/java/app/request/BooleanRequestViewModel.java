/*
 * Requests a Boolean by GET or POST, parses it with BoolResultTransformer on the IO scheduler and
 * hands the value to setResult on the main thread. Errors go to accept, which clears the result,
 * publishes the message to messageData and logs it. The two flags are read when a chain is built.
 * One decides the toast and the other decides whether the Disposable goes through addRequest or
 * addDisposable.
 */
package app.request;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.calvator.car.base.javabean.HttpReqHeader;

import app.rx.BoolResultTransformer;
import app.network.RetrofitManager;
import app.util.LogUtils;
import api.ApiService;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 布尔类型响应的ViewModel
 */
public class BooleanRequestViewModel extends BaseViewModel<Boolean> {

    public static final String DEFAULT_ERROR_CODE = "60000";
    public MutableLiveData<String> messageData = new MutableLiveData<>();

    /**
     * Passed to the transformer's setShowToast; defaults to true.
     */
    private boolean showLoading = true;
    private boolean trackRequest = true;

    /**
     * In the GET chain the value reaches setResult through onResult, while the POST chain calls
     * setResult directly; the effect is the same.
     */
    private Disposable buildGetRequest(String url) {
        return RetrofitManager.getInstance().createApiService(ApiService.class)
                .getBoolean(url)
                .compose(new BoolResultTransformer().build().setShowToast(showLoading))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onResult(result), this);
    }

    private <F extends HttpReqHeader> Disposable buildPostRequest(String url, F header) {
        return RetrofitManager.getInstance().createApiService(ApiService.class)
                .postBooleanWithHeader(url, header)
                .compose(new BoolResultTransformer().build().setShowToast(showLoading))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setResult, this);
    }

    private void onResult(Boolean result) throws Exception {
        setResult(result);
    }

    /**
     * 获取消息
     */
    public MutableLiveData<String> getMessageData() {
        return messageData;
    }

    /**
     * 消息通知
     */
    public void handleError(String message) {
        // The stale result is cleared before the message is published.
        clearResult();
        // RxJava's null-mapper error text is replaced by DEFAULT_ERROR_CODE.
        if (TextUtils.equals(message, "The mapper function returned a null value.")) {
            message = DEFAULT_ERROR_CODE;
        }
        if (messageData != null) {
            messageData.setValue(message);
        }
        LogUtils.logInfo("----------code = " + message);
    }

    @Override
    public void accept(Throwable throwable) {
        super.accept(throwable);
        // A null throwable passes null on as the message.
        handleError(throwable != null ? throwable.getMessage() : null);
    }


    //发送Get请求
    public <F extends HttpReqHeader> boolean requestGet(String url) {
        // Returns false without sending while a request is loading; untracked requests return
        // true, tracked ones return the addRequest result.
        if (isLoading()) {
            return false;
        }
        if (trackRequest) {
            return addRequest(buildGetRequest(url));
        } else {
            addDisposable(buildGetRequest(url));
            return true;
        }
    }

    //发送Post 请求
    public <F extends HttpReqHeader> boolean requestPost(String url, F header) {
        if (isLoading()) {
            return false;
        }
        if (trackRequest) {
            return addRequest(buildPostRequest(url, header));
        } else {
            addDisposable(buildPostRequest(url, header));
            return true;
        }
    }

    public BooleanRequestViewModel setTrackRequest(boolean trackRequest) {
        this.trackRequest = trackRequest;
        return this;
    }

    public BooleanRequestViewModel setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        return this;
    }
}
