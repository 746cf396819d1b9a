/*
 * Sends the order of the user's vehicles to the server. The constructor copies each UserVehicle's
 * id and seq into string-valued VehicleSeq beans at once, so later changes to the vehicles do not
 * change what is sent. doInBackground then serializes those beans with Gson into a JSON array,
 * executes the request with the user id and application id, and returns null on failure.
 */
package com.calvator.car.asynctask;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.calvator.car.KplusApplication;
import com.calvator.car.model.UserVehicle;
import com.calvator.car.model.VehicleSeq;
import com.calvator.car.model.response.GetResultResponse;
import com.calvator.car.model.response.request.SaveVehicleSeqRequest;

import java.util.ArrayList;
import java.util.List;

public class SaveVehicleSeqTask extends AsyncTask<Void, Void, GetResultResponse> {

    private KplusApplication mApplication;
    private List<VehicleSeq> mList;

    public SaveVehicleSeqTask(KplusApplication application, List<UserVehicle> list) {
        this.mApplication = application;
        mList = new ArrayList<>();
        // A null list leaves mList empty, which serializes as [].
        if (null != list)
        {
            for (UserVehicle item : list)
            {
                VehicleSeq bean = new VehicleSeq();
                bean.setUserVehicleId(String.valueOf(item.getUserVehicleId()));
                bean.setSeq(String.valueOf(item.getSeq()));
                mList.add(bean);
            }
        }
    }

    @Override
    protected GetResultResponse doInBackground(Void... params) {
        GetResultResponse resp=null;
        SaveVehicleSeqRequest request = new SaveVehicleSeqRequest();
        request.setParams(mApplication.getUserId_(), mApplication.getId(), new Gson().toJson(mList));
        try {
            resp=mApplication.client.execute(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resp;
    }
}
