package image.processor;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

/**
 * Named bitmap processor; process takes the source bitmap and a PlatformBitmapFactory callback.
 */
public abstract interface BitmapProcessor {
    public abstract String getName();

    @Nullable
    public abstract com.facebook.cache.common.CacheKey getCacheKey();

    public abstract com.facebook.common.references.CloseableReference<Bitmap> process(Bitmap bitmap, com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory processCallback);
}
