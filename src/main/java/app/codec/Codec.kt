/*
 * Public marker interface extending BaseCodec and declaring no members itself.
 */
package app.codec

public interface Codec : BaseCodec
