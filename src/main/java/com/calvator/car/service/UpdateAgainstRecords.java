/*
 * Handles each start on its own: it reads the vehicle number and user-vehicle id from the intent,
 * fetches that vehicle's records on a new thread, saves the returned list to dbCache and sends
 * ACTION_UPDATED through LocalBroadcastManager. Every start ends with stopSelf(startId), so the
 * service stops once its most recent start has finished.
 */
package com.calvator.car.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calvator.car.KplusApplication;
import com.calvator.car.model.AgainstRecord;
import com.calvator.car.model.response.GetAgainstRecordListResponse;
import com.calvator.car.model.response.request.GetAgainstRecordListRequest;

import java.util.List;

/**
 * Fetches a vehicle's violation records again (extras "vehicleNumber", "userVehicleId"), e.g.
 * after some were put into an order, stores them in the cache and announces
 * "com.calvator.car.weizhang.updated"; then stops.
 */
public class UpdateAgainstRecords extends Service {

    public static final String ACTION_UPDATED = "com.calvator.car.weizhang.updated";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        final KplusApplication app = (KplusApplication) getApplication();
        // A null intent or a missing vehicle number ends this start at once, with no fetch.
        final String vehicleNum = intent != null ? intent.getStringExtra("vehicleNumber") : null;
        // An absent id is sent as 0.
        final long userVehicleId = intent != null ? intent.getLongExtra("userVehicleId", 0) : 0;
        if (vehicleNum == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    GetAgainstRecordListRequest request = new GetAgainstRecordListRequest();
                    // The third argument is 0 here, where AsyncTaskService passes the task's
                    // update time.
                    request.setParams(app.getUserId_(), vehicleNum, 0, userVehicleId);
                    GetAgainstRecordListResponse response = app.client.execute(request);
                    // Code 0 is announced even when the list is null and nothing was saved.
                    if (response != null && response.getCode() != null && response.getCode() == 0) {
                        List<AgainstRecord> records = response.getData().getList();
                        if (records != null) {
                            app.dbCache.saveAgainstRecords(records);
                        }
                        Intent done = new Intent(ACTION_UPDATED);
                        done.putExtra("vehicleNumber", vehicleNum);
                        LocalBroadcastManager.getInstance(app).sendBroadcast(done);
                    }
                } catch (Exception e) {
                    // Failures, including null data, send no broadcast at all.
                    e.printStackTrace();
                } finally {
                    // stopSelf(startId) stops the service only if no later start has arrived, so
                    // it stays started while a newer fetch is running.
                    stopSelf(startId);
                }
            }
        }).start();
        return START_NOT_STICKY;
    }
}
