/*
 * Functional interface with one no-argument success hook, usable as a Kotlin lambda.
 */
package app.callback2

fun interface SuccessCallback {
    fun onSuccess()
}
