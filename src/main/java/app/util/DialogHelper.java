package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.StyleRes;

import java.util.LinkedList;

/**
 * Shows the app's custom dialogs one at a time. A dialog asked for while another is showing waits
 * in a queue until showNext; dismiss closes the one showing.
 */
public class DialogHelper {

    private static final DialogHelper INSTANCE = new DialogHelper();

    private final LinkedList<Dialog> pending = new LinkedList<>();

    private Dialog current;

    public static DialogHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Shows contentView in a dialog of the given style. Each view in clickIds hands its clicks to
     * clickListener. Returns the dialog, or null when the activity is finishing.
     */
    public Dialog showDialog(Activity activity, @StyleRes int styleRes, View contentView, int[] clickIds,
                           View.OnClickListener clickListener,
                           DialogInterface.OnDismissListener dismissListener, boolean cancelable) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        Dialog dialog = new Dialog(activity, styleRes);
        dialog.setContentView(contentView);
        if (clickIds != null) {
            for (int id : clickIds) {
                View v = contentView.findViewById(id);
                if (v != null) {
                    v.setOnClickListener(clickListener);
                }
            }
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setOnDismissListener(d -> {
            if (current == d) {
                current = null;
            }
            if (dismissListener != null) {
                dismissListener.onDismiss(d);
            }
        });
        if (current != null && current.isShowing()) {
            pending.add(dialog);
        } else {
            current = dialog;
            dialog.show();
        }
        return dialog;
    }

    /**
     * Inflates layoutRes and shows it with the app's dialog style; returns the inflated view.
     */
    public View showDialog(Activity activity, @LayoutRes int layoutRes, int[] clickIds,
                           View.OnClickListener clickListener, boolean cancelable) {
        View contentView = LayoutInflater.from(activity).inflate(layoutRes, null);
        showDialog(activity, com.calvator.car.R.style.MyDialogStyle, contentView, clickIds,
                clickListener, null, cancelable);
        return contentView;
    }

    /**
     * Inflates layoutRes and shows it with the app's dialog style; a tap on a view in clickIds is
     * handed to clickListener, which closes the dialog with dismiss() where it should close.
     * Returns the inflated view.
     */
    public View showLayoutDialog(Activity activity, @LayoutRes int layoutRes, int[] clickIds,
                                 View.OnClickListener clickListener,
                                 DialogInterface.OnDismissListener dismissListener, boolean cancelable) {
        View contentView = LayoutInflater.from(activity).inflate(layoutRes, null);
        showDialog(activity, com.calvator.car.R.style.MyDialogStyle, contentView, clickIds, clickListener,
                dismissListener, cancelable);
        return contentView;
    }

    public void dismiss() {
        if (current != null) {
            Dialog dialog = current;
            current = null;
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Shows the next waiting dialog, if none is showing.
     */
    public void showNext() {
        if (current != null && current.isShowing()) {
            return;
        }
        Dialog next = pending.poll();
        if (next != null) {
            current = next;
            next.show();
        }
    }

    /**
     * Closes the dialog showing and drops the waiting ones.
     */
    public void clear() {
        pending.clear();
        dismiss();
    }
}
