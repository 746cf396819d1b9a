package app.transfer;

import com.calvator.car.base.javabean.BaseListTDataRes;
import com.calvator.car.base.javabean.BaseResT;
import com.calvator.car.business.transfer.req.TransferOrdersReq;
import com.calvator.car.business.transfer.res.TransferOrderInfo;

import app.api.TransferApi;

import io.reactivex.disposables.Disposable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.network.RetrofitManager;

import app.request.BaseViewModel;

import app.rx.ResultCheckTransformer;

import io.reactivex.schedulers.Schedulers;

/**
 * The result is the paged order wrapper; a null response publishes null.
 */
public class TransferOrderListViewModel extends BaseViewModel<BaseListTDataRes<TransferOrderInfo>> {

    private void onOrdersLoaded(BaseResT<BaseListTDataRes<TransferOrderInfo>> response) throws Exception {
        BaseListTDataRes<TransferOrderInfo> dataList = null;
        if (response != null) {
            dataList = response.getData();
        }
        setResult(dataList);
    }

    public boolean loadOrders(int page, int type) {
        // page is sent as text together with the tab's order type and a fixed page size of 10.
        TransferOrdersReq req = new TransferOrdersReq("" + page, type, 10);
        Disposable disposable = RetrofitManager.getInstance().createApiService(TransferApi.class)
                .getTransferOrders(req)
                .compose(new ResultCheckTransformer<>().build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> onOrdersLoaded(t), this);
        // Only type 1 registers through addRequest; any other type uses addDisposable. The return
        // value is whatever that call reports.
        return type == 1 ? addRequest(disposable) : addDisposable(disposable);
    }
}
