/*
 * Requests the available pay types on a background thread and returns null when the client throws.
 */
package com.calvator.car.asynctask;

import android.os.AsyncTask;

import com.calvator.car.KplusApplication;
import com.calvator.car.model.response.GetPayTypeResponse;
import com.calvator.car.model.response.request.GetPayTypeRequest;

public class GetPayTypeTask extends AsyncTask<Integer, Void, GetPayTypeResponse> {

    private KplusApplication mApplication;

    public GetPayTypeTask(KplusApplication app) {
        this.mApplication=app;
    }

    @Override
    protected GetPayTypeResponse doInBackground(Integer... params) {
        GetPayTypeResponse resp=null;
        GetPayTypeRequest req=new GetPayTypeRequest();
        // The first Integer argument goes before the application's id. Calling the task with no
        // arguments throws here, outside the try.
        req.setParams(params[0], mApplication.getId());
        try {
            resp=mApplication.client.execute(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resp;
    }
}
