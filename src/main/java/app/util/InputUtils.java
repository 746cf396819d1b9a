/*
 * Keyboard helpers for an activity: one hides the soft keyboard for a window token, and the other
 * decides whether a touch fell outside an EditText, so the caller can then hide the keyboard.
 */
package app.util;

import android.content.Context;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class InputUtils {

    /**
     * 隐藏键盘工具方法
     */
    public static void hideKeyboard(Context context, IBinder windowToken) {
        // A null token means there is no window to hide the keyboard from, so nothing is done.
        if (windowToken != null) {
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static boolean isTouchOutside(View view, MotionEvent event) {
        // Views that are not an EditText always give false, so touches on other views never count
        // as outside.
        if (view == null || !(view instanceof EditText)) {
            return false;
        }

        // The view's position is in window coordinates, so the event's x and y must use the same
        // frame.
        int[] leftTop = { 0, 0 };
        view.getLocationInWindow(leftTop);
        int top = leftTop[1];
        int bottom = top + view.getHeight();
        int left = leftTop[0];
        int right = left + view.getWidth();

        // 如果触摸点的坐标在EditText范围外，则表示点击了外部区域，返回true
        return !(event.getX() > left) || !(event.getX() < right) || !(event.getY() > top) || !(event.getY() < bottom);
    }

}
