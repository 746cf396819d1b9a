/*
 * Drains the application's task queue on one background thread per run. Each polled TaskInfo
 * becomes a GetAgainstRecordListRequest, a successful answer is saved through dbCache, and a local
 * broadcast follows every task, whether it succeeded or not. The static isRunning flag keeps
 * repeated starts from launching a second worker while one is draining.
 */
package com.calvator.car.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calvator.car.KplusApplication;
import com.calvator.car.comm.TaskInfo;
import com.calvator.car.model.response.GetAgainstRecordListResponse;
import com.calvator.car.model.response.request.GetAgainstRecordListRequest;

/**
 * Runs the queued violation queries (KplusApplication.addTasks) one after the other: each
 * vehicle's records are fetched, stored in the cache and announced with
 * "com.calvator.car.getagainstRecords" (extra "vehicleNumber"); then the service stops.
 */
public class AsyncTaskService extends Service {

    /**
     * Volatile so the worker's reset in finally is seen by the next onStartCommand on the main
     * thread.
     */
    public static volatile boolean isRunning = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start while a worker runs adds no thread; that worker keeps polling, so tasks queued
        // before it finds the queue empty are still handled.
        if (isRunning) {
            return START_NOT_STICKY;
        }
        isRunning = true;
        final KplusApplication app = (KplusApplication) getApplication();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TaskInfo task;
                    while ((task = app.pollTask()) != null) {
                        Intent done = new Intent("com.calvator.car.getagainstRecords");
                        done.putExtra("vehicleNumber", task.getVehicleNum());
                        try {
                            GetAgainstRecordListRequest request = new GetAgainstRecordListRequest();
                            request.setParams(app.getUserId_(), task.getVehicleNum(), task.getUpdateTime(), task.getUserVehicleId());
                            GetAgainstRecordListResponse response = app.client.execute(request);
                            // Success needs code 0 and a non-null list; null data throws here and
                            // is caught below as a failed task.
                            if (response != null && response.getCode() != null && response.getCode() == 0
                                    && response.getData().getList() != null) {
                                app.dbCache.saveAgainstRecords(response.getData().getList());
                                // "ok" is set only on success, so receivers find it absent after a
                                // failure.
                                done.putExtra("ok", true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Sent for every task, so a listener waiting on a vehicle learns its query
                        // ended even when it failed.
                        LocalBroadcastManager.getInstance(app).sendBroadcast(done);
                    }
                } finally {
                    // Reset in finally so an error in the loop does not block later starts;
                    // stopSelf() without an id stops the service whatever starts arrived
                    // meanwhile.
                    isRunning = false;
                    stopSelf();
                }
            }
        }).start();
        return START_NOT_STICKY;
    }
}
