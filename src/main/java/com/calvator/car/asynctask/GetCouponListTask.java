/*
 * Fetches the coupon list for the application's id on a background thread. It returns the
 * response, or null if the request throws.
 */
package com.calvator.car.asynctask;

import android.os.AsyncTask;

import com.calvator.car.KplusApplication;
import com.calvator.car.model.response.GetCouponListResponse;
import com.calvator.car.model.response.request.GetCouponListRequest;

public class GetCouponListTask extends AsyncTask<Integer, Void, GetCouponListResponse> {

    private KplusApplication mApplication;

    public GetCouponListTask(KplusApplication app) {
        this.mApplication=app;
    }

    @Override
    protected GetCouponListResponse doInBackground(Integer... params) {
    	GetCouponListResponse resp=null;
        GetCouponListRequest req=new GetCouponListRequest();
        // Needs at least three Integer arguments, which are passed in order after the id. With
        // fewer, the array access throws outside the try and the task fails instead of returning
        // null.
        req.setParams(mApplication.getId(), params[0], params[1], params[2]);
        try {
            resp=mApplication.client.execute(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resp;
    }
}
