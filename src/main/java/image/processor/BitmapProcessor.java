package image.processor;

import android.graphics.Bitmap;

import bg.h_2;

/**
 * Named bitmap processor; process takes the source bitmap and a w4.f_2 callback.
 */
public abstract interface BitmapProcessor {
    public abstract String getName();

    @h_2
    public abstract q2.c_2 getCacheKey();

    public abstract c3.a_2<Bitmap> process(Bitmap bitmap, w4.f_2 processCallback);
}
