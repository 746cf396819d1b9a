package app.callback2

/** A click on the item at a position, with its data. */
fun interface ItemClickListener<T> {
    fun getOneInt(position: Int, data: T)
}
