// Replacement of library Matisse (com.zhihu.matisse, not served): a picture's pixel size and file size.
package com.zhihu.matisse.internal.utils;

import android.content.ContentResolver;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public final class PhotoMetadataUtils {
    private PhotoMetadataUtils() {
    }

    public static Point getBitmapBound(ContentResolver resolver, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream is = resolver.openInputStream(uri)) {
            BitmapFactory.decodeStream(is, null, options);
            return new Point(options.outWidth, options.outHeight);
        } catch (IOException | RuntimeException e) {
            return new Point(0, 0);
        }
    }

    public static float getSizeInMB(long sizeInBytes) {
        return Math.round(sizeInBytes / 1024f / 1024f * 10f) / 10f;
    }
}
