package callback

/** A tap on a service row's buy button: the row's item (e.g. the store) and the tapped service. */
fun interface ServiceBuyClickListener<T, S> {
    fun onClick(item: T, service: S)
}
