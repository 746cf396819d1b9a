/*
 * Creates styled dialogs and manages two shared dialogs held in static fields: a loading indicator
 * and a session-timeout notice. globalDialog builds a Dialog with the "iloan_dialogOptions" style
 * looked up by name, and CommonUtil.createDialog then sizes and places it. showProcessDialog puts
 * progressDialog on screen when it is absent or not showing, and closeProcessDialog dismisses it
 * and sets it to null; any exception while showing falls back to closing. tokenOutTimeDialog shows
 * at most one timeout notice at a time, and its OK button dismisses it and exits through
 * ILoanInitializer.
 */
package com.pingan.iloan.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quanora.iloanlib.ILoanInitializer;
import com.quanora.iloanlib.MResource;

public class CustomDialogFactory {

    private static final String TAG = CustomDialogFactory.class.getSimpleName();
    public static ProgressDialog progressDialog = null;
    public static Dialog dialog = null;

    public static Dialog globalDialog(Context context, int layoutId) {
        // The style id is resolved by resource name at runtime through MResource.
        Dialog mDlgCusDialog = new Dialog(context, MResource.getIdByName(context, "style", "iloan_dialogOptions"));
        mDlgCusDialog.setCanceledOnTouchOutside(false);
        // With cancelable set to false, neither the back key nor an outside touch closes the
        // dialog, so the layout's own buttons must dismiss it.
        mDlgCusDialog.setCancelable(false);
        mDlgCusDialog.setContentView(layoutId);
        return mDlgCusDialog;
    }

    public static Dialog globalDialog(Context context, int layoutId, boolean isCancelable) {
        Dialog mDlgCusDialog = new Dialog(context, MResource.getIdByName(context, "style", "iloan_dialogOptions"));
        mDlgCusDialog.setCanceledOnTouchOutside(false);
        mDlgCusDialog.setCancelable(isCancelable);
        mDlgCusDialog.setContentView(layoutId);
        return mDlgCusDialog;
    }


    public static void showProcessDialog(final Context context) {
        try {
            if (progressDialog == null) {
                // Shown with an empty title, an indeterminate spinner and cancelable true.
                progressDialog = ProgressDialog.show(context, "", context.getString(MResource.getIdByName(context, "string", "iloan_loading_data")), true, true);
            }
            // A loader dismissed elsewhere, for example by the back key, is still referenced but
            // not showing, so a new one replaces the reference.
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog = ProgressDialog.show(context, "", context.getString(MResource.getIdByName(context, "string", "iloan_loading_data")), true, true);
            }
        } catch (Exception e) {
            // On any exception the reference is dismissed and released, so a later call starts
            // clean.
            closeProcessDialog();
        }

    }

    public static void showProcessDialog(final Context context, String msg, boolean cacelable) {
        try {
            // Closing first means each call shows a new loader with the given message instead of
            // leaving an earlier one up.
            closeProcessDialog();
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(context, "", TextUtils.isEmpty(msg) ? context.getString(MResource.getIdByName(context, "string", "iloan_loading_data")) : msg, true, true);
            }
            // This overrides the cancelable true passed to show.
            progressDialog.setCancelable(cacelable);
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog = ProgressDialog.show(context, "", TextUtils.isEmpty(msg) ? context.getString(MResource.getIdByName(context, "string", "iloan_loading_data")) : msg, true, true);
            }
        } catch (Exception e) {
            closeProcessDialog();
        }

    }


    /**
     * 隐藏loading框
     */
    public static void closeProcessDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public static void tokenOutTimeDialog(final Activity activity, String msg) {
        // The notice is built only when none is visible, so repeated timeouts do not stack
        // dialogs.
        if (dialog == null || !dialog.isShowing()) {
            dialog = CommonUtil.createDialog(MResource.getIdByName(activity, "layout", "iloan_notice_dialog"), activity, "center");
            TextView contentText = (TextView) dialog.findViewById(MResource
                    .getIdByName(activity, "id", "dialog_text"));
            // A null or empty msg falls back to a built-in default text.
            contentText.setText(TextUtils.isEmpty(msg) ? "登录超时，请重新登录" : msg);
            dialog.findViewById(MResource.getIdByName(activity, "id", "bt_normal_dialog_ok"))
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            if (dialog != null) {
                                dialog.dismiss();
                                dialog = null;
                            }
                            // Runs after dismissal, so the static field is already cleared when
                            // exitIloan is called.
                            ILoanInitializer.getInstance().exitIloan();
                        }
                    });
            dialog.show();
        }
    }
}
