package app.transfer;

import com.calvator.car.business.transfer.req.ModifyOrderReq;

import app.request.StringRequestViewModel;

/**
 * Changes a transfer order's time, rider or flight; getResult() gets the answer text when the
 * change is taken.
 */
public class TransferUpdateOrderViewModel extends StringRequestViewModel {

    public void modifyOrder(ModifyOrderReq req) {
        requestPost("v6_4/app/airport/order/modify", req);
    }
}
