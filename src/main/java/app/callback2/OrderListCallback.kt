package app.callback2

/** Button taps on a roadside order row (MyDidOrderAdapter): the order row's actions, and dialling a phone. */
interface OrderListCallback : OrderItemActionListener {
    fun callPhone(phoneNum: String)
}
