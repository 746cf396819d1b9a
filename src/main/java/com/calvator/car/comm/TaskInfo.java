package com.calvator.car.comm;

/**
 * A queued violation query of one vehicle (KplusApplication.addTasks / getTask).
 */
public class TaskInfo {

    private final String vehicleNum;
    private final long updateTime;
    private final long userVehicleId;
    private boolean hasEnterVerifyCode;

    public TaskInfo(String vehicleNum, long updateTime, boolean hasEnterVerifyCode, long userVehicleId) {
        this.vehicleNum = vehicleNum;
        this.updateTime = updateTime;
        this.hasEnterVerifyCode = hasEnterVerifyCode;
        this.userVehicleId = userVehicleId;
    }

    public String getVehicleNum() {
        return vehicleNum;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public long getUserVehicleId() {
        return userVehicleId;
    }

    /** Whether the user has entered the verification code the query asked for. */
    public boolean isHasEnterVerifyCode() {
        return hasEnterVerifyCode;
    }

    public void setHasEnterVerifyCode(boolean hasEnterVerifyCode) {
        this.hasEnterVerifyCode = hasEnterVerifyCode;
    }
}
