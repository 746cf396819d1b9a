package app.codec

/**
 * Codec subtype adding no members; marks decoding implementations by type.
 */
public interface Decoder : Codec
