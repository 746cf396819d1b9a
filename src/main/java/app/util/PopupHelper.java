/*
 * Keeps at most one bottom popup. showPopup first dismisses any current popup, inflates the layout
 * and gives each listed button the one listener. It then shows the popup full width at the bottom
 * of rootView's window. The popup's dismiss listener and dismiss() both clear the stored field, so
 * later calls never act on a popup that has already closed.
 */
package app.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.LayoutRes;

/**
 * Shows one full-width popup at the bottom of a screen; its buttons hand clicks to a listener.
 */
public class PopupHelper {

    private static final PopupHelper INSTANCE = new PopupHelper();

    private PopupWindow popupWindow;

    public static PopupHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Inflates layoutRes, shows it at the bottom of rootView's window and returns the view.
     */
    public View showPopup(Activity activity, @LayoutRes int layoutRes, View rootView, int[] buttonIds,
                          View.OnClickListener listener) {
        // The previous popup must be closed before the field is replaced, or it would stay on
        // screen with nothing left to close it.
        dismiss();
        View contentView = LayoutInflater.from(activity).inflate(layoutRes, null);
        if (buttonIds != null) {
            for (int id : buttonIds) {
                View button = contentView.findViewById(id);
                if (button != null) {
                    button.setOnClickListener(listener);
                }
            }
        }
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A non-null, fully transparent background lets a touch outside the popup close it,
        // together with the outside-touchable flag.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(() -> popupWindow = null);
        // For a finishing activity the popup is built but not shown, and the inflated view is
        // still returned.
        if (!activity.isFinishing()) {
            popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
        return contentView;
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // The field is cleared even when the popup is not showing, so a popup that was never shown
        // is dropped as well.
        popupWindow = null;
    }
}
