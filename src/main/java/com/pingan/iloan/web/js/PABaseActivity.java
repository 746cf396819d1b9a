package com.pingan.iloan.web.js;

import android.app.Activity;

/**
 * Base of the iLoan SDK's screens (plain Activity: they use a custom window title).
 */
public class PABaseActivity extends Activity {
    /** Log tag of the screen. */
    protected final String TAG = getClass().getSimpleName();

    /** Whether the screen may only be shown to a signed-in user; none of the iLoan screens asks. */
    protected boolean needLoginState() {
        return false;
    }
}
