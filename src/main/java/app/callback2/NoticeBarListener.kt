package app.callback2

/** Told when a notice bar is shown or hidden. */
fun interface NoticeBarListener {
    fun onVisibilityChanged(visible: Boolean)
}
