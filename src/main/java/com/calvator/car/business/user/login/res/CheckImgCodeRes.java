package com.calvator.car.business.user.login.res;

import java.io.Serializable;

/**
 * The data of a passed image-code check; callers only test it for null.
 */
public class CheckImgCodeRes implements Serializable {
}
