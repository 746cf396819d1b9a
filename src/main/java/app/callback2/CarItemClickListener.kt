package app.callback2

/** A click on the car at a position. */
fun interface CarItemClickListener {
    fun click(position: Int)
}
