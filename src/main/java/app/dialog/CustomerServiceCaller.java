/*
 * Shows a confirm dialog that, on confirm, places a phone call straight away with a CALL intent,
 * but only once the CALL_PHONE runtime permission is granted. If the permission is missing, a
 * confirm tap only requests it and shows a toast, so no call starts until confirm is tapped again
 * after granting. Cancel does nothing. showCallDialog passes a fixed title to
 * showCallDialogWithTitle, which does the real work.
 */
package app.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.callback2.ConfirmDialogListener;

import app.util.AppUtils;
import app.util.ConfirmDialog;

public class CustomerServiceCaller {

    public static void showServiceCallDialog(final Activity activity) {
        ConfirmDialog confirmDialog = new ConfirmDialog(103, "拨打客服电话？", "400-000-0000", "拨打");
        confirmDialog.setListener(new ConfirmDialogListener() {
            @Override
            public void onConfirmClicked(int clickType) {
                // The permission is checked on every confirm tap rather than once up front, so a
                // grant made later in system settings takes effect on the next tap.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // Request code 3 is what the activity gets back in its permission-result
                    // callback.
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 3);
                    AppUtils.showToast(activity, "请在设置权限管理中对该应用授予拨打电话权限");
                } else {
                    // ACTION_CALL dials at once without stopping in the dialer, which is why the
                    // permission check above must come first; without the permission the platform
                    // throws a SecurityException.
                    Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + "400-000-0000"));
                    activity.startActivity(phoneIntent);
                }
            }

            @Override
            public void onConCancelClicked(int clickType) {
            }
        });
        confirmDialog.show(activity);
    }

    public static void showCallDialog(final Activity activity, final String phoneNo) {
        showCallDialogWithTitle(activity, "拨打电话", phoneNo);
    }

    public static void showCallDialogWithTitle(final Activity activity, String title, final String phoneNo) {
        ConfirmDialog confirmDialog = new ConfirmDialog(103, title, phoneNo, "拨打");
        confirmDialog.setListener(new ConfirmDialogListener() {
            @Override
            public void onConfirmClicked(int clickType) {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 3);
                    AppUtils.showToast(activity, "请在设置权限管理中对该应用授予拨打电话权限");
                } else {
                    // phoneNo goes after "tel:" exactly as given, so separators such as dashes
                    // stay in the URI.
                    Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phoneNo));
                    activity.startActivity(phoneIntent);
                }
            }

            @Override
            public void onConCancelClicked(int clickType) {
            }
        });
        confirmDialog.show(activity);
    }
}
