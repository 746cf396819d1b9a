/*
 * Asks the server through AppApi.checkVersion whether a forced update is needed, then hands the
 * returned NeedForceUpdateData to the view model through setResult.
 */
package app.update;

import com.calvator.car.base.javabean.BaseHttpReq;
import com.calvator.car.base.javabean.BaseResT;
import com.calvator.car.business.user.javabean.res.NeedForceUpdateData;

import app.rx.ResultCheckTransformer;

import app.request.BaseViewModel;

import app.network.RetrofitManager;

import app.api2.AppApi;

import io.reactivex.disposables.Disposable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

public class ForceUpdateRequest extends BaseViewModel<NeedForceUpdateData> {

    /**
     * 是否需要强制更新
     */
    public void requestForceUpdate() {
        BaseHttpReq req = new BaseHttpReq();

        // The call runs on the IO scheduler and ResultCheckTransformer checks its result.
        // handleResponse then runs on the main thread. Errors, including exceptions thrown by
        // handleResponse, go to this view model as the error consumer.
        Disposable disposable = RetrofitManager.getInstance()
                .createApiService(AppApi.class)
                .checkVersion(req)
                .compose(new ResultCheckTransformer<>().build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        res -> handleResponse(res),
                        this
                );

        if (null != disposable) {
            // Without a network the subscription is disposed at once, which cancels the request.
            // Otherwise it is kept so compositeDisposable can cancel it later.
            if (isNetworkAvailable()) {
                compositeDisposable.add(disposable);
            } else {
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
        }
    }

    private void handleResponse(BaseResT res) throws Exception {
        // A null response publishes a null result. Otherwise the data is cast to
        // NeedForceUpdateData.
        setResult(res != null ? (NeedForceUpdateData) res.getData() : null);
    }

}
