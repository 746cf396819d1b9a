/*
 * Requests the airport terminal map on an IO thread each time loadTerminals is called. On the main
 * thread, a completed response's data goes into the result inherited from BaseViewModel, and any
 * other reply clears that result.
 */
package app.transfer;

import com.calvator.car.base.javabean.BaseHttpReq;
import com.calvator.car.base.javabean.BaseResT;
import com.calvator.car.business.transfer.res.AirporTerminalData;

import java.util.List;
import java.util.Map;

import app.api.TransferApi;

import io.reactivex.disposables.Disposable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.network.RetrofitManager;

import app.request.BaseViewModel;

import app.rx.ResultCheckTransformer;

import io.reactivex.schedulers.Schedulers;

public class AirportTerminalViewModel extends BaseViewModel<Map<String, List<AirporTerminalData>>> {

    private void onTerminalsLoaded(BaseResT<Map<String, List<AirporTerminalData>>> response) throws Exception {
        // A null response and one whose isComplete() returns false are treated alike and both
        // reach clearResult.
        if (response != null && response.isComplete()) {
            setResult(response.getData());
        } else {
            clearResult();
        }
    }

    public void loadTerminals() {
        // Errors from the call go to this view model itself as the onError consumer, and the
        // subscription is handed to addRequest.
        Disposable disposable = RetrofitManager.getInstance().createApiService(TransferApi.class)
                .getAirportTerminals(new BaseHttpReq())
                .compose(new ResultCheckTransformer<>().build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> onTerminalsLoaded(t), this);
        addRequest(disposable);
    }
}
