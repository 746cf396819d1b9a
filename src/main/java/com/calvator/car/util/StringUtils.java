package com.calvator.car.util;

/**
 * String checks of the old screens.
 */
public class StringUtils {

    /** True for null, "" and text of blanks only. */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
