/*
 * Inflates a message back into the caller's buffer, keeping one Inflater across calls unless
 * noContextTakeover resets it first.
 */
package app.ws.compression

import okio.Buffer
import okio.InflaterSource
import java.io.Closeable
import java.util.zip.Inflater

internal class MessageInflater(
    /** True to remove the context between each message. */
    private val noContextTakeover: Boolean
) : Closeable {
    private val inputBuffer = Buffer()
    private val inflater = Inflater(true)
    private val inflaterSource = InflaterSource(inputBuffer, inflater)

    fun inflate(buffer: Buffer) {
        require(inputBuffer.size == 0L)

        if (noContextTakeover) {
            inflater.reset()
        }

        inputBuffer.writeAll(buffer)
        inputBuffer.writeInt(DeflateLimits.maxFlushSize)

        // The inflater's bytesRead count keeps growing across calls, so this message's input size
        // is added to it to get the stopping point.
        val totalBytesRead = inputBuffer.size + inflater.bytesRead
        // One read may stop before the inflater has consumed all queued input, so it repeats.
        do {
            inflaterSource.readOrInflate(buffer, Long.MAX_VALUE)
        } while (inflater.bytesRead < totalBytesRead)
    }

    override fun close() {
        inflaterSource.close()
    }
}
