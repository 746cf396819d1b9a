// Replacement of library Android-PickerView (com.bigkoo.pickerview, not on Maven Central): the chosen date.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
