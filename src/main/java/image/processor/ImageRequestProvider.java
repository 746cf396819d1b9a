/*
 * Exposes a Fresco ImageRequest that may be null.
 */
package image.processor;

import androidx.annotation.Nullable;

import com.facebook.imagepipeline.request.ImageRequest;

public abstract interface ImageRequestProvider {
    @Nullable
    public abstract ImageRequest getImageRequest();
}
