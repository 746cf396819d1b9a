/*
 * Loads wallet info for the application's id on a background thread. An exception from the client
 * is printed and the result is null, so callers must handle a null response.
 */
package com.calvator.car.asynctask;

import android.os.AsyncTask;

import com.calvator.car.KplusApplication;
import com.calvator.car.model.response.GetWalletInfoResponse;
import com.calvator.car.model.response.request.GetWalletInfoRequest;

public class GetWalletInfoTask extends AsyncTask<Void, Void, GetWalletInfoResponse> {

    private KplusApplication mApplication;

    public GetWalletInfoTask(KplusApplication app) {
        this.mApplication=app;
    }

    @Override
    protected GetWalletInfoResponse doInBackground(Void... params) {
        GetWalletInfoResponse resp=null;
        GetWalletInfoRequest req=new GetWalletInfoRequest();
        req.setParams(mApplication.getId());
        try {
            resp=mApplication.client.execute(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resp;
    }
}
