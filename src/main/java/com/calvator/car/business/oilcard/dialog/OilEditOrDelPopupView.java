/*
 * Two-choice menu popup that closes itself and then reports which item was tapped through its
 * listener.
 */
package com.calvator.car.business.oilcard.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.calvator.car.R;
import com.lxj.xpopup.core.BasePopupView;

/**
 * The menu shown at a fuel card's edit button: edit (true) or delete (false) goes to the listener.
 */
public class OilEditOrDelPopupView extends BasePopupView {

    public interface OnEditOrDelListener {
        void onChoose(boolean isEditOrDel);
    }

    /**
     * Called without a null check, so it must be non-null or a tap throws.
     */
    private final OnEditOrDelListener listener;

    public OilEditOrDelPopupView(@NonNull Context context, OnEditOrDelListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_oil_edit_or_del;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.oil_popup_edit).setOnClickListener(v -> {
            // Dismisses before reporting, so the listener runs while this popup is already
            // closing.
            dismiss();
            listener.onChoose(true);
        });
        findViewById(R.id.oil_popup_del).setOnClickListener(v -> {
            dismiss();
            listener.onChoose(false);
        });
    }
}
