package edittext;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/**
 * Search box set-up (SeekCarWashKerwordActivity): one line, with the keyboard's "done" action,
 * which the screen's OnEditorActionListener answers by searching.
 */
public class EditTextUtils {

    private EditTextUtils() {
    }

    public static void setup(EditText editText) {
        editText.setSingleLine(true);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }
}
