/*
 * Declares a single no-argument refresh() method for implementers.
 */
package app.home;

public interface Refreshable {

	void refresh();

}
