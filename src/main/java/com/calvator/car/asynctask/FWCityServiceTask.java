package com.calvator.car.asynctask;

import android.os.AsyncTask;

import com.calvator.car.KplusApplication;
import com.calvator.car.model.response.FWCityServiceResponse;
import com.calvator.car.model.response.request.FWCityServiceRequest;

/**
 * Loads the butler services offered in the app's city; callers read the answer in
 * onPostExecute (null when the request failed).
 */
public class FWCityServiceTask extends AsyncTask<Void, Void, FWCityServiceResponse> {

    private KplusApplication mApplication;

    public FWCityServiceTask(KplusApplication app) {
        this.mApplication = app;
    }

    @Override
    protected FWCityServiceResponse doInBackground(Void... params) {
        FWCityServiceResponse resp = null;
        FWCityServiceRequest req = new FWCityServiceRequest();
        req.setParams(mApplication.getCityId(), mApplication.getId());
        try {
            resp = mApplication.client.execute(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resp;
    }
}
