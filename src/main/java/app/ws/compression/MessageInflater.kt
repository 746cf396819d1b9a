package app.ws.compression

import app.io.m_2
import app.io.x_2
import java.io.Closeable
import java.util.zip.Inflater

internal class MessageInflater(
    /** True to remove the context between each message. */
    private val noContextTakeover: Boolean
) : Closeable {
    private val inputBuffer = m_2()
    /**
     * With nowrap true, the input must be raw deflate data with no zlib header or checksum.
     */
    private val inflater = Inflater(true)
    private val inflaterSource = x_2(inputBuffer, inflater)

    fun inflate(buffer: m_2) {
        require(inputBuffer.e1() == 0L)

        if (noContextTakeover) {
            // Resetting drops earlier history, so no message can refer back to a previous one.
            inflater.reset()
        }

        inputBuffer.M(buffer)
        inputBuffer.p(DeflateLimits.maxFlushSize)

        val totalBytesRead = inputBuffer.e1() + inflater.bytesRead
        // The target is taken after any reset, so it includes bytes already counted in bytesRead.
        // The loop repeats until the inflater reaches it.
        do {
            inflaterSource.a(buffer, Long.MAX_VALUE)
        } while (inflater.bytesRead < totalBytesRead)
    }

    override fun close() {
        inflaterSource.close()
    }
}
