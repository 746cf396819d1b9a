package com.calvator.car.widget.antistatic.spinnerwheel;

/** Told when the wheel's current item changes. */
public interface OnWheelChangedListener {
    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
