package app.callback2

/** The confirm button of a dialog. */
fun interface ConfirmClickListener {
    fun onConfirmClicked()
}
