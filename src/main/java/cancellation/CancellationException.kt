/*
 * Builds a CancellationException with a cause attached through initCause; the one-argument form
 * uses the cause's toString as its message, or a null message when the cause is null.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package cancellation

import java.util.concurrent.CancellationException
import kotlin.SinceKotlin
import kotlin.internal.InlineOnly

@SinceKotlin("1.4")
@InlineOnly
private inline fun CancellationException(message: String?, cause: Throwable?): CancellationException =
    CancellationException(message).apply { initCause(cause) }

@SinceKotlin("1.4")
@InlineOnly
private inline fun CancellationException(cause: Throwable?): CancellationException =
    CancellationException(cause?.toString()).apply { initCause(cause) }
