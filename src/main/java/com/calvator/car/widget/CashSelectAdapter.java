/*
 * Feeds the coupon list to a wheel picker, one centred TextView per coupon.
 */
package com.calvator.car.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvator.car.model.Coupon;
import com.calvator.car.widget.antistatic.spinnerwheel.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The coupons of the voucher wheel: one line each, its name and, when it has one, its amount.
 */
public class CashSelectAdapter implements WheelViewAdapter {

    private final Context context;
    private List<Coupon> list = new ArrayList<>();

    public CashSelectAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<Coupon> list) {
        // A null list becomes an empty list. Any other list is stored as the same reference, so
        // later changes to it are seen here.
        this.list = list != null ? list : new ArrayList<Coupon>();
    }

    @Override
    public int getItemsCount() {
        return list.size();
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // A convertView is reused only when it is a TextView; AbstractWheel passes null, so it
        // gets a new view each time.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        Coupon c = list.get(index);
        tv.setGravity(Gravity.CENTER);
        // The padding is in pixels.
        tv.setPadding(0, 12, 0, 12);
        // For example, name "Coupon" with amount 10 shows "Coupon 10元", and a null amount shows
        // just the name.
        tv.setText(c.getAmount() != null ? c.getName() + " " + c.getAmount() + "元" : c.getName());
        return tv;
    }
}
