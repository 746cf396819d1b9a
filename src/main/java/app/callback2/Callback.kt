package app.callback2

/** A callback with no data. */
fun interface Callback {
    fun onCallback()
}
