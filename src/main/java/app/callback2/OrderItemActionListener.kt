package app.callback2

/**
 * Button taps on an order row (AllOderAdapter): delete, cancel/refund (with the button's label), pay/use/evaluate.
 */
interface OrderItemActionListener {
    fun delClick(position: Int)

    fun cancelClick(position: Int, orderState: String)

    fun confirmClick(position: Int)
}
