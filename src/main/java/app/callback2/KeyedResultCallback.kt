package app.callback2

/** Hands a keyed result to the caller. */
fun interface KeyedResultCallback<T> {
    fun getOneInt(key: String?, result: T?)
}
