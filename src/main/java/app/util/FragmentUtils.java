/*
 * Thin wrappers that each run one FragmentManager transaction, either to add a fragment to a
 * container or to show or hide fragments already added. Every commit allows state loss, so a call
 * made after the host saved its state still goes through, but that change may not survive a
 * restore.
 */
package app.util;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Adds, shows and hides fragments in a container.
 */
public class FragmentUtils {

    public static void addFragment(FragmentManager manager, Fragment fragment, @IdRes int containerId) {
        // The add runs synchronously, so the fragment is attached when this returns and a
        // following show or hide finds its manager.
        manager.beginTransaction().add(containerId, fragment).commitNowAllowingStateLoss();
    }

    public static void showFragment(Fragment fragment) {
        // The manager is null while the fragment is not attached, and the call then does nothing.
        FragmentManager manager = fragment.getFragmentManager();
        if (manager != null) {
            manager.beginTransaction().show(fragment).commitAllowingStateLoss();
        }
    }

    public static void hideFragment(Fragment fragment) {
        FragmentManager manager = fragment.getFragmentManager();
        if (manager != null) {
            manager.beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Shows the first fragment and hides the second, in one transaction.
     */
    public static void switchFragment(Fragment show, Fragment hide) {
        FragmentManager manager = show.getFragmentManager();
        if (manager != null) {
            // The manager comes from the fragment being shown, so both fragments must belong to
            // that same manager.
            manager.beginTransaction().hide(hide).show(show).commitAllowingStateLoss();
        }
    }
}
