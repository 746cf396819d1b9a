package app.callbacks

import eg.t1_2
import yg.a_2

/**
 * A singleton object, so every caller shares this one instance.
 */
internal object UnitSupplierB : a_2<Any> {
    override fun invoke() = t1_2.a
}
