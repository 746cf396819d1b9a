package app.callback2

/** A screen part that may consume the back key: true when it did. */
fun interface BackHandler {
    fun getOneBoolean(): Boolean
}
