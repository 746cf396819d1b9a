package callback

/** Hands back a chosen value with its label (a filter tab's selected key and the text it shows). */
fun interface ValueCallback<T> {
    fun getOneInt(value: T, label: String?)
}
