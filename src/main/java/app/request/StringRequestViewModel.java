/*
 * Fetches a String by GET or POST, parses it with StringResultTransformer on the IO scheduler and
 * passes it to setResult on the main thread. Both requests always go through addRequest. Errors
 * clear the result, and the message is published to messageData and logged.
 */
package app.request;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.calvator.car.base.javabean.HttpReqHeader;

import app.rx.StringResultTransformer;
import app.network.RetrofitManager;
import app.util.LogUtils;
import api.ApiService;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 字符串响应ViewModel基类
 */
public class StringRequestViewModel extends BaseViewModel<String> {

    public static final String DEFAULT_ERROR_CODE = "60000";
    public MutableLiveData<String> messageData = new MutableLiveData<>();

    /**
     * Only requestPost passes this to setShowToast; requestGet builds its transformer without it.
     */
    private boolean showLoading = true;



    @Override
    public void accept(Throwable throwable) {
        super.accept(throwable);

        // The base handling runs before handleError clears the result.
        handleError(throwable.getMessage());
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

    /**
     * 发送get请求
     *
     * @param url 请求的地址
     */
    public <F extends HttpReqHeader> boolean requestGet(String url) {
        // Returns false without sending while a request is loading; otherwise it returns the
        // addRequest result.
        if (isLoading()) {
            return false;
        }
        return addRequest(RetrofitManager.getInstance().createApiService(ApiService.class)
                .getString(url)
                .compose(new StringResultTransformer().build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setResult, this));
    }

    /**
     * 发送post请求
     *
     * @param url    请求的地址
     * @param header 请求的请求头
     */
    public <F extends HttpReqHeader> boolean requestPost(String url, F header) {
        if (isLoading()) {
            return false;
        }
        return addRequest(RetrofitManager.getInstance().createApiService(ApiService.class)
                .postStringWithHeader(url, header)
                .compose(new StringResultTransformer().build().setShowToast(showLoading))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setResult, this));
    }

    public StringRequestViewModel setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        return this;
    }

}
