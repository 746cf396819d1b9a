/*
 * Sends an order quotation request and publishes the returned quotation list through the inherited
 * result. The call runs on an IO thread, is observed on the main thread and is registered through
 * addRequest.
 */
package app.transfer;

import com.calvator.car.base.javabean.BaseResListT;
import com.calvator.car.business.transfer.req.OrderQuotationReq;
import com.calvator.car.business.transfer.res.OrderQuotationRes;

import java.util.List;

import app.api.TransferApi;

import io.reactivex.disposables.Disposable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.network.RetrofitManager;

import app.request.BaseViewModel;

import app.rx.ResultCheckTransformer;

import io.reactivex.schedulers.Schedulers;

public class QuotationViewModel extends BaseViewModel<List<OrderQuotationRes>> {

    private void onQuotationLoaded(BaseResListT<OrderQuotationRes> response) throws Exception {
        // A null response does not skip setResult: it is still called, with null, so the previous
        // list is not kept.
        setResult(response != null ? response.getData() : null);
    }

    public void requestQuotation(OrderQuotationReq req) {
        Disposable disposable = RetrofitManager.getInstance().createApiService(TransferApi.class)
                .getOrderQuotation(req)
                .compose(new ResultCheckTransformer<>().build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> onQuotationLoaded(t), this);
        addRequest(disposable);
    }
}
