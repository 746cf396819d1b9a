package app.callback2

/** The retry button of an error view. */
fun interface RetryListener {
    fun onRetry()
}
