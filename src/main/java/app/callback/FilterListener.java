package app.callback;

/**
 * Receives the confirmed oil filter: comma-joined brands, synthetic types and viscosities.
 */
public interface FilterListener {
    void onFilterChanged(String brands, String synthetics, String viscosities);
}
