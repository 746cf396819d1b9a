// Replacement of library libzxing (com.jwkj.libzxing, not served): the ids its decode messages use.
package com.jwkj.libzxing;

public final class R {
    public static final class id {
        public static final int decode = 0x7e0a0001;
        public static final int decode_succeeded = 0x7e0a0002;
        public static final int decode_failed = 0x7e0a0003;
        public static final int quit = 0x7e0a0004;
        public static final int restart_preview = 0x7e0a0005;
        public static final int return_scan_result = 0x7e0a0006;
    }
}
