package com.calvator.car.activity;

/**
 * Changes an existing annual inspection reminder: the same form as {@link NianjianActivity},
 * filled with the reminder it is given.
 */
public class NianjianEditActivity extends NianjianActivity {
}
