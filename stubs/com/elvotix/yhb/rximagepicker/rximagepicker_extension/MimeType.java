// Stand-in for the album and camera pickers (the RxImagePicker library the YHB SDK bundles): this host has
// no gallery; the kinds of media a picker may show.
package com.elvotix.yhb.rximagepicker.rximagepicker_extension;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    JPEG, PNG, GIF, BMP, WEBP, MPEG, MP4;

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP);
    }
}
