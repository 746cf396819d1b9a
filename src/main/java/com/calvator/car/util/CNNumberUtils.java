package com.calvator.car.util;

/**
 * Number parsing of the old screens.
 */
public class CNNumberUtils {

    /** The number in the text, 0 when it is empty or not a number. */
    public static long stringToLong(String text) {
        if (StringUtils.isEmpty(text)) {
            return 0L;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
