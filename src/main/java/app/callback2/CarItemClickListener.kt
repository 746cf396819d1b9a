package app.callback2

/** Clicks on the car at a position: the item itself, or its delete button. */
interface CarItemClickListener {
    fun click(position: Int)
    fun deleteClick(position: Int)
}
