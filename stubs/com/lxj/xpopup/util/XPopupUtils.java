// Replacement of library XPopup (com.lxj.xpopup, not served): its small view helpers.
package com.lxj.xpopup.util;

import android.graphics.Rect;

public class XPopupUtils {
    public static boolean isInRect(float x, float y, Rect rect) {
        return x >= rect.left && x <= rect.right && y >= rect.top && y <= rect.bottom;
    }
}
