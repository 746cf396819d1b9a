/*
 * Stateless singleton function taking no arguments and returning Unit as Any.
 */
package app.callbacks


internal object UnitSupplierA : () -> Any {
    override fun invoke() = Unit
}
