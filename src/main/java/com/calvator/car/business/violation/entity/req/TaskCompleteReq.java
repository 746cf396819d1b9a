/*
 * Request carrying a task id, a task code and an extra string, all set in the constructor; with
 * getters only and no setters, the values can't change after construction.
 */
package com.calvator.car.business.violation.entity.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class TaskCompleteReq extends HttpReqHeader {
    private String taskId;
    private String taskCode;
    private String taskExtra;

    public TaskCompleteReq(String taskId, String taskCode, String taskExtra) {
        this.taskId = taskId;
        this.taskCode = taskCode;
        this.taskExtra = taskExtra;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public String getTaskExtra() {
        return taskExtra;
    }
}
