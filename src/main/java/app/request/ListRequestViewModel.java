/*
 * Fetches a list by GET, or by POST with a header, and turns it into a List<T> through
 * ListResultTransformer, which needs the array class, for example Item[].class. The work runs on
 * the IO scheduler, and results reach setResult on the main thread. On error the previous list is
 * cleared.
 */
package app.request;

import com.calvator.car.base.javabean.HttpReqHeader;

import java.util.List;

import app.network.RetrofitManager;
import api.ApiService;
import app.rx.ListResultTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 返回为列表的ViewModel请求基类
 */
public class ListRequestViewModel<T> extends BaseViewModel<List<T>> {

    /**
     * Passed to the transformer's setShowToast; defaults to true.
     */
    private boolean showLoading = true;
    private boolean trackRequest = true;

    /**
     * POSTs the header object as the request body; no file part is sent.
     */
    private <F extends HttpReqHeader> Disposable buildUploadRequest(String url, F header, Class<T[]> type) {
        return RetrofitManager.getInstance().createApiService(ApiService.class)
                .postListWithHeader(url, header)
                .compose(new ListResultTransformer<T>().setListType(type).setShowToast(showLoading))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setResult, this);
    }

    private Disposable buildListRequest(String url, Class<T[]> type) {
        return RetrofitManager.getInstance().createApiService(ApiService.class)
                .getList(url)
                .compose(new ListResultTransformer<T>().setListType(type).setShowToast(showLoading))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setResult, this);
    }

    @Override
    public void accept(Throwable throwable) {
        // The base error handling runs first, then the result is cleared.
        super.accept(throwable);
        clearResult();
    }

    public <F extends HttpReqHeader> boolean requestWithHeader(String url, F header, Class<T[]> itemType) {
        // Returns false while a request is loading; untracked requests return true, tracked ones
        // return the addRequest result.
        if (isLoading()) {
            return false;
        }
        if (trackRequest) {
            return addRequest(buildUploadRequest(url, header, itemType));
        } else {
            addDisposable(buildUploadRequest(url, header, itemType));
            return true;
        }
    }

    //传入数组
    public <F extends HttpReqHeader> boolean requestList(String url, Class<T[]> itemType) {
        if (isLoading()) {
            return false;
        }
        if (trackRequest) {
            return addRequest(buildListRequest(url, itemType));
        } else {
            addDisposable(buildListRequest(url, itemType));
            return true;
        }
    }

    public ListRequestViewModel<T> setTrackRequest(boolean trackRequest) {
        this.trackRequest = trackRequest;
        return this;
    }

    public ListRequestViewModel<T> setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        return this;
    }
}
