/*
 * Centered XPopup dialog that shows popup_transfer_hint1 and closes when its close button is
 * pressed.
 */
package com.calvator.car.business.transfer.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.calvator.car.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * The notes of an airport transfer order (TransferOrderConfirmActivity's hint); closed by its
 * button.
 */
public class TransferHint1PopupView extends CenterPopupView {

    public TransferHint1PopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_transfer_hint1;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // dismiss is the only closing action this class defines, and no other view in it gets a
        // listener.
        findViewById(R.id.transfer_hint1_close).setOnClickListener(v -> dismiss());
    }
}
