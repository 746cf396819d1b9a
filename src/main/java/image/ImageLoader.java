/*
 * Builds a one-shot image request. with() captures a context (for a fragment, whatever getContext
 * returns). load() turns any source into a string, while loadResource() sets a resource id. into()
 * then chooses between them: a non-zero id is set directly, and otherwise the string goes to
 * Universal Image Loader's shared instance, which is initialised with defaults on first use.
 */
package image;

import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Loads a picture (an address, a uri or a resource) into an ImageView:
 * {@code ImageLoader.with(context).load(url).into(imageView)}. Addresses go through Universal
 * Image Loader.
 */
public class ImageLoader {

    private final Context context;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public static ImageLoader with(Fragment fragment) {
        return new ImageLoader(fragment.getContext());
    }

    public Request load(Object source) {
        // A non-null source passes through String.valueOf, so a Uri becomes its text form. Null
        // stays null, and resId 0 selects the address path.
        return new Request(context, source == null ? null : String.valueOf(source), 0);
    }

    public Request loadResource(int resId) {
        return new Request(context, null, resId);
    }

    public static class Request {
        private final Context context;
        private final String uri;
        private final int resId;

        Request(Context context, String uri, int resId) {
            this.context = context;
            this.uri = uri;
            this.resId = resId;
        }

        public void into(ImageView imageView) {
            if (imageView == null) {
                return;
            }
            // Only loadResource gives a non-zero id, because load() always passes 0.
            if (resId != 0) {
                imageView.setImageResource(resId);
                return;
            }
            com.nostra13.universalimageloader.core.ImageLoader loader =
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance();
            // The shared instance is set up once, from the application context, only when it is
            // not yet initialised and a context is present.
            if (!loader.isInited() && context != null) {
                loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
            }
            // A null uri is passed to displayImage as it stands.
            loader.displayImage(uri, imageView);
        }
    }
}
