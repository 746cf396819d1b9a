package com.calvator.car.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.calvator.car.R;

/**
 * The app's loading dialog: a spinning progress bar over a dimmed screen.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        setContentView(new ProgressBar(context));
        setCanceledOnTouchOutside(false);
    }
}
