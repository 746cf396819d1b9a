package com.quanora.iloanlib.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a toast for the iLoan screens.
 */
public class ToastUtil {

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
