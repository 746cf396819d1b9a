/*
 * Gathers, for each vehicle in the local cache, its stored reminder of the requested type. All of
 * them are posted as one JSON array to the backend off the main thread. The result is the backend
 * answer, or null when the call threw. The type passed to execute picks the cache lookup: 2 reads
 * the annual inspection reminder and any other value the maintenance one.
 */
package com.calvator.car.asynctask;

import android.os.AsyncTask;

import com.calvator.car.KplusApplication;
import com.calvator.car.model.RemindBaoyang;
import com.calvator.car.model.RemindNianjian;
import com.calvator.car.model.UserVehicle;
import com.calvator.car.model.response.GetResultResponse;
import com.calvator.car.model.response.request.RemindSyncRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the user's reminders of one type (2: annual inspection, 6: maintenance), for all vehicles,
 * to the backend.
 */
public class RemindSyncTask extends AsyncTask<Integer, Void, GetResultResponse> {

    private KplusApplication mApp;

    public RemindSyncTask(KplusApplication app) {
        this.mApp = app;
    }

    @Override
    protected GetResultResponse doInBackground(Integer... params) {
        // execute must be given at least one argument, since only params[0] is read.
        int type = params[0];
        List<Object> reminders = new ArrayList<>();
        for (UserVehicle v : mApp.dbCache.getVehicles()) {
            Object r = type == 2 ? (Object) mApp.dbCache.getRemindNianjian(v.getVehicleNum(), v.getHpzl())
                    : (Object) mApp.dbCache.getRemindBaoyang(v.getVehicleNum(), v.getHpzl());
            // Vehicles with no stored reminder are skipped, so the array can be shorter than the
            // vehicle list, or empty.
            if (r != null) {
                reminders.add(r);
            }
        }
        RemindSyncRequest req = new RemindSyncRequest();
        // Gson serialises the mixed reminder objects by their own fields, so the array holds
        // whichever reminder class the type selected.
        req.setParams(mApp.getId(), type, new Gson().toJson(reminders));
        try {
            return mApp.client.execute(req);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
