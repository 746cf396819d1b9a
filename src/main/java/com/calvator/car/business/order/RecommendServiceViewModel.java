package com.calvator.car.business.order;

import app.request.BaseRequestViewModel;
import com.calvator.car.business.order.res.RecommendServiceRes;

/**
 * The services recommended after a payment ("/v6_6/carwashStore/recommendService"), for {@link PaySuccessfulActivity}.
 */
public class RecommendServiceViewModel extends BaseRequestViewModel<RecommendServiceRes> {
}
