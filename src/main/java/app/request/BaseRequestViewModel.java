/*
 * Sends POST and GET requests through the shared Retrofit ApiService and turns each response into
 * LiveData updates. Each chain first passes the raw BaseResT to ResultPassthroughMapper, which
 * calls mapResult so that a result code other than "0000" is posted to resultData.
 * ObjectDataTransformer then parses the data, the work runs on the IO scheduler, and delivery
 * happens on the main thread. Parsed values go to setResult, and errors go to accept, which
 * forwards the message to messageData. The flags are read when a chain is built, so their setters
 * must be called before the request method.
 */
package app.request;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;
import com.calvator.car.base.javabean.BaseResT;
import com.calvator.car.base.javabean.HttpReqHeader;

import app.rx.ObjectDataTransformer;
import app.network.RetrofitManager;
import api.ApiService;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * ViewModel基类,返回数据格式为BaseResT，解析后为Object格式的数据
 */
public class BaseRequestViewModel<T> extends BaseViewModel<T> {
    /**
     * Stands in for RxJava's null-mapper error text in setMessage, so observers get this code
     * instead of that sentence.
     */
    public static final String DEFAULT_ERROR_CODE = "60000";//默认错误码
    public MutableLiveData<String> messageData = new MutableLiveData<>();//错误信息

    /**
     * Receives only the failure copies posted by notifyFailure; parsed data goes through setResult
     * instead.
     */
    private MutableLiveData<BaseResT<T>> resultData = new MutableLiveData<>();
    /**
     * Passed to the transformer's setShowToast each time a chain is built; defaults to true.
     */
    private boolean retryOnFailure = true;
    /**
     * When true, the Disposable goes through addRequest and its result is returned; when false, it
     * goes through addDisposable.
     */
    private boolean trackRequest = true;

    private Function<BaseResT<JsonObject>, BaseResT<JsonObject>> createResultMapper() {
        return new ResultPassthroughMapper(this);
    }

    /**
     * For a non-null response whose code is not "0000", posts a new BaseResT holding only the code
     * and description, with no data. postValue is used because this map step runs on the IO
     * thread. The input is returned unchanged, so the stream still continues to the parsing
     * transformer.
     */
    private BaseResT notifyFailure(BaseResT baseResT) throws Exception {
        if (baseResT != null) {
            if (!TextUtils.equals("0000", baseResT.getResultCode())) {//请求失败
                BaseResT<T> failure = new BaseResT<>();
                failure.setResultCode(baseResT.getResultCode());
                failure.setResultDesc(baseResT.getResultDesc());
                resultData.postValue(failure);
            }
        }
        return baseResT;
    }

    /**
     * 发送请求成功后结果处理
     *
     * @param result Object格式数据
     */
    private void handleResult(Object result) throws Exception {
        // The cast is unchecked, so under erasure a value of the wrong type is not caught here but
        // only where T is used.
        setResult((T) result);
    }

    /**
     * 发送请求成功后结果处理
     *
     * @param result 指定Class类型的数据
     */
    private void handleClassResult(Object result) throws Exception {
        setResult((T) result);
    }

    /**
     * 发送Get请求解析结果
     *
     * @param result 通用Response
     */
    private void handleGetResult(Object result) throws Exception {
        setResult((T) result);
    }

    /**
     * 获取结果
     */
    public MutableLiveData<BaseResT<T>> getResultData() {
        return resultData;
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
    public void setMessage(String message) {
        // RxJava's map reports a null mapper result with exactly this message.
        if (TextUtils.equals(message, "The mapper function returned a null value.")) {
            message = DEFAULT_ERROR_CODE;
        }
        if (messageData != null) {
            // setValue needs the main thread; errors arrive there because each chain ends with
            // observeOn(mainThread).
            messageData.setValue(message);
        }
    }

    /**
     * 构造Post请求
     *
     * @param url    请求url
     * @param <F>    参数对象
     * @return 结果
     */
    private <F extends HttpReqHeader> Disposable buildRequest(String url, F header) {
        // The order matters. The result code is checked before parsing, subscribeOn places the
        // call and both steps on the IO scheduler, and observeOn moves values and errors to the
        // main thread, where errors reach this class's accept.
        return RetrofitManager.getInstance()
                .createApiService(ApiService.class)
                .postObject(url, header)

                .map(createResultMapper())
                .compose(new ObjectDataTransformer<T>().build().setShowToast(retryOnFailure))//返回结果解析
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//目标线程

                .subscribe(value -> handleResult(value), this);
    }

    /**
     * 构造Post请求
     *
     * @param url        请求url
     * @param <F>        参数对象
     * @param targetType 数据类型
     * @return 结果
     */
    private <F extends HttpReqHeader> Disposable buildRequestWithClass(String url, F header, Class targetType) {
        return RetrofitManager.getInstance()
                .createApiService(ApiService.class)
                .postObject(url, header)
                .map(createResultMapper())//检测返回码
                .compose(new ObjectDataTransformer<T>()//解析数据
                        .setDataType(targetType)
                        .setShowToast(retryOnFailure)
                )
                .subscribeOn(Schedulers.io())//IO线程订阅
                .observeOn(AndroidSchedulers.mainThread())//下游主线程

                .subscribe(value -> handleClassResult(value), this);
    }

    /**
     * 设置是否显示加载弹窗
     */
    public BaseRequestViewModel<T> setShowLoading(boolean showLoading) {
        this.loadingEnabled = showLoading;
        return this;
    }

    /**
     * 是否加入请求轨迹
     *
     * @param trackRequest true加入，false不加入
     */
    public BaseRequestViewModel<T> setTrackRequest(boolean trackRequest) {
        this.trackRequest = trackRequest;
        return this;
    }

    /**
     * 是否压制
     *
     * @param retryOnFailure 默认true
     * @return this
     */
    public BaseRequestViewModel<T> setRetryOnFailure(boolean retryOnFailure) {
        this.retryOnFailure = retryOnFailure;
        return this;
    }

    @Override
    public void accept(Throwable throwable) {
        // The base handling runs first; a null throwable passes null on as the message.
        super.accept(throwable);

        setMessage(throwable != null ? throwable.getMessage() : null);
    }

    /**
     * 发送Post请求
     *
     * @param url    　请求地址
     * @param header 请求头
     * @param <F>    泛型
     * @return 结果
     */
    public <F extends HttpReqHeader> boolean requestPost(String url, F header) {
        // Returns false without sending anything while a request is loading.
        if (isLoading()) {
            return false;
        }
        if (trackRequest) {
            return addRequest(buildRequest(url, header));
        } else {
            addDisposable(buildRequest(url, header));
            return true;
        }
    }

    /**
     * 发送Post请求
     *
     * @param url    　请求地址
     * @param header 　请求头
     * @param type   　指定响应类型
     * @param <F>    　泛型
     * @return 请求结果
     */
    public <F extends HttpReqHeader> boolean requestPostWithClass(String url, F header, Class type) {
        if (isLoading()) {
            return false;
        }
        if (trackRequest) {
            return addRequest(buildRequestWithClass(url, header, type));
        } else {
            addDisposable(buildRequestWithClass(url, header, type));
            // An untracked request here returns isNetworkAvailable() rather than true as in
            // requestPost.
            return isNetworkAvailable();
        }
    }

    /**
     * 发送Get请求,解析为Class类型的对象
     *
     * @param url  　　　　　　　请求地址
     * @param dataTypeClass　　响应Class
     * @param <F>           　　　泛型
     * @return　请求是否发送成功
     */
    public <F extends HttpReqHeader> boolean requestGet(String url, Class dataTypeClass) {
        if (isLoading()) {
            return false;
        }
        // Always tracked through addRequest; trackRequest is not read here.
        return addRequest(RetrofitManager.getInstance()
                .createApiService(ApiService.class)
                .getData(url)

                .map(createResultMapper())
                .compose(new ObjectDataTransformer<T>().setDataType(dataTypeClass).setShowToast(retryOnFailure))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(value -> handleGetResult(value), this));
    }

    /**
     * 检测返回码，失败时通知结果，并原样返回
     */
    public BaseResT mapResult(BaseResT baseResT) {
        try {
            // notifyFailure declares throws Exception, so any checked exception is rethrown as is
            // instead of being wrapped.
            notifyFailure(baseResT);
            return baseResT;
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    // 不包装地重新抛出受检异常
    private static <E extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws E {
        // At the call site E is inferred as RuntimeException and the cast is erased, so the
        // original throwable is thrown unchanged. The RuntimeException return type lets callers
        // write throw rethrowUnchecked(...).
        throw (E) throwable;
    }

}
