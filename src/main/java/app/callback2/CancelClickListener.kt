package app.callback2

/** The cancel button of a dialog. */
fun interface CancelClickListener {
    fun onCancelClicked()
}
