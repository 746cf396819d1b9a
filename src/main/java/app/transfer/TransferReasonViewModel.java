package app.transfer;

import com.calvator.car.business.transfer.req.TransferOrderNoReq;
import com.calvator.car.business.transfer.res.CancelReasonRes;

import app.request.ListRequestViewModel;

/**
 * The reasons a transfer order can be cancelled for, which depend on the order's state; the list
 * arrives in getResult().
 */
public class TransferReasonViewModel extends ListRequestViewModel<CancelReasonRes> {

    public void loadReasons(String state) {
        TransferOrderNoReq req = new TransferOrderNoReq();
        req.setState(state);
        requestWithHeader("v6_4/app/airport/order/cancelReason", req, CancelReasonRes[].class);
    }
}
