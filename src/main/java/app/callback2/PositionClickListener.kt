package app.callback2

/** A click on the item at a position. */
fun interface PositionClickListener {
    fun click(position: Int)
}
