/*
 * The constructor used sets the mode: without a card the popup adds one, and with a card it edits
 * that card and fills in its fields. On confirm it builds one AddEditOilCardReq and posts it to
 * the add or edit path. It never dismisses itself on confirm.
 */
package com.calvator.car.business.oilcard.dialog;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calvator.car.R;
import com.calvator.car.business.oilcard.req.AddEditOilCardReq;
import com.calvator.car.business.oilcard.res.OilCardListData;
import com.lxj.xpopup.core.CenterPopupView;

import app.callback2.ResultCallback2;
import app.fragment.ArgumentFragment;
import viewmodel.OilViewModels;

/**
 * Adds a fuel card or edits the given one. The request goes through the host's
 * OilViewModels.OilCardCheckViewModel, whose result the host observes (it dismisses this popup).
 */
public class AddEditOilCardPopupView extends CenterPopupView {

    private final ArgumentFragment fragment;
    /**
     * Chooses the company part of the title and the card type code, which is "1" when true and "2"
     * when false.
     */
    private final boolean isZS;
    private OilCardListData.LocalOilCardListData card;
    /**
     * Set only by the add constructor, so editing never calls it.
     */
    private ResultCallback2<String> cardNoCallback;

    /** Adds a card; the entered card number goes to the callback. */
    public AddEditOilCardPopupView(@NonNull ArgumentFragment fragment, boolean isZS, ResultCallback2<String> cardNoCallback) {
        super(fragment.getContext());
        this.fragment = fragment;
        this.isZS = isZS;
        this.cardNoCallback = cardNoCallback;
    }

    /** Edits the given card. */
    public AddEditOilCardPopupView(@NonNull ArgumentFragment fragment, boolean isZS, OilCardListData.LocalOilCardListData card) {
        super(fragment.getContext());
        this.fragment = fragment;
        this.isZS = isZS;
        this.card = card;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_add_edit_oil_card;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        EditText cardNo = findViewById(R.id.oil_card_no);
        EditText phone = findViewById(R.id.oil_card_phone);
        ((TextView) findViewById(R.id.oil_card_title)).setText((card == null ? "添加" : "修改") + (isZS ? "中石油" : "中石化") + "油卡");
        if (card != null) {
            cardNo.setText(card.getOilCard());
            phone.setText(card.getOilCardPhoneNo());
        }
        findViewById(R.id.oil_card_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.oil_card_confirm).setOnClickListener(v -> {
            String no = cardNo.getText().toString().trim();
            // A blank or all-space number does nothing: no callback runs, no request is sent and
            // the popup stays open.
            if (TextUtils.isEmpty(no)) return;
            // The callback gets the number before the request is sent, whatever the request's
            // result.
            if (cardNoCallback != null) cardNoCallback.getOneT(no);
            // The id is null for a new card and the card's id as text when editing; the phone is
            // trimmed but may be empty.
            AddEditOilCardReq req = new AddEditOilCardReq(card == null ? null : "" + card.getId(), no, isZS ? "1" : "2", phone.getText().toString().trim());
            fragment.getViewModel(OilViewModels.OilCardCheckViewModel.class)
                    .requestPost(card == null ? "v6_1/oilCard/add" : "v6_1/oilCard/edit", req);
        });
    }
}
