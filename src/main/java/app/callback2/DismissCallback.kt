package app.callback2

/** Told that a view was closed; the flag says whether its work was done. */
fun interface DismissCallback {
    fun onDismiss(done: Boolean)
}
