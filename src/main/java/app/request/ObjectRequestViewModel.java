/*
 * Requests a single object by GET or POST and parses it with BaseResTransformer into the given
 * class, passing tag as the expected code. subscribeOn comes before the transformer, so fetching
 * and parsing run on the IO scheduler. observeOn then hands the result to setResult on the main
 * thread. Errors reach accept, which runs only the base handling.
 */
package app.request;

import com.calvator.car.base.javabean.HttpReqHeader;
import com.calvator.car.base.javabean.HttpResHeader;

import app.network.RetrofitManager;
import api.ApiService;
import app.rx.BaseResTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 返回单个对象的ViewModel请求基类，传入参数为请求使用的发送与响应的对象类
 */
public class ObjectRequestViewModel<T extends HttpResHeader> extends
        BaseViewModel<T> {
    /**
     * Passed to setExpectedCode; it stays null unless setTag is called before the request.
     */
    private String tag = null;
    private boolean showLoading = true;
    private boolean trackRequest = true;


    private void onResult(HttpResHeader result) throws Exception {

        // The cast is unchecked, so a value of the wrong class shows up only where T is used.
        setResult((T) result);

    }

    private void onHeaderResult(HttpResHeader result) throws Exception {

        setResult((T) result);

    }


    private <F extends HttpReqHeader> Disposable buildRequestByUrl(String url, Class type) {
        return RetrofitManager.getInstance().createApiService(ApiService.class)
                .getObject(url)
                .subscribeOn(Schedulers.io())
                .compose(new BaseResTransformer<T>().setTargetClass(type).setShowToast(showLoading).setExpectedCode(tag))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onResult(result), this);
    }

    public ObjectRequestViewModel<T> setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        return this;
    }


    @Override
    public void accept(Throwable throwable) {
        super.accept(throwable);

    }

    /**
     * This method is public, and a Disposable taken from it directly is not registered through
     * addRequest or addDisposable, so the caller must dispose it.
     */
    public <F extends HttpReqHeader> Disposable buildPostRequest(String url, F header, Class type) {
        return RetrofitManager.getInstance().createApiService(ApiService.class)
                .postObjectWithHeader(url, header)
                .subscribeOn(Schedulers.io())
                .compose(new BaseResTransformer<T>().setTargetClass(type).setShowToast(showLoading).setExpectedCode(tag))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(header1 -> onHeaderResult(header1), this);
    }

    //发送Post 请求
    public <F extends HttpReqHeader> boolean requestPost(String url, F header, Class type) {
        // Returns false while a request is loading; untracked requests return true.
        if (isLoading()) {
            return false;
        }
        if (trackRequest) {
            return addRequest(buildPostRequest(url, header, type));
        } else {
            addDisposable(buildPostRequest(url, header, type));
            return true;
        }
    }

    //发送Get请求
    public <F extends HttpReqHeader> boolean requestGet(String url, Class type) {
        if (isLoading()) {
            return false;
        }
        if (trackRequest) {
            return addRequest(buildRequestByUrl(url, type));
        } else {
            addDisposable(buildRequestByUrl(url, type));
            return true;
        }
    }

    /**
     * Read when a chain is built, so it must be set before requestGet or requestPost.
     */
    public ObjectRequestViewModel<T> setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public ObjectRequestViewModel<T> setTrackRequest(boolean trackRequest) {
        this.trackRequest = trackRequest;
        return this;
    }
}
