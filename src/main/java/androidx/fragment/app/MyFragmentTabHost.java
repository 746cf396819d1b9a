package androidx.fragment.app;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The home screen's tab host: a FragmentTabHost whose tabs are the bottom menu's fragments.
 */
public class MyFragmentTabHost extends FragmentTabHost {

    public MyFragmentTabHost(Context context) {
        super(context);
    }

    public MyFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
