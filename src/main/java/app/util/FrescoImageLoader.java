/*
 * Loads images into Fresco drawee views from Base64 GIF data, file paths, URLs, Android resources
 * and bitmaps, and can also decode a URI into a Bitmap for a callback. Most URL entry points store
 * the last requested string under the R.id.tag_fresco view tag and return early when the same
 * string is asked for again, so a view that is bound repeatedly skips reloading. showUrl funnels
 * into showUri, which builds a progressive, auto-playing request and reuses the view's current
 * controller. The sized and scaled variants attach a controller listener that rewrites the view's
 * layout size once the final image is set.
 */
package app.util;

import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.Nullable;



import com.facebook.common.references.CloseableReference;

import app.callback2.ResultCallback2;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.calvator.car.R;

import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.drawee.controller.BaseControllerListener;

import com.facebook.datasource.DataSource;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;

import com.facebook.common.executors.UiThreadImmediateExecutorService;

import com.facebook.imagepipeline.core.ImagePipelineFactory;

import app.callback2.Callback;
import display.DensityUtil;
public class FrescoImageLoader {


    /**
     * The payload is wrapped in a GIF data URI and goes straight to showUri, so no tag is written
     * and the same payload reloads on every call.
     */
    public static void showGif(SimpleDraweeView draw, String encodedBase64Data) {
        if (draw == null || TextUtils.isEmpty(encodedBase64Data)) {
            return;
        }
        showUri(Uri.parse("data:image/gif;base64," + encodedBase64Data), draw);
    }

    public static void showFileImage(SimpleDraweeView draw, String imagePath) {
        if (draw == null || TextUtils.isEmpty(imagePath)) {
            return;
        }
        showUrl("file://" + imagePath, draw);
    }

    /**
     * Inserts the bitmap into the shared media store and shows the content URI that comes back, so
     * each call adds a new media store entry. If the insert yields an empty string, nothing is
     * shown.
     */
    public static final void saveAndShow(Bitmap bitmap, ContentResolver resolver, SimpleDraweeView imageView) {
        if (null == bitmap) {
            return;
        }
        String url = MediaStore.Images.Media.insertImage(resolver, bitmap, null, null);
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Uri uri = Uri.parse(url);
        if (uri == null) {
            return;
        }

        showUri(uri, imageView);
    }

    /**
     * A null Uri or view returns silently, which makes this the only URL path that tolerates a
     * null view.
     */
    public static final void showUri(Uri uri, SimpleDraweeView imageView) {
        if (uri == null) {
            return;
        }

        if (null == imageView) {
            return;
        }

        // Progressive rendering and preview-frame decoding let an early rendition appear before
        // the full image is ready. Auto-play starts animated images as soon as they are set.
        ImageDecodeOptionsBuilder builder = new ImageDecodeOptionsBuilder();
        builder.setDecodePreviewFrame(true);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true)
                .setImageDecodeOptions(new ImageDecodeOptions(builder))
                .build();

        // 复用控件原有的 controller 构建新的 controller
        imageView.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setAutoPlayAnimations(true)
                .setOldController(imageView.getController())
                .build());
    }

    /**
     * imageView must be non-null, because its tag is read before showUri's null check runs.
     */
    public static final void showUrl(String imageUrl, SimpleDraweeView imageView) {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }

        String tag = (String) imageView.getTag(R.id.tag_fresco);
        // A string equal to the last request on this view means it is already shown or loading, so
        // nothing is rebuilt. The tag is written before loading starts, so calling again with a
        // URL whose load failed does not retry it.
        if (TextUtils.equals(tag, imageUrl)) {
            return;
        }
        imageView.setTag(R.id.tag_fresco, imageUrl);

        Uri imageUri = Uri.parse(imageUrl);

        showUri(imageUri, imageView);
    }

    /**
     * A resource id is stored in the same tag slot as decimal text, for example id 42 becomes
     * "42". Because URLs and resource ids share that slot, switching a view between the two always
     * reloads. The res-scheme URI lets Fresco load the drawable by its id.
     */
    public static void showResource(SimpleDraweeView imageView, int res) {
        if (imageView == null) {
            return;
        }
        String s = (String) imageView.getTag(R.id.tag_fresco);
        if (TextUtils.equals(s, res + "")) {
            return;
        }
        imageView.setTag(R.id.tag_fresco, res + "");

        imageView.setImageURI(new Uri.Builder()
                .scheme("res")
                .path(String.valueOf(res)).build());
    }

    /**
     * width and height are raw pixels, unlike the dp values of showUrlResized, and only guide how
     * far the decode is downsampled. No tag is read or written, so every call reloads.
     */
    public static void showResourceResized(SimpleDraweeView imageView, int res, int width, int height) {
        if (imageView == null) {
            return;
        }

        ImageRequest request =
                ImageRequestBuilder
                        .newBuilderWithSource(new Uri.Builder()
                                .scheme("res")
                                .path(String.valueOf(res)).build())
                        .setResizeOptions(new ResizeOptions(width, height))
                        .build();

        imageView.setController(((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                .setOldController(imageView.getController()))
                .setImageRequest(request)
                .build());
    }

    /**
     * Same as showUrl, with the view given as the first argument.
     */
    public static void showImage(SimpleDraweeView imageView, String imageUrl) {
        showUrl(imageUrl, imageView);
    }

    /**
     * width and height are dp, converted by DensityUtil before they are set on the layout params.
     * The size changes only when the URL differs from the tag; the tag check repeats inside
     * showUrl, where it passes because the tag is not yet updated.
     */
    public static void showUrlSized(SimpleDraweeView imageView, final String imageUrl, int width, int height) {
        if (imageView == null || TextUtils.isEmpty(imageUrl)) {
            return;
        }

        String tag = (String) imageView.getTag(R.id.tag_fresco);
        if (TextUtils.equals(tag, imageUrl)) {
            return;
        }

        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = DensityUtil.dp2px(width);
        lp.height = DensityUtil.dp2px(height);
        imageView.setLayoutParams(lp);

        showUrl(imageUrl, imageView);
    }

    /**
     * @see #showUrlWithSize(SimpleDraweeView, String, int, int)
     */
    public static void showUrlWithRatio(SimpleDraweeView imageView, final String imageUrl, int width, float ratioWidth, float ratioHeight) {
        if (imageView == null || TextUtils.isEmpty(imageUrl)) {
            return;
        }
        // A ratio of zero or less falls back to showUrlWithSize with width as maxWidth, so the
        // view is sized from the loaded image's own aspect ratio instead.
        if (ratioHeight <= 0 || ratioWidth <= 0) {
            showUrlWithSize(imageView, imageUrl, width, 0);
            return;
        }

        String tag = (String) imageView.getTag(R.id.tag_fresco);
        if (TextUtils.equals(tag, imageUrl)) {
            return;
        }

        ViewGroup.LayoutParams lp = imageView.getLayoutParams();

        // width is in raw pixels here, not dp. The height follows from the ratio: width 300 with
        // ratio 4:3 gives (int)(300 * 3 / 4) = 225. When width is zero or less, the params are set
        // back unchanged.
        if (width > 0) {
            lp.width = width;
            lp.height = (int) (width * ratioHeight / ratioWidth);
        }

        imageView.setLayoutParams(lp);

        showUrl(imageUrl, imageView);
    }

    /**
     * After decoding, the view is resized to the image's pixel size divided by multiple, and that
     * result is treated as dp. A multiple of zero or less keeps the raw pixel size.
     */
    public static void showUrlScaled(SimpleDraweeView imageView, final String imageUrl, float multiple) {
        if (imageView == null) {
            return;
        }
        String s = (String) imageView.getTag(R.id.tag_fresco);
        if (TextUtils.equals(s, imageUrl)) {
            return;
        }

        LogUtils.logInfo("--------------------------height = " + "url = " + imageUrl);
        imageView.setTag(R.id.tag_fresco, imageUrl);
        BaseControllerListener listener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFailure(String id, Throwable throwable) {
                throwable.printStackTrace();
            }

            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                // A missing image info means there is nothing to measure, so the layout is left as
                // it was.
                if (imageInfo == null) {
                    return;
                }

                ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                int height = imageInfo.getHeight();
                int widhth = imageInfo.getWidth();

                LogUtils.logInfo("--------------------------height = " + height + " width = " + widhth + " multiple = " + multiple);
                // Example: a 600x400 image with multiple 2 gives 300x200, which dp2px then turns
                // into pixels for the layout.
                if (multiple > 0) {
                    float dividedW = widhth / multiple;
                    float dividedH = height / multiple;
                    lp.width = DensityUtil.dp2px(dividedW);
                    lp.height = DensityUtil.dp2px(dividedH);
                } else {
                    lp.width = widhth;
                    lp.height = height;
                }

                imageView.setLayoutParams(lp);
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {

            }
        };

        // This is the same request showUri builds; it is repeated here so the sizing listener can
        // be attached to the controller.
        ImageDecodeOptionsBuilder builder = new ImageDecodeOptionsBuilder();
        builder.setDecodePreviewFrame(true);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl))
                .setProgressiveRenderingEnabled(true)
                .setImageDecodeOptions(new ImageDecodeOptions(builder))
                .build();

        // The old controller is passed in so Fresco can reuse it, and the listener belongs only to
        // this new controller.
        imageView.setController(((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setAutoPlayAnimations(true)
                .setOldController(imageView.getController()))
                .setControllerListener(listener)
                .build());
    }

    /**
     * Passes no callback; showUrlWithCallback holds the sizing rule.
     */
    public static void showUrlWithSize(SimpleDraweeView imageView, final String imageUrl, int maxWidth, int maxHeight) {
        showUrlWithCallback(imageView, imageUrl, maxWidth, maxHeight, null);
    }

    /**
     * After the final image is set, the view is sized from the image's aspect ratio and then
     * callback runs. maxWidth becomes the exact width and takes priority: a 600x400 image with
     * maxWidth 300 gives 300x200. Otherwise maxHeight 100 with the same image gives 150x100. With
     * both values at zero or less, the params stay as they were. All values are raw pixels.
     */
    public static void showUrlWithCallback(SimpleDraweeView imageView, final String imageUrl, int maxWidth, int maxHeight, final Callback callback) {
        if (imageView == null) {
            return;
        }
        String s = (String) imageView.getTag(R.id.tag_fresco);
        if (TextUtils.equals(s, imageUrl)) {
            return;
        }
        imageView.setTag(R.id.tag_fresco, imageUrl);

        BaseControllerListener listener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFailure(String id, Throwable throwable) {
                throwable.printStackTrace();
            }

            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                if (imageInfo == null) {
                    return;
                }

                ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                int height = imageInfo.getHeight();
                int width = imageInfo.getWidth();

                if (maxWidth > 0) {
                    lp.width = maxWidth;
                    lp.height = (int) ((float) (maxWidth * height) / width);
                } else if (maxHeight > 0) {
                    lp.height = maxHeight;
                    lp.width = (int) ((float) (maxHeight * width) / height);
                }

                imageView.setLayoutParams(lp);
                // callback runs only after a successful final image, never on failure.
                if (callback != null) {
                    callback.onCallback();
                }
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {

            }
        };

        ImageDecodeOptionsBuilder builder = new ImageDecodeOptionsBuilder();
        builder.setDecodePreviewFrame(true);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl))
                .setProgressiveRenderingEnabled(true)
                .setImageDecodeOptions(new ImageDecodeOptions(builder))
                .build();

        imageView.setController(((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setAutoPlayAnimations(true)
                .setOldController(imageView.getController()))
                .setControllerListener(listener)
                .build());
    }

    /**
     * Decodes the image at path (any URI string Fresco accepts) into a Bitmap and hands it to
     * callback on the main thread; a failed load delivers null. An empty path returns without
     * calling back. An exception while building the request is only printed, also without a
     * callback.
     */
    public static final void loadBitmapAsync(String path, ResultCallback2<Bitmap> callback) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            loadBitmap(Uri.parse(path), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final void loadBitmap(Uri uri, ResultCallback2<Bitmap> callback) throws Exception {
        ImageRequest request = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(uri).build();

        // 使用 Fresco 的图片下载获取 Bitmap
        ImagePipelineFactory.getInstance().getImagePipeline().fetchDecodedImage(request, null).subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (callback != null) {
                    callback.getOneT(null);
                }
            }

            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                if (callback != null) {
                    callback.getOneT(bitmap);
                }
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }


    /**
     * 加载图片
     * @param url   图片地址
     * @param resizeWidth 图片大小重构（宽度）
     * @param resizeHeight 图片大小重构（高度）
     */
    public static void showUrlResized(SimpleDraweeView imageView, final String url, int resizeWidth, int resizeHeight) {
        // A null or empty URL, or a null view, returns before the tag is touched.
        if (url == null || "".equals(url))
            return;
        if (imageView == null)
            return;

        String s = (String) imageView.getTag(R.id.tag_fresco);
        if (TextUtils.equals(s, url)) {
            return;
        }
        imageView.setTag(R.id.tag_fresco, url);


        // resizeWidth and resizeHeight are dp converted to pixels. ResizeOptions only downsamples
        // the decode to about that size and leaves the view's layout untouched. This request sets
        // neither progressive rendering nor auto-play.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(DensityUtil.dp2px(resizeWidth), DensityUtil.dp2px(resizeHeight)))
                .build();
        // The attached listener is an empty base listener, so load results are not observed.
        imageView.setController(((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(imageView.getController()))
                .setControllerListener(new BaseControllerListener<>())
                .build());
    }
}
