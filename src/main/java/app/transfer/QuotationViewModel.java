package app.transfer;

import com.calvator.car.base.javabean.BaseResListT;
import com.calvator.car.business.transfer.req.OrderQuotationReq;
import com.calvator.car.business.transfer.res.OrderQuotationRes;

import java.util.List;

import app.api.TransferApi;

import app.disposable.RequestDisposable;

import app.mainthread.MainThreadSchedulers;

import app.network.RetrofitManager;

import app.request.BaseViewModel;

import app.rx.ResultCheckTransformer;

import app.worker.WorkerSchedulers;

public class QuotationViewModel extends BaseViewModel<List<OrderQuotationRes>> {

    private void onQuotationLoaded(BaseResListT<OrderQuotationRes> response) throws Exception {
        // A null response publishes null, so observers must handle a missing list.
        setResult(response != null ? response.getData() : null);
    }

    public void requestQuotation(OrderQuotationReq req) {
        RequestDisposable disposable = RetrofitManager.getInstance().createApiService(TransferApi.class)
                .getOrderQuotation(req)
                .compose(new ResultCheckTransformer<>().build())
                .subscribeOn(WorkerSchedulers.io())
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe(t -> onQuotationLoaded(t), this);
        addRequest(disposable);
    }
}
