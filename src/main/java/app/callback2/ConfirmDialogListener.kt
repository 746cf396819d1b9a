package app.callback2

/** Buttons of a confirm dialog; the argument is the id the dialog was made with. */
interface ConfirmDialogListener {
    fun onConfirmClicked(type: Int)
    fun onConCancelClicked(type: Int)
}
