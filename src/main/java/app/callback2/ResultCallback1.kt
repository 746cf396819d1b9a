package app.callback2

/** Hands a keyed result to the caller. */
fun interface ResultCallback1<T> {
    fun getOneInt(key: String?, result: T?)
}
