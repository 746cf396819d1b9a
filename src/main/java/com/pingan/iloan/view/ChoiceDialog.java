/*
 * Wraps a two-button dialog built by CommonUtil.createDialog from a layout looked up by name, with
 * a "center" argument. Callers can override the title and button labels, attach one listener for
 * both buttons, and show or cancel it. The constructor must run first, because every other method
 * works on the single dialog field. cancel drops that field, so a later show does nothing.
 */
package com.pingan.iloan.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quanora.iloanlib.MResource;
import com.pingan.iloan.utils.CommonUtil;

public class ChoiceDialog {

	/**
	 * The wrapped dialog, set once by the constructor and cleared by cancel.
	 */
	private Dialog dialog;

	public ChoiceDialog(Activity activity) {
		// Passing nulls leaves the layout's own title and button texts in place.
		this(activity, null, null, null);
	}

	public ChoiceDialog(Activity activity, String dialogTitle,
			String btnLeftText, String btnRightText) {

		dialog = CommonUtil.createDialog(
				MResource.getIdByName(activity, "layout",
						"iloan_safe_exit_dialog"), activity, "center");

		// Null or empty text skips the lookup, so the layout's default stays. For example, a null
		// title keeps whatever the layout defines.
		if (TextUtils.isEmpty(dialogTitle) == false) {
			TextView tv_title = (TextView) dialog.findViewById(
					MResource.getIdByName(activity, "id", "dialog_title"));
			tv_title.setText(dialogTitle);
		}

		if (TextUtils.isEmpty(btnLeftText) == false) {
			// The left button is the view with id bt_normal_dialog_cancle, and the listener below
			// maps it to onLeftBtnClicked.
			Button bt_left = (Button) dialog.findViewById(MResource
					.getIdByName(activity, "id", "bt_normal_dialog_cancle"));
			bt_left.setText(btnLeftText);
		}

		if (TextUtils.isEmpty(btnRightText) == false) {
			Button bt_right = (Button) dialog.findViewById(MResource
					.getIdByName(activity, "id", "bt_normal_dialog_ok"));
			bt_right.setText(btnRightText);
		}

	}

	public void setOnDialogButtonClickedListener(
			final OnDialogButtonClickedListener onDialogButtonClicked) {

		// A null listener sets nothing, so any earlier click handlers stay attached.
		if (onDialogButtonClicked != null) {

			// Ids are resolved against the dialog's own context, because the activity is not kept.
			dialog.findViewById(
					MResource.getIdByName(dialog.getContext(), "id",
							"bt_normal_dialog_ok")).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							onDialogButtonClicked.onRightBtnClicked(v);
						}
					});

			dialog.findViewById(
					MResource.getIdByName(dialog.getContext(), "id",
							"bt_normal_dialog_cancle")).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							onDialogButtonClicked.onLeftBtnClicked(v);
						}
					});

		}

	}

	public void show() {
		// The isShowing guard makes repeated calls harmless, and after cancel the null field turns
		// this into a no-op.
		if (dialog != null && dialog.isShowing() == false) {
			dialog.show();
		}
	}



	public void cancel() {
		// Only a visible dialog is cancelled and released; a hidden one keeps its reference.
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
			dialog = null;
		}
	}
	

	/**
	 * 是否点击背景关闭
	 */
	public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside){
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
	}

	public void etCanceledOnKeyBack(final boolean canceledOnKeyBack) {
		// Replaces any key listener set earlier on the dialog.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Returning true consumes Back, so the dialog stays open when canceledOnKeyBack is
				// false. Other keys, and Back when the flag is true, fall through to default
				// handling.
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					if(!canceledOnKeyBack) {
						return true;
					}
				}
				return false;
			}
		});
	}
	
	/**
	 * Callbacks receive the clicked button view; the wrapper does not dismiss the dialog on click.
	 */
	public static interface OnDialogButtonClickedListener{
		void onLeftBtnClicked(View view);
		void onRightBtnClicked(View view);
	}


}
