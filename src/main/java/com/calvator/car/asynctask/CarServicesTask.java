package com.calvator.car.asynctask;

import android.os.AsyncTask;

import com.calvator.car.KplusApplication;
import com.calvator.car.model.response.CarServicesResponse;
import com.calvator.car.model.response.request.CarServicesRequest;

/**
 * Loads the car services offered in a city (execute(cityId)); callers read the answer in
 * onPostExecute (null when the request failed).
 */
public class CarServicesTask extends AsyncTask<Long, Void, CarServicesResponse> {

    private KplusApplication mApplication;

    public CarServicesTask(KplusApplication app) {
        this.mApplication = app;
    }

    @Override
    protected CarServicesResponse doInBackground(Long... params) {
        CarServicesRequest req = new CarServicesRequest();
        req.setParams(params[0], mApplication.getId());
        try {
            return mApplication.client.execute(req);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
