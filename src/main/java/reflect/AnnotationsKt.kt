package reflect

import kotlin.reflect.KAnnotatedElement

/**
 * Returns the first annotation of type [T] on this annotated element,
 * or `null` if there is none.
 */
@SinceKotlin("1.1")
inline fun <reified T : Annotation> KAnnotatedElement.findAnnotation(): T? =
    annotations.firstOrNull { it is T } as T?

/**
 * Returns `true` if this annotated element has an annotation of type [T].
 */
@SinceKotlin("1.4")
@WasExperimental(ExperimentalStdlibApi::class)
inline fun <reified T : Annotation> KAnnotatedElement.hasAnnotation(): Boolean =
    findAnnotation<T>() != null
