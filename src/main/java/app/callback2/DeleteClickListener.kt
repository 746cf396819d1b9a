package app.callback2

/** The delete button of the item at a position. */
fun interface DeleteClickListener {
    fun onDeleteClicked(position: Int)
}
