/*
 * Loads an image for a URL, preferring a copy already on local storage and downloading only when
 * none decodes. onPreExecute first looks up mCacheXmlUrl and then the plain file name, decoding
 * any hit to the current bounds (960x960 unless both custom bounds are positive). If the hit came
 * from the file-name lookup and a save path exists, it saves a copy under mCacheXmlUrl. On a miss
 * it hands over to the superclass download, after which one of the executeContent overloads
 * decodes the bytes or the downloaded file and wraps the result through excuteBitmap.
 * setMaxMeasureSize and setOptions must be called before execution, because every decode reads
 * mMaxMeasureWidth, mMaxMeasureHeight and mOptions.
 */
package com.pingan.core.happy.http.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.quanora.plugin.comm.PALog;
import com.pingan.core.happy.http.HttpRequest;
import com.pingan.core.happy.http.HttpResponse;
import com.pingan.core.happy.http.download.HttpDownloadRequest;
import com.pingan.core.happy.http.listener.TokenCallback;
import com.pingan.core.happy.http.util.BitmapUtils;
import com.pingan.core.happy.http.util.DownloadFileSaveUtil;
import com.pingan.core.happy.http.util.FileUtil;
import com.pingan.core.happy.http.util.Tools;

/**
 * 图片下载请求: 先从本地缓存取图片, 取不到时再下载并按指定大小解码.
 */
public class HttpBitmapRequest extends HttpDownloadRequest {
    /**
     * Style names are plain strings; the second constructor passes one to the superclass, and
     * equals concatenates it with the file name.
     */
    public static final String STYLE_NAME_CLIP_IMAGE_SMALL_80 = "smallj80";
    public static final String STYLE_NAME_CLIP_IMAGE_SMALL_120 = "smallj120";
    public static final String STYLE_NAME_CLIP_IMAGE_SMALL_160 = "smallj160";
    public static final String STYLE_NAME_CLIP_IMAGE_SMALL_200 = "smallj200";
    public static final String STYLE_NAME_CLIP_IMAGE_SMALL_270 = "smallj270";

    public static final String STYLE_NAME_IMAGE_SMALL = "small";
    public static final String STYLE_NAME_VIDEO_IMAGE_SMALL = "vset_small";
    public static final String STYLE_NAME_IMAGE_SMALL_480 = "small480";
    public static final String STYLE_NAME_IMAGE_SMALL_600 = "small600";
    public static final String STYLE_NAME_IMAGE_SMALL_810 = "small810";
    public static final String STYLE_NAME_IMAGE_SMALL_360 = "small360";
    public  static final String STYLE_NAME_IMAGE_SMALL_160="small160";


    private final String TAG = "HttpBitmapRequest";

    private boolean isNeedCache = true;// 是否要缓存 ,默认是需要缓存一份的

    /**
     * These defaults apply whenever either custom bound is not positive, both in the cache lookup
     * and after a download.
     */
    public static final int DEFAULT_MEASURE_WIDTH = 960;
    public static final int DEFAULT_MEASURE_HEIGHT = 960;
    /**
     * -1 means the bound is unset. Both bounds must be above zero for them to be used, so
     * setMaxMeasureSize(200, 0) still decodes at 960x960.
     */
    private int mMaxMeasureHeight = -1;
    private int mMaxMeasureWidth = -1;
    /**
     * Null unless setOptions is called, and passed unchanged to every BitmapUtils.getBitmap call
     * in this class.
     */
    private BitmapFactory.Options mOptions = null;

    public HttpBitmapRequest(Context context, String downloadUrl,
            String savePath, TokenCallback tokenCallback) {
        super(context, downloadUrl, savePath, tokenCallback);
    }

    public HttpBitmapRequest(Context context, String downloadUrl,
            String styleName, String savePath, TokenCallback tokenCallback) {
        super(context, downloadUrl, savePath, styleName, tokenCallback);
    }

    /**
     * Passes a null save path, so every step guarded by getSavePath() is skipped for requests
     * built this way.
     */
    public HttpBitmapRequest(Context context, String downloadUrl,
            String requestMethod) {
        super(context, downloadUrl, null, null);
        setRequestMethod(requestMethod);
    }

    public void setOptions(BitmapFactory.Options options) {
        this.mOptions = options;
    }

    @Override
    public HttpResponse onPreExecute() throws Exception {
        // 本地取图片缓存
        Bitmap bm = null;
        String filePath = "";
        // The first lookup uses mCacheXmlUrl, the key that saveImageFile registers, so a copy
        // saved by an earlier run is found here before the full image.
        filePath = DownloadFileSaveUtil.getUsableCachePath(mContext,
                mCacheXmlUrl);
        boolean isNeedSave = false;
        // When that lookup misses, the plain file name is tried next. isNeedSave records that any
        // hit is the full image, so a copy can be registered under mCacheXmlUrl.
        if (TextUtils.isEmpty(filePath)) {
            // 本地缓存没得到缩略图, 通过大图取缓存
            filePath = DownloadFileSaveUtil.getUsableCachePath(mContext,
                    getFileName());
            isNeedSave = true;

            PALog.i(TAG, "httpFrame " + " threadName:"
                    + Thread.currentThread().getName()
                    + " 拿不到缩略图  尝试获取大图" + "  filePath:" + filePath);
        }

        try {
            if (!TextUtils.isEmpty(filePath)) {// 本地取到相应的文件路径
                // 从内存中抽取图片并且切割成对应的大小
                if (mMaxMeasureHeight > 0 && mMaxMeasureWidth > 0) {
                    bm = BitmapUtils.getBitmap(filePath, mMaxMeasureWidth,
                            mMaxMeasureHeight, mOptions);
                } else {
                    bm = BitmapUtils.getBitmap(filePath, DEFAULT_MEASURE_WIDTH,
                            DEFAULT_MEASURE_HEIGHT, mOptions);
                }

                // A null or recycled result counts as a miss and falls through to the download
                // path below.
                if (bm != null && bm.isRecycled() == false) {

                    if (isNeedCache) {

                    }

                    // The re-saved copy replaces filePath only when saving returned a path.
                    // Otherwise the response keeps pointing at the full-image file.
                    if (isNeedSave && !Tools.isEmpty(getSavePath())) { // 说明 取的是大图
                        String saveFilePath = saveImageFile(
                                FileUtil.getExtensionName(filePath), bm, 10086,
                                10086);

                        if (!Tools.isEmpty(saveFilePath)) {
                            filePath = saveFilePath;
                        }
                    }

                    PALog.i(TAG, "httpFrame " + " threadName:"
                            + Thread.currentThread().getName()
                            + " 已经从内存卡中获取到相应的图片" + "  mFilePath:"
                            + filePath);
                    // Code 0 with the bitmap and its path. Returning here skips
                    // super.onPreExecute, so no download starts.
                    return new HttpBitmapResponse(0,
                            this, bm, filePath);
                }
            }
        } catch (Exception e) {
            // Decode exceptions are logged and swallowed, and control continues to the download
            // decision as if nothing were cached.
            e.printStackTrace();
            PALog.w(TAG,"httpFrame " + " threadName:"
                    + Thread.currentThread().getName()
                    + " 图片转换失败  "
                    + " 路径不是可用的一张图片"
                    + "  mFilePath:" + filePath);
        }

        // With no file name there is nothing to download, so the request ends with code 7.
        if (TextUtils.isEmpty(getFileName())) {
            PALog.e(TAG, "httpFrame " + " threadName:"
                    + Thread.currentThread().getName()
                    + " 没有在sdcard中找到相应的图片"
                    + "  mFilePath:"
                    + filePath);
            return new HttpBitmapResponse(7, this);

        } else {
            return super.onPreExecute();
        }

    }

    /**
     * 从字节数据解码图片
     */
    @Override
    public HttpResponse executeContent(byte[] content, String extension,
            long flags) {
        // 从内存中抽取图片并且切割成对应的大小
        BitmapFactory.decodeByteArray(content, 0, content.length);
        // Decodes straight from the downloaded bytes, using the same bound choice as the cache
        // lookup.
        Bitmap bm = null;
        if (mMaxMeasureHeight > 0 && mMaxMeasureWidth > 0) {
            bm = BitmapUtils.getBitmap(content, mMaxMeasureWidth,
                    mMaxMeasureHeight, mOptions);
        } else {
            bm = BitmapUtils.getBitmap(content, DEFAULT_MEASURE_WIDTH,
                    DEFAULT_MEASURE_HEIGHT, mOptions);
        }
        // Nothing was written to disk on this path, so the response carries a null file path.
        return excuteBitmap(bm, null, extension);
    }

    /**
     * 从下载到存储卡的文件解码图片, 按需另存后删除原文件
     */
    @Override
    protected HttpResponse executeContent(String filePath, String extension,
            long totalSize) {

        // 从sdcard中抽取图片并且切割成对应的大小
        Bitmap savebitmap = null;
        Bitmap bitmap = null;
        // When custom bounds are set and a save path exists, a second decode at 960x960 produces
        // the copy to save. The saved file therefore uses the default bounds while the returned
        // bitmap uses the custom ones.
        if (mMaxMeasureHeight > 0 && mMaxMeasureWidth > 0) {
            bitmap = BitmapUtils.getBitmap(filePath, mMaxMeasureWidth,
                    mMaxMeasureHeight, mOptions);
            if (!Tools.isEmpty(getSavePath())) {
                savebitmap = BitmapUtils.getBitmap(filePath,
                        DEFAULT_MEASURE_WIDTH, DEFAULT_MEASURE_HEIGHT, mOptions);
            }
        } else {
            bitmap = BitmapUtils.getBitmap(filePath, DEFAULT_MEASURE_WIDTH,
                    DEFAULT_MEASURE_HEIGHT, mOptions);
            if (!Tools.isEmpty(getSavePath())) {
                // Without custom bounds, the returned bitmap is also the one saved, so no second
                // decode is needed.
                savebitmap = bitmap;
            }
        }

        String path = null;
        if (savebitmap != null) {
            path = saveImageFile(extension, savebitmap, totalSize,
                    mContentLength);
        }

        // 删除存储卡中的原图
        if (filePath != null)
            FileUtil.deleteFile(filePath);

        // The downloaded file is already deleted, so the response path is the saved copy, or null
        // when nothing was saved.
        return excuteBitmap(bitmap, path, extension);

    }

    /**
     * A null or recycled bitmap yields code 2 with no bitmap and no path. Any other bitmap yields
     * code 0.
     */
    private HttpResponse excuteBitmap(Bitmap bm, String filePath,
            String extension) {
        if (bm == null || bm.isRecycled()) {
            return new HttpBitmapResponse(2, this,
                    null, null);
        } else {
            if (isNeedCache) {
            }

            return new HttpBitmapResponse(0, this,
                    bm, filePath);
        }
    }

    /**
     * Picks JPEG only when the extension equals "jpg" ignoring case. Anything else, including
     * "jpeg" or null, is saved as PNG. Returns null when there is no save path or saving fails. A
     * successful save is registered under mCacheXmlUrl, so the next onPreExecute finds it in its
     * first lookup.
     */
    private String saveImageFile(String extension, Bitmap savebitmap,
            long savesize, long totalSize) {
        // 存储卡的存储类型
        String path = null;
        Bitmap.CompressFormat savetype = Bitmap.CompressFormat.PNG;
        if ("jpg".equalsIgnoreCase(extension)) {
            savetype = Bitmap.CompressFormat.JPEG;
        } else {
            savetype = Bitmap.CompressFormat.PNG;
        }

        // 存入存取卡
        if (!Tools.isEmpty(getSavePath())) {
            path = FileUtil.saveBitmap(getSavePath(), savebitmap, savetype,
                    extension);
            if (!Tools.isEmpty(path)) {
                DownloadFileSaveUtil
                        .saveFile(mContext, mCacheXmlUrl,
                                new DownloadFileSaveUtil.DownloadFileSave(path));
            }
        }

        return path;
    }

    /**
     * Call this before execution. Both values also become part of getBitmapCacheUrl.
     */
    public void setMaxMeasureSize(int width, int height) {
        this.mMaxMeasureWidth = width;
        this.mMaxMeasureHeight = height;
    }

    @Override
    public HttpResponse createErrorResponse(int code,
            HttpRequest httpRequestTask) {
        return new HttpBitmapResponse(code, httpRequestTask);
    }

    public void changeIsCache(boolean isCache) {
        isNeedCache = isCache;

    }

    @Override
    public boolean isComplete() {
        // An empty file name makes the request incomplete, matching the code-7 branch in
        // onPreExecute.
        if (Tools.isEmpty(getFileName())) {
            PALog.e(TAG, "httpFrame " + "图片下载时" + "  下载地址 " + " 不能为null");
            return false;
        }

        return true;
    }

    @Override
    public boolean equals(Object object) {
        // Requests for the same file in different styles are never equal. Non-bitmap objects and
        // same-key requests are decided by super.equals.
        if (object instanceof HttpBitmapRequest) {
            HttpBitmapRequest tempRequest = (HttpBitmapRequest) object;
            String curdownloadUrl = getFileName() + getStyleName();
            String equalsDownloadUrl = tempRequest.getFileName()
                    + tempRequest.getStyleName();
            if (!Tools.equals(curdownloadUrl, equalsDownloadUrl))
                return false;
        }
        return super.equals(object);
    }

    public String getBitmapCacheUrl() {
        // Appends the digits of both bounds with no separator. For example, 200x300 adds "200300",
        // and unset bounds add "-1-1".
        return mCacheXmlUrl + mMaxMeasureWidth + mMaxMeasureHeight;
    }

}
