package com.calvator.car.activity;

/**
 * Changes an existing maintenance reminder: the same form as {@link BaoyangActivity}, filled with
 * the reminder it is given.
 */
public class BaoyangEditActivity extends BaoyangActivity {
}
