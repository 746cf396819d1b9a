package com.calvator.car.business.violation.dialog;

import androidx.annotation.NonNull;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * Centre popup the violation web page asks for; it is not closed by touching outside, so its
 * button closes it.
 */
public class ViolationPopupView extends CenterPopupView {

    public ViolationPopupView(@NonNull BaseActivity context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_violation_popup;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        findViewById(R.id.violation_popup_btn).setOnClickListener(v -> dismiss());
    }
}
