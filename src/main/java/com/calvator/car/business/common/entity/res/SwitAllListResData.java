/*
 * One read-only switch entry: a switch type, a state string, a jump URL and three flags for open,
 * show oil and wz. The flags are primitive booleans, so absent ones read as false.
 */
package com.calvator.car.business.common.entity.res;

import java.io.Serializable;

public class SwitAllListResData implements Serializable {
    private boolean showOil;
    private boolean open;
    private boolean wz;
    private String switchType;
    private String state;
    private String jumpUrl;

    public boolean isShowOil() {
        return showOil;
    }

    public boolean isOpen() {
        return open;
    }

    public boolean isWz() {
        return wz;
    }

    public String getSwitchType() {
        return switchType;
    }

    public String getState() {
        return state;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
