/*
 * Collects one image for a numbered slot from the camera or the gallery and reports it along with
 * that slot's position. showUploadDialog or showUploadDialogAlt records the position and shows a
 * popup whose buttons check runtime permissions and then launch the camera or Matisse. The host
 * must forward onActivityResult here, so that position, cameraUri and cameraFileName saved earlier
 * can be read back. On Android Q and later, results skip compression and go, with both path and
 * URI, to the UriCallback set through setListener. On older versions the image is compressed on an
 * IO thread, and the path, or null on failure, goes to the ItemClickListener on the main thread.
 */
package app.photo;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.callback2.ItemClickListener;
import app.callback2.UriCallback;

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

public class PhotoPicker {

    /**
     * Request codes that let onActivityResult tell a camera capture from a gallery pick; other
     * codes are ignored.
     */
    public static final int REQUEST_CAPTURE = 1;
    public static final int REQUEST_MATISSE = 9;
    private View rootView;
    /**
     * Receives the position with the compressed path, or with null on failure; only pre-Q results
     * reach it.
     */
    private ItemClickListener<String> callback;
    private Activity activity;

    /**
     * Each showUploadDialog call overwrites it, so opening a second dialog before the first result
     * arrives sends that result to the newer slot.
     */
    private int position;//定义请求图片的位置，启动一个请求图片的流程，你个位置只有一张请求图片

    private String saveDir;

    /**
     * Grows on each pre-Q camera launch: the first capture targets cameraPhoto1.png, the next
     * cameraPhoto2.png.
     */
    private int photoCount = 0;
    /**
     * Pre-Q only; onActivityResult rebuilds the path from saveDir and this name.
     */
    private String cameraFileName;//照相机拍照得到图片的名称
    /**
     * The same ids go to both popup layouts, so each layout is expected to carry all four.
     */
    private int[] buttonIds = new int[]{R.id.carWashEvaluatePop, R.id.photoTex, R.id.glaryTex, R.id.dimssTex};

    public PhotoPicker(Activity activity, View rootView, ItemClickListener<String> callback) {
        this.rootView = rootView;
        this.callback = callback;
        this.activity = activity;
        this.saveDir = SaveDirUtils.getSaveDir();
    }

    /**
     * Receives position, path and content URI on Q and later; if it is unset, those results are
     * dropped with a failure toast and callback is not called.
     */
    private UriCallback<Uri> listener;
    /**
     * Set by openCamera on Q and later, deleted on a cancelled capture and passed to listener on
     * success.
     */
    private Uri cameraUri;//照相机拍照得到图片的Uri

    /**
     * Inserts an empty MediaStore image row, external when storage is mounted and internal
     * otherwise; a null result means openCamera launches nothing.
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
     * 查询Uri对应的文件路径
     */
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        // Returns the DATA column of the first row the URI resolves to; finally closes the cursor
        // on every exit, including a thrown exception.
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Requests camera and both storage permissions under request code 3 and shows a toast straight
     * away; the camera does not open until a later tap passes the check.
     */
    private void requestCameraStorage() {
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
        AppUtils.showToast(activity, "请在设置权限管理中对该应用授予相机和SD卡读取权限");
    }

    /**
     * Storage-only request under request code 4.
     */
    private void requestStorage() {
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4);
        AppUtils.showToast(activity, "请在设置权限管理中对该应用授予SD卡读取权限");
    }


    /**
     * Same permissions, request code and toast as requestCameraStorage; it backs the hint dialog
     * of onDialogClickAlt.
     */
    private void requestCameraStorageRetry() {
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
        AppUtils.showToast(activity, "请在设置权限管理中对该应用授予相机和SD卡读取权限");

    }

    /**
     * Same as requestStorage; it backs the gallery hint of onDialogClickAlt.
     */
    private void requestStorageRetry() {
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4);
        AppUtils.showToast(activity, "请在设置权限管理中对该应用授予SD卡读取权限");
    }

    /**
     * 压缩图片
     */
    private List compressImages(List images) throws Exception {
        // Synchronous Luban run with a 2048 cap on width and height, so it must stay off the main
        // thread.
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
        // Skipped once release has cleared callback; position is read at delivery time, not at
        // launch.
        if (callback != null) {
            callback.getOneInt(position, imagePath);
        }
    }

    /**
     * 压缩图片错误
     */
    private void onCompressError(Throwable e) throws Exception {
        // Reports failure for the current position as null, then shows a toast through the
        // application context.
        if (callback != null) {
            callback.getOneInt(position, null);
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
                // The gallery needs only read storage; without it a hint dialog requests
                // permission, and the picker does not open on this tap.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    PermissionHitDialog permissionHitDialog = new PermissionHitDialog(activity, () -> {
                        requestStorage();
                    });
                    permissionHitDialog.setStorage(true);
                    permissionHitDialog.showHitDialog();
                } else {
                    openMatisse();
                }
                // The popup closes on both branches.
                PopupHelper.getInstance().dismiss();
                break;
            case R.id.photoTex://拍照上传图片
                // CAMERA and read storage are checked, while the request also includes write
                // storage.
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
     * Routes clicks like onDialogClick, except that hint dialogs call the Retry permission
     * requests; showUploadDialogAlt wires it up.
     */
    private void onDialogClickAlt(View v) {
        switch (v.getId()) {
            case R.id.carWashEvaluatePop: // 取消照相或选择图片
            case R.id.dimssTex:
                PopupHelper.getInstance().dismiss();
                break;
            case R.id.glaryTex: //从相册中选取照片
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    PermissionHitDialog permissionHitDialog = new PermissionHitDialog(activity, () -> {
                        requestStorageRetry();
                    });
                    permissionHitDialog.setStorage(true);
                    permissionHitDialog.showHitDialog();
                } else {
                    openMatisse();
                }
                PopupHelper.getInstance().dismiss();
                break;
            case R.id.photoTex://拍照上传图片
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    PermissionHitDialog permissionHitDialog = new PermissionHitDialog(activity, () -> {
                        requestCameraStorageRetry();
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
     * Records the slot and picks the license layout when isLicense is true, otherwise the general
     * layout.
     */
    public void showUploadDialog(int position, boolean isLicense, Boolean front) { // front（true:正面，false:反面)
        this.position = position; //记录ImageView的位置，便于后面取图片
        int contentViewId = isLicense ? R.layout.dialog_image_upload_byviolation : R.layout.dialog_car_wash_evaluate;
        View view = PopupHelper.getInstance().showPopup(activity, contentViewId, rootView, buttonIds, v -> {
            onDialogClick(v);
        });
        // A non-null front picks front-side or back-side tip images; a null front leaves the
        // layout's own images.
        if (isLicense && front != null) {
            ((ImageView) view.findViewById(R.id.image_upload_img1)).setImageResource(front ? R.mipmap.icon_driving_license_tips1_1 : R.mipmap.icon_driving_license_tips1_2);
            ((ImageView) view.findViewById(R.id.image_upload_img2)).setImageResource(front ? R.mipmap.icon_driving_license_tips1_11 : R.mipmap.icon_driving_license_tips1_22);
        }
    }

    /**
     * Same as showUploadDialog, but clicks go to onDialogClickAlt and the license tips use the
     * second image set.
     */
    public void showUploadDialogAlt(int position, boolean isLicense, Boolean front) { // front（true:正面，false:反面)
        this.position = position; //记录ImageView的位置，便于后面取图片
        int contentViewId = isLicense ? R.layout.dialog_image_upload_byviolation : R.layout.dialog_car_wash_evaluate;
        View view = PopupHelper.getInstance().showPopup(activity, contentViewId, rootView, buttonIds, v -> {
            onDialogClickAlt(v);
        });
        // 修改图片说明
        if (isLicense && front != null) {
            ((ImageView) view.findViewById(R.id.image_upload_img1)).setImageResource(front ? R.mipmap.icon_driving_license_tips2_1 : R.mipmap.icon_driving_license_tips2_2);
            ((ImageView) view.findViewById(R.id.image_upload_img2)).setImageResource(front ? R.mipmap.icon_driving_license_tips2_11 : R.mipmap.icon_driving_license_tips2_22);
        }

    }

    /**
     * 从相册选择图片
     */
    public void openMatisse() {
        // Single-image gallery pick with no in-picker camera; the result reaches the host under
        // REQUEST_MATISSE.
        Matisse.from(activity)
                .choose(MimeType.ofImage(), false)
                .countable(false)
                .capture(false)
                .captureStrategy(new CaptureStrategy(true, "com.calvator.car.fileprovider", "cn"))
                .maxSelectable(1)
                .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                .gridExpectedSize(activity.getResources().getDimensionPixelSize(R.dimen.size120))
                .restrictOrientation(1)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .showSingleMediaType(true)
                .originalEnable(true)
                .maxOriginalSize(10)
                .autoHideToolbarOnSingleTap(true)
                .forResult(REQUEST_MATISSE);
    }

    /**
     * 打开照相机
     */
    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Q and later write into a new MediaStore row; older versions write a numbered file in
        // saveDir through the FileProvider.
        if (AppUtils.isAndroidQOrLater()) {
            cameraUri = createImageUri();
            // A null insert result means nothing is launched and no result will follow.
            if (cameraUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
                activity.startActivityForResult(intent, REQUEST_CAPTURE);
            }
        } else {
            photoCount++;
            this.cameraFileName = "cameraPhoto" + photoCount + ".png";
            // getUriForFile throws unless saveDir lies under a path the FileProvider shares.
            Uri uri = FileProvider.getUriForFile(activity, "com.calvator.car.fileprovider", new File(saveDir, cameraFileName));
            intent.putExtra("orientation", 0);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri); //直接把拍得照片保存在指定的路径内
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(intent, REQUEST_CAPTURE);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled Q and later capture deletes the empty row createImageUri made, so no blank
        // image remains.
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
                    // A missing URI or an empty path from the query ends with a failure toast, and
                    // neither callback is called.
                    imagePath = cameraUri != null ? getRealPathFromUri(activity, cameraUri) : null;
                    if (TextUtils.isEmpty(imagePath)) {
                        AppUtils.showToast(CNApplication.getInstance(), "图片加载失败");
                        return;
                    }
                    if (cameraUri == null) {
                        AppUtils.showToast(CNApplication.getInstance(), "图片加载失败");
                        return;
                    }
                    // Q and later hand the uncompressed path and its URI to listener and return
                    // before the compression step.
                    if (listener == null) {
                        AppUtils.showToast(CNApplication.getInstance(), "图片加载失败");
                        return;
                    }
                    if (listener != null) {
                        listener.onResult(position, imagePath, cameraUri);
                        return;
                    }
                } else {
                    // Plain concatenation; it matches File(saveDir, cameraFileName) from
                    // openCamera only when saveDir ends with a separator.
                    imagePath = saveDir + cameraFileName;
                    File file = new File(imagePath);
                    if (!file.exists()) {
                        AppUtils.showToast(CNApplication.getInstance(), "图片加载失败");
                        return;
                    }
                }
                break;
            case REQUEST_MATISSE:
                if (AppUtils.isAndroidQOrLater()) {
                    // Q and later pass the first selection's path and URI to listener
                    // uncompressed; an empty result or an unset listener only shows a toast.
                    if (Matisse.obtainPathResult(data) == null || Matisse.obtainPathResult(data).size() == 0) {
                        AppUtils.showToast(CNApplication.getInstance(), "图片加载失败");
                        return;
                    }
                    if (listener == null) {
                        AppUtils.showToast(CNApplication.getInstance(), "图片加载失败");
                        return;
                    }
                    if (listener != null) {
                        listener.onResult(position, Matisse.obtainPathResult(data).get(0), Matisse.obtainResult(data).get(0));
                        return;
                    }
                } else {
                    // Pre-Q uses Matisse's path for the first, and only, selection.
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
        if (!TextUtils.isEmpty(imagePath)) {
            List imagePathList = new ArrayList();
            imagePathList.add(imagePath);
            // Compresses a one-element list on an IO thread and delivers the path on the main
            // thread.
            Flowable.just(imagePathList)
                    .subscribeOn(Schedulers.io())
                    .map(this::compressImages)
                    .map(images -> {
                        if (images != null && images.size() > 0) {
                            LogUtils.logInfo("--------------------path1 = " + ((File) images.get(0)).getPath());
                            return ((File) images.get(0)).getPath();
                        }
                        // A null returned from a map makes RxJava 2 signal an error, so an empty
                        // compressor result ends in onCompressError.
                        return null;
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onImageReady, this::onCompressError);
        } else {
            // Reached for a pre-Q result whose path is empty; the slot gets null without
            // compression.
            if (callback != null) {
                callback.getOneInt(position, null);
            }
        }
    }

    /**
     * Drops references so a compression finishing later is not delivered; methods that use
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
     * Must be set before a Q and later result arrives, otherwise that result is dropped with a
     * toast.
     */
    public void setListener(UriCallback<Uri> listener) {
        this.listener = listener;
    }

    /**
     * General layout for the slot, with no license tip images.
     */
    public void showDefaultUploadDialog(int position) {
        showUploadDialog(position, false, null);
    }
}
