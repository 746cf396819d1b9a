// Stand-in for the album and camera pickers (the RxImagePicker library the YHB SDK bundles): this host has
// no gallery or camera app; a picked item is its uri.
package com.elvotix.yhb.rximagepicker.entity;

import android.net.Uri;

public class Result {
    private final Uri uri;

    public Result(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
