/*
 * Single-method functional interface taking a position, so it can be passed as a lambda.
 */
package app.callback2

fun interface PositionCallback {
    fun onPosition(position: Int)
}
