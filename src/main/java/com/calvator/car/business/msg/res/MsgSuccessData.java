/*
 * A single success flag that is false when absent and can only be read.
 */
package com.calvator.car.business.msg.res;

import java.io.Serializable;

public class MsgSuccessData implements Serializable {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
