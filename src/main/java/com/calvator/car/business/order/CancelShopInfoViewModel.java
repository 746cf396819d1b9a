package com.calvator.car.business.order;

import app.request.BaseRequestViewModel;
import com.calvator.car.business.order.res.OrderCancelInfoRes;

/**
 * The shop info shown in the cancel-pay dialog ("/v6_6/app/carWashOrder/cancelShopInfo"), for {@link DialogCancelPayUtil}.
 */
public class CancelShopInfoViewModel extends BaseRequestViewModel<OrderCancelInfoRes> {
}
