package com.calvator.car.business.user.voucher.javabean.res;

import java.io.Serializable;

/**
 * Response with one activation flag, read through isActivation and false by default.
 */
public class CheckTaskRes implements Serializable {
    private boolean activation;

    public boolean isActivation() {
        return activation;
    }
}
