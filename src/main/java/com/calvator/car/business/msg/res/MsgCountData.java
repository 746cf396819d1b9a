/*
 * Message count state: a new-messages flag and a new-message count, which default to false and 0
 * when the payload leaves them out.
 */
package com.calvator.car.business.msg.res;

import java.io.Serializable;

public class MsgCountData implements Serializable {
    private boolean hasNew;
    private int newMsgNum;

    public boolean isHasNew() {
        return hasNew;
    }

    public void setHasNew(boolean hasNew) {
        this.hasNew = hasNew;
    }

    public int getNewMsgNum() {
        return newMsgNum;
    }

    public void setNewMsgNum(int newMsgNum) {
        this.newMsgNum = newMsgNum;
    }
}
