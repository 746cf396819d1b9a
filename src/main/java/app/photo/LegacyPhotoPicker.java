/*
 * Lets a user supply one image, either by taking a photo or by choosing one from the gallery, then
 * compresses it and hands its file path to a ResultCallback2. showUploadDialog opens a popup whose
 * buttons go to onDialogClick, which checks runtime permissions and then shows a permission hint
 * dialog or starts the camera or the Matisse picker. The host activity must forward its
 * onActivityResult here, because openCamera leaves the capture target in cameraUri or fileName and
 * the result handler reads it back. Compression runs on an IO thread, and the callback fires on
 * the main thread with the compressed path, or with null on failure.
 */
package app.photo;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.callback2.ResultCallback2;

import app.storage.SaveDirUtils;

import app.util.AppUtils;
import app.util.LogUtils;
import app.util.PopupHelper;

import com.calvator.car.CNApplication;
import com.calvator.car.R;
import com.calvator.car.ui.dialog.PermissionHitDialog;
import com.calvator.car.ui.photo.GifSizeFilter;
import com.zhihu.matisse.MimeType;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import top.zibin.luban.Luban;

public class LegacyPhotoPicker {

    /**
     * Request codes that let onActivityResult tell a camera capture from a gallery pick; any other
     * code is ignored there.
     */
    public static final int REQUEST_CAPTURE = 1;
    public static final int REQUEST_MATISSE = 9;
    private View rootView;
    private ResultCallback2 callback;
    private Activity activity;

    private String saveDir;

    /**
     * Grows by one on each pre-Q camera launch so each capture gets a new file name: the first
     * launch targets cameraPhoto1.png, the second cameraPhoto2.png.
     */
    private int photoCount = 0;
    /**
     * Name of the file the latest pre-Q capture was told to write in saveDir; onActivityResult
     * rebuilds the path from it.
     */
    private String fileName;
    /**
     * Click ids handed to the popup; onDialogClick handles all four, and treats the first and last
     * as cancel.
     */
    private int[] buttonIds = new int[]{R.id.carWashEvaluatePop, R.id.photoTex, R.id.glaryTex, R.id.dimssTex};

    public LegacyPhotoPicker(Activity activity, View rootView, ResultCallback2 callback) {
        this.rootView = rootView;
        this.callback = callback;
        this.activity = activity;
        this.saveDir = SaveDirUtils.getSaveDir();
    }

    /**
     * Set by openCamera on Q and later, and read or deleted by onActivityResult, so only one
     * capture can be pending at a time.
     */
    private Uri cameraUri;//照相机拍照得到图片的Uri

    /**
     * Inserts an empty MediaStore image row, on external storage when it is mounted and internal
     * otherwise, to get a URI the camera app can write to; the insert can return null.
     */
    private Uri createImageUri() {
        Uri imageUri = null;
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            imageUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        } else {
            imageUri = activity.getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
        }
        return imageUri;
    }

    /**
     * Requests camera and both storage permissions under request code 3 and shows a toast at once;
     * nothing waits for the outcome, so the user must tap the photo button again after granting.
     */
    private void requestCameraStorage() {
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
        AppUtils.showToast(activity, "请在设置权限管理中对该应用授予相机和SD卡读取权限");
    }

    /**
     * Storage-only counterpart of requestCameraStorage, under request code 4.
     */
    private void requestStorage() {
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4);
        AppUtils.showToast(activity, "请在设置权限管理中对该应用授予SD卡读取权限");
    }

    /**
     * 压缩图片
     */
    private List compressImages(List images) throws Exception {
        // Runs Luban synchronously with a 2048 cap on width and height, so it must run off the
        // main thread, as the Rx chain in onActivityResult arranges.
        return Luban.with(activity)
                .load(images)
                .setMaxWidth(2048)
                .setMaxHeight(2048)
                .get();
    }

    /**
     * 成功获取到了图片
     */
    private void onImageReady(String imagePath) throws Exception {
        // Skipped once release has cleared the callback.
        if (callback != null) {
            callback.getOneT(imagePath);
        }
    }

    /**
     * 压缩图片错误
     */
    private void onCompressError(Throwable e) throws Exception {
        // Reports failure as a null path, then shows a toast through the application context,
        // which does not depend on the cleared activity field.
        if (callback != null) {
            callback.getOneT(null);
        }
        AppUtils.showToast(CNApplication.getInstance(), "图片加载失败");
    }

    /**
     * dialog上的按钮响应
     */
    private void onDialogClick(View v) {
        switch (v.getId()) {
            case R.id.carWashEvaluatePop: // 取消照相或选择图片
            case R.id.dimssTex:
                // Both cancel targets only close the popup.
                PopupHelper.getInstance().dismiss();
                break;
            case R.id.glaryTex: //从相册中选取照片
                // The gallery needs only read storage; without it the hint dialog's confirm action
                // requests permissions, and the picker does not open on this tap.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    PermissionHitDialog permissionHitDialog = new PermissionHitDialog(activity, () -> {
                        requestStorage();
                    });
                    permissionHitDialog.setStorage(true);
                    permissionHitDialog.showHitDialog();
                } else {
                    openMatisse();
                }
                // The popup closes on both branches, so the hint dialog or the picker takes its
                // place.
                PopupHelper.getInstance().dismiss();
                break;
            case R.id.photoTex://拍照上传图片
                // Only CAMERA and read storage are checked here, though requestCameraStorage also
                // asks for write storage.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    PermissionHitDialog permissionHitDialog = new PermissionHitDialog(activity, () -> {
                        requestCameraStorage();
                    });
                    permissionHitDialog.setCamera(true);
                    permissionHitDialog.setStorage(true);
                    permissionHitDialog.showHitDialog();
                } else {
                    openCamera();
                }
                PopupHelper.getInstance().dismiss();
                break;
        }
    }

    /**
     * 打开照相机
     */
    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // On Q and later the photo goes to a new MediaStore row; earlier versions write a numbered
        // file in saveDir, exposed through the app's FileProvider authority.
        if (AppUtils.isAndroidQOrLater()) {
            cameraUri = createImageUri();
            // If the MediaStore insert returned null, nothing is launched and no result will
            // arrive.
            if (cameraUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);//将拍取的照片保存在uri中
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
                activity.startActivityForResult(intent, REQUEST_CAPTURE);
            }
        } else {
            photoCount++;
            this.fileName = "cameraPhoto" + photoCount + ".png";
            // getUriForFile throws unless saveDir lies under a path the FileProvider is configured
            // to share.
            Uri uri = FileProvider.getUriForFile(activity, "com.calvator.car.fileprovider", new File(saveDir, fileName));
            intent.putExtra("orientation", 0);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri); //直接把拍得照片保存在指定的路径内
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(intent, REQUEST_CAPTURE);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For a cancelled Q and later capture, the empty row made by createImageUri is deleted so
        // no blank image stays in MediaStore.
        if (resultCode != Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAPTURE && AppUtils.isAndroidQOrLater() && cameraUri != null) {
                activity.getContentResolver().delete(cameraUri, null, null);
                cameraUri = null;
            }
            return;
        }
        String imagePath = null;
        switch (requestCode) {
            case REQUEST_CAPTURE: //调用照相机返回图片文件
                if (AppUtils.isAndroidQOrLater()) {
                    imagePath = AppUtils.getFilePathFromUri(activity, cameraUri);
                } else {
                    // Built by plain concatenation, so it names the same file as File(saveDir,
                    // fileName) in openCamera only when saveDir ends with a separator.
                    imagePath = saveDir + fileName;
                    File file = new File(imagePath);
                    if (!file.exists()) {
                        AppUtils.showToast(CNApplication.getInstance(), "图片加载失败");
                        return;
                    }
                }
                break;
            case REQUEST_MATISSE:
                if (AppUtils.isAndroidQOrLater()) {
                    // Only the first selection is read, and maxSelectable(1) in openMatisse allows
                    // no more; Q and later turn the content URI into a path, while older versions
                    // take Matisse's path result directly.
                    if (Matisse.obtainResult(data) != null && Matisse.obtainResult(data).size() > 0) {
                        imagePath = AppUtils.getFilePathFromUri(activity, Matisse.obtainResult(data).get(0));
                    }
                    File file = new File(imagePath);
                    if (!file.exists()) {
                        AppUtils.showToast(CNApplication.getInstance(), "图片加载失败");
                        return;
                    }
                } else {
                    if (Matisse.obtainResult(data) != null && Matisse.obtainResult(data).size() > 0) {
                        imagePath = Matisse.obtainPathResult(data).get(0);
                    }
                    File file = new File(imagePath);
                    if (!file.exists()) {
                        AppUtils.showToast(CNApplication.getInstance(), "图片加载失败");
                        return;
                    }
                }
                break;
            default:
                return;
        }
        // A null or empty path, such as an unresolved Q capture URI, goes to the callback as null
        // without compression.
        if (!TextUtils.isEmpty(imagePath)) {
            List imagePathList = new ArrayList();
            imagePathList.add(imagePath);
            // Compresses a one-element list on an IO thread and observes the result on the main
            // thread.
            Flowable.just(imagePathList)
                    .subscribeOn(Schedulers.io())
                    .map(this::compressImages)
                    .map(images -> {
                        if (images != null && images.size() > 0) {
                            LogUtils.logInfo("--------------------path = " + ((File) images.get(0)).getPath());
                            return ((File) images.get(0)).getPath();
                        }
                        // Returning null from a map makes RxJava 2 signal an error, so an empty
                        // compressor result ends in onCompressError, not onImageReady.
                        return null;
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onImageReady, this::onCompressError);
        } else {
            if (callback != null) {
                callback.getOneT(null);
            }
        }
    }

    /**
     * Drops references so a compression that finishes later is not delivered; methods that use
     * activity must not be called afterward.
     */
    public void release() {
        if (callback != null) {
            callback = null;
        }
        if (activity != null) {
            activity = null;
        }
    }

    /**
     * Shows the choice popup anchored on rootView, with every listed button routed to
     * onDialogClick.
     */
    public void showUploadDialog() {
        PopupHelper.getInstance().showPopup(activity, R.layout.dialog_car_wash_evaluate, rootView, buttonIds, v -> onDialogClick(v));
    }

    public void openMatisse() {
        // Single-image gallery pick with no in-picker camera; the result reaches the host under
        // REQUEST_MATISSE.
        Matisse.from(activity)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(false)
                .captureStrategy(new CaptureStrategy(true, "com.calvator.car.fileprovider", "cn"))
                .maxSelectable(1)
                .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                .gridExpectedSize(activity.getResources().getDimensionPixelSize(R.dimen.size120))
                .restrictOrientation(1)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .setOnSelectedListener((uriList, pathList) -> {
                    String message = "onSelected: pathList=" + pathList;
                })
                .showSingleMediaType(true)
                .originalEnable(true)
                .maxOriginalSize(10)
                .autoHideToolbarOnSingleTap(true)
                .setOnCheckedListener(isChecked -> LogUtils.logDebug("onCheck: isChecked=" + isChecked))
                .forResult(REQUEST_MATISSE);
    }
}
