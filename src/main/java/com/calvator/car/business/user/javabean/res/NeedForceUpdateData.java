/*
 * Result of an app update check: whether an update is needed, whether it is forced, the latest
 * version string and a message. Both flags are false unless filled.
 */
package com.calvator.car.business.user.javabean.res;

import java.io.Serializable;

public class NeedForceUpdateData implements Serializable {
    private boolean needUpdate;
    private boolean forceUpdate;
    private String latestVersion;
    private String message;

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public String getMessage() {
        return message;
    }
}
