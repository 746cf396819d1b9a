/*
 * Dialog callback where confirm is required and dismiss defaults to nothing.
 */
package app.callback2

interface DialogListener {

    fun onConfirmClicked()

    fun onDismiss() {
        // 可选方法
    }

}
