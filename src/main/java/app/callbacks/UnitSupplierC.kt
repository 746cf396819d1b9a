/*
 * Singleton function object; each invoke returns Unit under an Any type.
 */
package app.callbacks


internal object UnitSupplierC : () -> Any {
    override fun invoke() = Unit
}
