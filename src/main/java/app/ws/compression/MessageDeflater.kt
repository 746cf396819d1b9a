package app.ws.compression

import app.io.m_2
import app.io.p_2
import java.io.Closeable
import java.util.zip.Deflater
import okio.ByteString

internal class MessageDeflater(
    /** True to remove the context between each message. */
    private val noContextTakeover: Boolean
) : Closeable {
    private val deflateBuffer = m_2()
    /**
     * Level -1 is Deflater.DEFAULT_COMPRESSION. Nowrap true produces raw deflate with no zlib
     * header or checksum.
     */
    private val deflater = Deflater(-1, true)
    private val deflaterSink = p_2(deflateBuffer, deflater)

    fun deflate(buffer: m_2) {
        // Throws IllegalArgumentException unless deflateBuffer.e1() is zero on entry.
        require(deflateBuffer.e1() == 0L)

        if (noContextTakeover) {
            // Resetting drops the history, so each message compresses without references to
            // earlier ones.
            deflater.reset()
        }

        deflaterSink.K(buffer, buffer.e1())
        deflaterSink.flush()

        if (deflateBuffer.endsWith(DeflateTrailer.trailer)) {
            // Cut the last trailerLength bytes off the end.
            deflateBuffer.T0().use { cursor ->
                cursor.w(deflateBuffer.e1() - DeflateTrailer.trailerLength)
            }
        } else {
            // Trailer missing: append a single zero byte.
            deflateBuffer.v(0)
        }

        buffer.K(deflateBuffer, deflateBuffer.e1())
    }

    override fun close() {
        deflaterSink.close()
    }

    private fun m_2.endsWith(suffix: ByteString): Boolean =
        H(e1() - suffix.size, suffix)
}
