/*
 * Callback contract that delivers a selected string together with an integer.
 */
package app.util

interface StringIntCallback {
    fun onValueSelected(s: String, i: Int)
}
