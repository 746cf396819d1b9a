/*
 * Generic result callback passing a code, a status, typed data and a flag.
 */
package app.callback2

interface ResultCallback<T> {
    fun onResult(code: Int, status: Int, data: T, b: Boolean)
}
