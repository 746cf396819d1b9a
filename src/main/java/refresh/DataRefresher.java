package refresh;

import app.home.BottomTabController;

/**
 * Marks the shown data as stale after an order, payment or account change: the home tabs reload
 * it when they come back, and an open store popup is closed first.
 */
public class DataRefresher {

    /**
     * Set by refresh; the store tab closes its popup before it reloads, then clears this.
     */
    public static boolean dismissPending = false;

    public static void refresh() {
        BottomTabController.refreshPending = true;
        dismissPending = true;
    }
}
