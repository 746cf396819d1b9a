package app.ws.compression

import okio.ByteString
import okio.ByteString.Companion.decodeHex

/**
 * MessageDeflater matches its output against trailer and, on a match, cuts trailerLength bytes.
 */
internal object DeflateTrailer {
    /** Suffix looked for at the end of the deflated output. */
    public val trailer: ByteString = "000000ffff".decodeHex()

    /** Number of bytes cut from the end when the output ends with [trailer]. */
    public val trailerLength: Int
        get() = 4
}
