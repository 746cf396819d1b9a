package app.ws.compression

/**
 * MessageInflater passes maxFlushSize, 0xFFFF (65535), to writeInt after taking in the input.
 */
internal object DeflateLimits {
    /** Int appended to the input before it is inflated. */
    public val maxFlushSize: Int
        get() = 0xFFFF
}
