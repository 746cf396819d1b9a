package com.calvator.car.widget.antistatic.spinnerwheel;

import android.view.View;
import android.view.ViewGroup;

/** The items of a wheel. */
public interface WheelViewAdapter {
    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);
}
