/*
 * Looks up flights by flight number and date and publishes the matching list through the inherited
 * result. The request runs on an IO thread, and the reply is checked on the main thread by
 * handleFlightResult. Because clearResult is overridden, a failed or incomplete reply only hides
 * the loading state.
 */
package app.transfer;

import com.calvator.car.base.javabean.BaseResT;
import com.calvator.car.business.transfer.req.AirporTerminalReq;
import com.calvator.car.business.transfer.res.FlightData;

import java.util.ArrayList;

import app.api.TransferApi;

import io.reactivex.disposables.Disposable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.network.RetrofitManager;

import app.request.BaseViewModel;

import app.rx.ResultCheckTransformer;

import app.util.LogUtils;

import io.reactivex.schedulers.Schedulers;

public class FlightQueryViewModel extends BaseViewModel<ArrayList<FlightData>> {

    private void onFlightsResponse(BaseResT<ArrayList<FlightData>> response) throws Exception {
        handleFlightResult(response);
    }

    /**
     * A complete response hides loading before setting the result. Otherwise the overridden
     * clearResult below runs, which hides loading but does not change the result.
     */
    private void handleFlightResult(BaseResT<ArrayList<FlightData>> response) {
        if (response != null && response.isComplete()) {
            hideLoading();
            setResult(response.getData());
        } else {
            clearResult();
        }
    }

    /**
     * Only hides loading and does not call super, so calling clearResult on this class, including
     * from handleFlightResult, never resets the result.
     */
    @Override
    public void clearResult() {
        hideLoading();
    }

    public void queryFlights(String fnum, String date) {
        // fnum and date are copied into the request as given, with no checks, and are logged
        // before the request is sent.
        AirporTerminalReq airporTerminalReq = new AirporTerminalReq();
        airporTerminalReq.setFnum(fnum);
        airporTerminalReq.setDate(date);
        LogUtils.logInfo("-------------fnum = " + fnum + "----date = " + date);
        Disposable disposable = RetrofitManager.getInstance().createApiService(TransferApi.class)
                .queryFlights(airporTerminalReq)
                .compose(new ResultCheckTransformer<>().build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> onFlightsResponse(t), this);
        addRequest(disposable);
    }
}
