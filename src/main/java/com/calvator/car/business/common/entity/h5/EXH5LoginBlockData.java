/*
 * Holds a loginBlock string read through its getter; there is no setter.
 */
package com.calvator.car.business.common.entity.h5;

import java.io.Serializable;

public class EXH5LoginBlockData implements Serializable {
    private String loginBlock;

    public String getLoginBlock() {
        return loginBlock;
    }
}
