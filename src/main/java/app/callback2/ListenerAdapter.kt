/*
 * Base class with empty show and hide hooks, so subclasses override only the ones they need.
 */
package app.callback2

abstract class ListenerAdapter {
    open fun onShow() {}
    open fun onHide() {}
}
