package app.callback2

/** A picked or captured image: its slot, its file path and its uri. */
fun interface UriCallback<T> {
    fun onResult(position: Int, path: String?, uri: T?)
}
