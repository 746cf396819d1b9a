package com.calvator.car.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts of the old screens.
 */
public class ToastUtil {

    /** A toast of {@code duration} (Toast.LENGTH_*) placed at {@code gravity}. */
    public static void TextToast(Context context, CharSequence text, int duration, int gravity) {
        if (context == null || text == null) {
            return;
        }
        Toast toast = Toast.makeText(context.getApplicationContext(), text, duration);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    public static void makeShortToast(Context context, CharSequence text) {
        if (context == null || text == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
