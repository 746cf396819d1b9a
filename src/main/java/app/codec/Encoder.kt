/*
 * Codec subtype adding no members; marks encoding implementations by type.
 */
package app.codec

public interface Encoder : Codec
