package reflect

import kotlin.reflect.KProperty1
import kotlin.reflect.KProperty2
import kotlin.reflect.jvm.internal.KPropertyImpl

/**
 * Returns the delegate of this extension property for the given receiver.
 */
@SinceKotlin("1.1")
@Suppress("UNCHECKED_CAST")
fun <D> KProperty2<D, *, *>.getExtensionDelegate(receiver: D): Any? =
    (this as KProperty2<D, Any?, *>).getDelegate(receiver, KPropertyImpl.LocalPropertyDelegateBase)

/**
 * Returns the delegate of this extension property with unspecified receiver parameter.
 */
@SinceKotlin("1.1")
@Suppress("UNCHECKED_CAST")
fun KProperty1<*, *>.getExtensionDelegate(): Any? =
    (this as KProperty1<Any?, *>).getDelegate(KPropertyImpl.LocalPropertyDelegateBase)
