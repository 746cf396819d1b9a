package app.callback2

/** Hands two values of type T to the caller. */
fun interface PairCallback<T> {
    fun getOneInt(first: T?, second: T?)
}
