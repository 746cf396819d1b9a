package image.processor;

import bg.h_2;

import com.facebook.imagepipeline.request.ImageRequest;

/**
 * Supplies the ImageRequest associated with this provider.
 */
public abstract interface ImageRequestProvider {
    @h_2
    public abstract ImageRequest getImageRequest();
}
