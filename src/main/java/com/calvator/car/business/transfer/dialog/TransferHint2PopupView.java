package com.calvator.car.business.transfer.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.calvator.car.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * The rules for changing an airport transfer order (TransferUpdateOrderActivity's hint); closed by its
 * button.
 */
public class TransferHint2PopupView extends CenterPopupView {

    public TransferHint2PopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_transfer_hint2;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.transfer_hint2_close).setOnClickListener(v -> dismiss());
    }
}
