package host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host fix (robolectric.properties): Robolectric's own ShadowTabHost replaces TabHost.addTab and
 * setCurrentTab with a list that never selects the first tab, so a FragmentTabHost whose tabs are
 * added after it is attached (the home screen's bottom menu, bound when the server answers) never
 * shows a fragment. These shadows implement nothing, so TabHost and its TabSpec run their real
 * Android code: the first added tab becomes current and FragmentTabHost adds its fragment, as on a
 * device.
 */
@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class ShadowRealTabSpec {
    }
}
