/*
 * Sends a pay status update for the id given as the first Long argument. It returns the response,
 * or null when anything inside the try throws.
 */
package com.calvator.car.asynctask;

import android.os.AsyncTask;

import com.calvator.car.KplusApplication;
import com.calvator.car.model.response.GetResultResponse;
import com.calvator.car.model.response.request.UpdatePayStatusRequest;

public class UpdatePayStatusTask extends AsyncTask<Long, Void, GetResultResponse> {

    private KplusApplication mApplication;

    public UpdatePayStatusTask(KplusApplication application) {
        this.mApplication = application;
    }

    @Override
    protected GetResultResponse doInBackground(Long... params) {
        GetResultResponse resp=null;
        try
        {
            UpdatePayStatusRequest req = new UpdatePayStatusRequest();
            // Reading params[0] happens inside the try, so calling the task with no arguments
            // yields null rather than crashing the task.
            req.setParams(params[0]);
            resp = mApplication.client.execute(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resp;
    }
}
