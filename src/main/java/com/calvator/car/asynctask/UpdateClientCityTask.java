/*
 * Reports the application's current city to the server on a background thread, along with the user
 * id and application id. It returns the response, or null on failure.
 */
package com.calvator.car.asynctask;

import android.os.AsyncTask;

import com.calvator.car.KplusApplication;
import com.calvator.car.model.response.GetResultResponse;
import com.calvator.car.model.response.request.UpdateClientCityRequest;
import com.calvator.car.util.StringUtils;

public class UpdateClientCityTask extends AsyncTask<Void, Void, GetResultResponse> {

    private KplusApplication mApplication;

    public UpdateClientCityTask(KplusApplication application) {
        this.mApplication = application;
    }

    @Override
    protected GetResultResponse doInBackground(Void... params) {
        GetResultResponse resp=null;
        try
        {
            UpdateClientCityRequest req = new UpdateClientCityRequest();

            String sCityId = mApplication.getCityId();
            // A missing or empty city id is sent as 0. A non-numeric one makes parseLong throw,
            // and the catch then returns null without sending anything.
            long nCityId = 0;
            if (! StringUtils.isEmpty(sCityId))
            {
                nCityId = Long.parseLong(sCityId);
            }
            req.setParams(mApplication.getUserId_(), mApplication.getId(), nCityId);
            resp = mApplication.client.execute(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resp;
    }
}
