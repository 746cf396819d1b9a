package app.callback2

/** Hands one int (a position, tab index or scroll offset) to the caller. */
fun interface IntCallback {
    fun getOneInt(value: Int)
}
