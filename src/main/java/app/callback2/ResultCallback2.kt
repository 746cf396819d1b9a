package app.callback2

/** Hands one result of type T to the caller. */
fun interface ResultCallback2<T> {
    fun getOneT(t: T)
}
