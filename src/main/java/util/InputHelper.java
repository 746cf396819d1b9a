package util;

import android.text.InputFilter;
import android.widget.EditText;

/**
 * Input set-up for code fields (the flight number on SelectFlightActivity): letters are shown and
 * sent in capitals.
 */
public class InputHelper {

    private InputHelper() {
    }

    public static void setupEditText(EditText editText) {
        editText.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
    }
}
