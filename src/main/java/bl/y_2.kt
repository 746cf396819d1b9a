/*
 * Wraps a java.io.InputStream as an m0_2. i0 requires a non-negative byteCount and returns 0 for a
 * zero request. Otherwise it calls timeout.h(), reads once from the stream into a segment taken
 * from the sink and returns the byte count, or -1 at end of stream.
 */
package bl

import java.io.IOException
import java.io.InputStream

class y_2(
  private val stream: InputStream,
  private val timeout: o0_2
) : m0_2 {

  override fun T(): o0_2 = timeout

  override fun i0(sink: m_2, byteCount: Long): Long {
    require(byteCount >= 0L) { "byteCount < 0: $byteCount" }
    if (byteCount == 0L) return 0L
    try {
      timeout.h()
      val segment = sink.h1(1)
      // Read no more than still fits into the segment.
      val maxToCopy = minOf(byteCount, (8192 - segment.c).toLong()).toInt()
      val bytesRead = stream.read(segment.a, segment.c, maxToCopy)
      if (bytesRead == -1) {
        if (segment.b == segment.c) {
          // Nothing was read into the new segment, so release it again.
          sink.a = segment.b()
          j0_2.d(segment)
        }
        return -1
      }
      segment.c += bytesRead
      sink.a1(sink.e1() + bytesRead)
      return bytesRead.toLong()
    } catch (e: AssertionError) {
      if (e.e()) throw IOException(e)
      throw e
    }
  }

  override fun close() = stream.close()

  override fun toString() = "source($stream)"
}
