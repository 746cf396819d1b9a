/*
 * Builds and shows a two-button alert dialog and reports a tap on either button to an optional
 * listener, along with the id given at construction. Create it, optionally call setListener, then
 * call show. dismiss closes the dialog that the last successful show produced.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import app.callback2.ConfirmDialogListener;

/**
 * A confirm dialog: optional title, a message, a confirm button and a cancel button. The listener
 * gets the id the dialog was made with.
 */
public class ConfirmDialog {

    private final int id;
    private final String title;
    private final String content;
    private final String confirmText;
    /**
     * This may stay null. Both button handlers check it, so a tap then only closes the dialog.
     */
    private ConfirmDialogListener listener;
    private AlertDialog dialog;

    public ConfirmDialog(int id, String title, String content, String confirmText) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.confirmText = confirmText;
    }

    public ConfirmDialog(int id, String content, String confirmText) {
        this(id, null, content, confirmText);
    }

    public ConfirmDialog setListener(ConfirmDialogListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Nothing is shown when the activity is null or finishing, and the dialog field then keeps its
     * previous value.
     */
    public void show(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(content)
                .setPositiveButton(confirmText, (d, which) -> {
                    if (listener != null) {
                        listener.onConfirmClicked(id);
                    }
                })
                .setNegativeButton("取消", (d, which) -> {
                    if (listener != null) {
                        listener.onConCancelClicked(id);
                    }
                });
        // The title is set only when it is non-empty, so the three-argument constructor, which
        // passes a null title, gives a dialog with no title.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // The builder creates and shows the dialog in one step. The result is kept so that dismiss
        // can close it later.
        dialog = builder.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
