/*
 * Classifies a type code against TypeConstants.TypeValues with TextUtils.equals, which accepts
 * null on either side.
 */
package app.config;

import android.text.TextUtils;

public final class UserTypeUtils {
    /**
     * True only for null, since NONE is null and TextUtils.equals treats two nulls as equal.
     */
    public static boolean isNoneType(String type) {
        return TextUtils.equals(TypeConstants.TypeValues.NONE, type);
    }

    public static boolean isTypeTwo(String type) {
        return TextUtils.equals(TypeConstants.TypeValues.TYPE_TWO, type);
    }

    public static boolean isTypeOneOrThree(String type) {
        return TextUtils.equals(TypeConstants.TypeValues.TYPE_ONE, type) || TextUtils.equals(TypeConstants.TypeValues.TYPE_THREE, type);
    }
}
