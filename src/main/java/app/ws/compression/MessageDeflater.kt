package app.ws.compression

import okio.Buffer
import okio.DeflaterSink
import java.io.Closeable
import java.util.zip.Deflater
import okio.ByteString

internal class MessageDeflater(
    /** True to remove the context between each message. */
    private val noContextTakeover: Boolean
) : Closeable {
    private val deflateBuffer = Buffer()
    /**
     * Level -1 is Deflater.DEFAULT_COMPRESSION. Nowrap true produces raw deflate with no zlib
     * header or checksum.
     */
    private val deflater = Deflater(-1, true)
    private val deflaterSink = DeflaterSink(deflateBuffer, deflater)

    fun deflate(buffer: Buffer) {
        // Throws IllegalArgumentException unless deflateBuffer.size is zero on entry.
        require(deflateBuffer.size == 0L)

        if (noContextTakeover) {
            // Resetting drops the history, so each message compresses without references to
            // earlier ones.
            deflater.reset()
        }

        deflaterSink.write(buffer, buffer.size)
        deflaterSink.flush()

        if (deflateBuffer.endsWith(DeflateTrailer.trailer)) {
            // Cut the last trailerLength bytes off the end.
            deflateBuffer.readAndWriteUnsafe().use { cursor ->
                cursor.resizeBuffer(deflateBuffer.size - DeflateTrailer.trailerLength)
            }
        } else {
            // Trailer missing: append a single zero byte.
            deflateBuffer.writeByte(0)
        }

        buffer.write(deflateBuffer, deflateBuffer.size)
    }

    override fun close() {
        deflaterSink.close()
    }

    private fun Buffer.endsWith(suffix: ByteString): Boolean =
        rangeEquals(size - suffix.size, suffix)
}
