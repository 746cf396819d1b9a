package app.callback2

/** The result of a form: whether it was submitted, and the request it built. */
fun interface SubmitCallback<T> {
    fun onResult(submitted: Boolean, data: T?)
}
