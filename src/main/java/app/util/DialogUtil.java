/*
 * Shows a two-button alert dialog from the given title, message, button labels and click
 * listeners. A separate listener is told when the dialog is dismissed by any route.
 */
package app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtil {
	public static void showConfirmDialog(Context context, String title,
										 String message,
                                         String confirmButtonText,
                                         DialogInterface.OnClickListener onConfirmListener,
										 String cancelButtonText,
                                         DialogInterface.OnClickListener onCancelListener,
										 DialogInterface.OnDismissListener onDismissListener) {
		AlertDialog ad = new AlertDialog.Builder(context).setTitle(title)
				.setMessage(message).setPositiveButton(confirmButtonText, onConfirmListener)
				.setNegativeButton(cancelButtonText, onCancelListener)
				.create();
		// With cancelable off, the back key and taps outside do not close the dialog, so it ends
		// only through its buttons or code.
		ad.setCancelable(false);
		// The dismiss listener runs after either button closes the dialog, so shared cleanup can
		// go there rather than in both click listeners.
		ad.setOnDismissListener(onDismissListener);
		ad.show();
	}
}
