/*
 * Declares the suspension primitive that hands a block the raw Continuation, and
 * COROUTINE_SUSPENDED, the marker such a block returns when it has suspended and will resume the
 * continuation later.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package intrinsics

import kotlin.SinceKotlin
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.internal.InlineOnly

/**
 * The body is never run; calls are replaced by the compiler.
 */
@SinceKotlin("1.3")
@InlineOnly
public suspend inline fun <T> suspendCoroutineUninterceptedOrReturn(block: (Continuation<T>) -> Any?): T =
    throw NotImplementedError("Implementation of suspendCoroutineUninterceptedOrReturn is intrinsic")

@SinceKotlin("1.3")
public inline val COROUTINE_SUSPENDED: Any
        get() = CoroutineSingletons.COROUTINE_SUSPENDED
