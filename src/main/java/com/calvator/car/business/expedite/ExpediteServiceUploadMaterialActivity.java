/*
 * Lets the user fill four image slots for an expedited-service order and submit them, with a
 * presenter loading existing pictures, drawing the slots and uploading. initViews empties and
 * recreates the camera cache folder, hides the content and asks the presenter for the order's
 * pictures; manageErroLin then shows either the content or a network-error panel with a reload
 * button. Clicking a slot stores its index in clickType and hands galaryList to
 * presenter.onImageClick; the add-image popup and the preview screen open through showAddImgPop
 * and toUploadBitmapPreviewAct. Camera, album and preview results return to onActivityResult,
 * which replaces or resets the entry at clickType and redraws through presenter.showImages.
 */
package com.calvator.car.business.expedite;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseMvpActivity;
import com.calvator.car.business.imageselect.activity.UploadBitmapPreviewActivity;
import com.calvator.car.business.imageselect.bean.ImageFolderBean;
import com.calvator.car.ui.dialog.PermissionHitDialog;
import com.calvator.car.ui.photo.GifSizeFilter;
import com.zhihu.matisse.MimeType;

import contract.ExpediteServiceUploadMaterialContract;

import com.zhihu.matisse.Matisse;

import app.presenter.ReviewImagePresenter;

import com.zhihu.matisse.engine.impl.GlideEngine;

import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.DialogHelper;
import app.util.PopupHelper;
import app.util.AppUtils;
import app.util.LogUtils;

public class ExpediteServiceUploadMaterialActivity extends BaseMvpActivity<ExpediteServiceUploadMaterialContract.View,ExpediteServiceUploadMaterialContract.Presenter> implements ExpediteServiceUploadMaterialContract.View
        , View.OnClickListener {
    /**
     * Counter in pre-Q camera file names, raised before each capture, so the first photo is
     * cameraPhoto1.png and the next cameraPhoto2.png; it starts again at 0 with each new instance
     * of this activity.
     */
    private int rank=0;
    /**
     * Slot index 0 to 3 from the last slot or delete click; onActivityResult and
     * toUploadBitmapPreviewAct read it later, so it must keep its value between launching the
     * camera, album or preview and getting the result.
     */
    private int clickType;//照片拍照时点击图层
    /**
     * Request codes matched in onActivityResult; the preview screen uses the literal 100, so these
     * must stay different from it.
     */
    public static final int PHOTOTAKE = 1;//拍照返回
    public static final int GLARY = 9;//相册返回
    private ImageView drivingImg;
    private ImageView drivingImgDete;
    private String photoSavePath;//存放照片的文件夹
    private String photoSaveName;//照片的名字
    private ImageView drivingImg1;
    private ImageView drivingImgDete1;
    private ImageView drivingImg3;
    private ImageView drivingImgDete3;
    private ImageView guaranteeSlipImg;
    private ImageView guaranteeSlipImgDete;
    private ScrollView scrollView;
    private View angel;//获取坐标
    private TextView erroTex;
    private ImageView erroImage;
    private TextView loadBut;
    private LinearLayout erroLin;
    /**
     * Views in the hint dialog that close it; showDialogHint gives them to DialogHelper with this
     * activity as listener, and onClick sends both to DialogHelper.dismiss.
     */
    private int[] resIds={R.id.dimssDiaogLin,R.id.dimssDiaog};
    /**
     * One entry per slot: 0 to 2 for drivingImg, drivingImg1 and drivingImg3, 3 for
     * guaranteeSlipImg. The click and result handlers call get(index) directly, so four entries
     * must exist before they run, or an IndexOutOfBoundsException follows; the presenter reaches
     * the list through getGalaryList.
     */
    private List<ImageFolderBean> galaryList=new ArrayList<>();
    /**
     * Clickable views of the add-image popup: the popup root and dimssTex only dismiss it,
     * photoTex leads to the camera and glaryTex to the album.
     */
    private int[] resIds1={R.id.carWashEvaluatePop,R.id.photoTex,R.id.glaryTex,R.id.dimssTex};
    private String path;
    /**
     * MediaStore row made for a capture on Q and later; it is deleted and cleared when the capture
     * is cancelled, and resolved to a file path on success.
     */
    private Uri mCameraUri;
    /**
     * 订单Id
     */
    private String orderNo;

    @Override
    public ReviewImagePresenter initPresenter() {
        return new ReviewImagePresenter();
    }

    /**
     * 获取布局资源
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_expedite_service_upload_material;
    }

    /**
     * INVISIBLE rather than GONE keeps the delete icon's space, so the layout does not shift; the
     * three methods below do the same for the other slots.
     */
    @Override
    public void setVisityDrivingImgDete(boolean status) {
            if (status){
                drivingImgDete.setVisibility(View.VISIBLE);
            }else {
                drivingImgDete.setVisibility(View.INVISIBLE);
            }
    }
    @Override
    public void setVisityDrivingImgDete1(boolean status) {
        if (status){
            drivingImgDete1.setVisibility(View.VISIBLE);
        }else {
            drivingImgDete1.setVisibility(View.INVISIBLE);
        }
    }
    @Override
    public void setVisityDrivingImgDete3(boolean status) {
        if (status){
            drivingImgDete3.setVisibility(View.VISIBLE);
        }else {
            drivingImgDete3.setVisibility(View.INVISIBLE);
        }
    }
    @Override
    public void setVisityGuaranteeSlipImgDete(boolean status) {
        if (status){
            guaranteeSlipImgDete.setVisibility(View.VISIBLE);
        }else {
            guaranteeSlipImgDete.setVisibility(View.INVISIBLE);
        }
    }
    @Override
    public void initViews(Bundle savedInstanceState) {
        // orderNo is null if the caller passed no such extra; it goes unchanged to
        // queryReviewPictures, uploadImages and the success screen.
        orderNo=getIntent().getStringExtra("orderNo");
        setTitle("上传材料");
        findViewById(R.id.rightTex).setVisibility(View.INVISIBLE);

        AppUtils.flushPendingData();
        this.findViewById(R.id.vinHintImg).setOnClickListener(this);
        this.findViewById(R.id.vinHintImg1).setOnClickListener(this);
        this.findViewById(R.id.submitBut).setOnClickListener(this);

        drivingImg= findViewById(R.id.drivingImg);
        drivingImg.setOnClickListener(this);
        drivingImgDete= findViewById(R.id.drivingImgDete);
        drivingImgDete.setOnClickListener(this);

        drivingImg1= findViewById(R.id.drivingImg1);
        drivingImg1.setOnClickListener(this);
        drivingImgDete1= findViewById(R.id.drivingImgDete1);
        drivingImgDete1.setOnClickListener(this);

        drivingImg3= findViewById(R.id.drivingImg3);
        drivingImg3.setOnClickListener(this);
        drivingImgDete3= findViewById(R.id.drivingImgDete3);
        drivingImgDete3.setOnClickListener(this);

        guaranteeSlipImg= findViewById(R.id.guaranteeSlipImg);
        guaranteeSlipImg.setOnClickListener(this);
        guaranteeSlipImgDete= findViewById(R.id.guaranteeSlipImgDete);
        guaranteeSlipImgDete.setOnClickListener(this);
        angel=findViewById(R.id.angel);
        // The File object is made before the folder is deleted, so exists() below sees the state
        // after deletion and mkdirs recreates an empty folder; each visit thus drops earlier
        // camera photos.
        File file = new File(Environment.getExternalStorageDirectory(), "/sdKplus/cache/");
        RecursionDeleteFile(new File(Environment.getExternalStorageDirectory()+ "/sdKplus/cache/"));
        if (!file.exists())
            file.mkdirs();
        // Ends with a slash, so onActivityResult can build the pre-Q capture path as photoSavePath
        // + photoSaveName.
        photoSavePath = Environment.getExternalStorageDirectory() + "/sdKplus/cache/";

        erroTex= findViewById(R.id.erroTex);
        erroImage= findViewById(R.id.erroImage);
        loadBut= findViewById(R.id.loadBut);
        loadBut.setOnClickListener(this);
        erroLin= findViewById(R.id.erroLin);
        scrollView= findViewById(R.id.scrollView);
        scrollView.setVisibility(View.GONE);
        presenter.queryReviewPictures(orderNo);
    }
    @Override
    public void manageErroLin(String status) {
        if (status.equals("1")){
            erroLin.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            erroImage.setImageResource(R.mipmap.icon_empty_networkanomaly);
            erroTex.setText("网络异常");
            loadBut.setVisibility(View.VISIBLE);
        }else{
            erroLin.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        }

    }
    @Override
    public void showDialogHint(int type) {
        // type is used as a drawable resource id for the hint image, not as the 1 or 2 given to
        // presenter.showHintDialog.
        ImageView imageView = (ImageView) DialogHelper.getInstance().showDialog(self, R.layout.dialog_expedite_service_hint,resIds,this,true).findViewById(R.id.hintImage);
        imageView.setImageResource(type);
    }
    /**
     * 照片显示
     */
    @Override
    public ImageView getDrivingImg() {
        return drivingImg;
    }
    @Override
    public ImageView getDrivingImg1() {
        return drivingImg1;
    }
    @Override
    public ImageView getDrivingImg3() {
        return drivingImg3;
    }
    @Override
    public ImageView getGuaranteeSlipImg() {
        return guaranteeSlipImg;
    }
    @Override
    public List<ImageFolderBean> getGalaryList() {
        return galaryList;
    }
    @Override
    public void onClick(View v) {
    // Serves the page, the add-image popup and the hint dialog alike. Image clicks set clickType
    // and leave the choice to the presenter; delete clicks reset that slot to the "+" path with
    // networkPath false and redraw, e.g. drivingImgDete3 resets entry 2.
    switch (v.getId()){
        case R.id.drivingImg:
            clickType=0;
            presenter.onImageClick(galaryList,0);
            break;
        case R.id.drivingImgDete:
            clickType=0;
            galaryList.get(0).setPath("+");
            galaryList.get(clickType).setNetworkPath(false);
            presenter.showImages(galaryList);
            break;
        case R.id.drivingImg1:
            clickType=1;
            presenter.onImageClick(galaryList,1);
            break;
         case R.id.drivingImgDete1:
            clickType=1;
            galaryList.get(1).setPath("+");
             galaryList.get(clickType).setNetworkPath(false);
             presenter.showImages(galaryList);
            break;
        case R.id.drivingImg3:
            clickType=2;
            presenter.onImageClick(galaryList,2);
            break;
        case R.id.drivingImgDete3:
            clickType=2;
            galaryList.get(2).setPath("+");
            galaryList.get(clickType).setNetworkPath(false);
            presenter.showImages(galaryList);
            break;
        case R.id.guaranteeSlipImg:
            clickType=3;
            presenter.onImageClick(galaryList,3);
            break;
        case R.id.guaranteeSlipImgDete:
            clickType=3;
            galaryList.get(3).setPath("+");
            galaryList.get(clickType).setNetworkPath(false);
            presenter.showImages(galaryList);
            break;
        case R.id.loadBut:
            //重新加载数据
            presenter.queryReviewPictures(orderNo);
            break;
        case R.id.vinHintImg:
            presenter.showHintDialog(1);
            break;
        case R.id.vinHintImg1:
            presenter.showHintDialog(2);
            break;
        case R.id.submitBut:
            //提交材料
           presenter.uploadImages(orderNo,galaryList);
            break;
        case R.id.carWashEvaluatePop:
            PopupHelper.getInstance().dismiss();
            break;
        case R.id.glaryTex:
            // Without read permission a rationale dialog runs requestStoragePermissions and the
            // album opens later from onRequestPermissionsResult; the popup closes either way.
            if (ContextCompat.checkSelfPermission(self,Manifest.permission.READ_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED) {
                new PermissionHitDialog(self, () -> requestStoragePermissions()).setStorage(true).showHitDialog();
            } else {
                startFolderListActivity();
            }
            PopupHelper.getInstance().dismiss();
            break;
        case R.id.photoTex:
            // The camera needs both CAMERA and READ_EXTERNAL_STORAGE; lacking either leads through
            // the rationale dialog to request code 3.
            if ((ContextCompat.checkSelfPermission(self,
                    Manifest.permission.CAMERA))!= PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(self, Manifest.permission.READ_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED) {
                new PermissionHitDialog(self, () -> requestCameraPermissions()).setStorage(true).setCamera(true).showHitDialog();
            } else {
                doCarmera();
            }
            PopupHelper.getInstance().dismiss();
            break;
        case R.id.dimssTex:
            PopupHelper.getInstance().dismiss();
            break;
        case R.id.dimssDiaogLin:
        case R.id.dimssDiaog:
            DialogHelper.getInstance().dismiss();
            break;
    }

    }
    /**
     * 请求相机权限与文件读写权限（返回结果在onRequestPermissionsResult方法中）
     */
    private void requestCameraPermissions() {
        String[] perms = new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        ActivityCompat.requestPermissions(self, perms, 3);
    }
    /**
     * 请求文件读写权限（返回结果在onRequestPermissionsResult方法中）
     */
    private void requestStoragePermissions() {
        String[] perms = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        ActivityCompat.requestPermissions(self, perms, 4);
    }
    //申请权限的结果
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0] is checked: CAMERA for code 3, READ_EXTERNAL_STORAGE for code 4,
        // the first entry of each requested array. A null or empty array, as from an interrupted
        // request, counts as denied.
        if(3 == requestCode) {
            if(null != grantResults && grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                doCarmera();
            } else {
                AppUtils.showToast(self, "请在设置权限管理中对该应用授予相机和SD卡读取权限");
            }

        } else if(4 == requestCode) {
            if(null != grantResults && grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startFolderListActivity();
            } else {
                AppUtils.showToast(self, "请在设置权限管理中对该应用授予SD卡读取权限");
            }
        }
    }

    @Override
    public void ExpediteServiceUploadMaterialSucceedAct() {
        // Opens the success screen with the order number, then leaves this screen through
        // onBackPressed.
        Map<String,String> map=new HashMap<>();
        map.put("orderNo",orderNo);
        startActivity(ExpediteServiceUploadMaterialSucceedActivity.class,map);
        this.onBackPressed();
    }

    //删除用户缓存图片
    public  void RecursionDeleteFile(File file) {
        // Deletes depth-first: files at once, directories after their children. A path that does
        // not exist is neither file nor directory and is left alone; a null from listFiles is
        // handled like an empty folder.
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] childFile = file.listFiles();
            if (childFile == null ||childFile.length==0) {
                file.delete();
                return;
            }
            for (File childFiles : childFile) {
                RecursionDeleteFile(childFiles);
            }
            file.delete();
        }
    }
    /**
     * 启动系统相机
     */
    public void doCarmera(){
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // On Q and later the photo goes into a new MediaStore row, and no camera starts if
        // createImageUri returns null. Earlier versions write a file in the cache folder through
        // the app's FileProvider authority, with a new name per capture from rank.
        if (AppUtils.isAndroidQOrLater()){
            Uri uri = createImageUri();
            mCameraUri=uri;
            if(uri!=null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
                //授权给第三方应用程序临时访问的权限
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                self.startActivityForResult(intent, PHOTOTAKE);
            }
        }else {
            rank++;
            photoSaveName = "cameraPhoto" + rank + ".png";
            Uri uri=FileProvider.getUriForFile(this,"com.calvator.car.fileprovider",new File(photoSavePath,photoSaveName));
            intent.putExtra("orientation",0);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
            // Grants the camera app write access to the content Uri so it can save into that file.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, PHOTOTAKE);
        }

    }
    /**
     * 创建拍照用的Uri
     */
    private Uri createImageUri() {
        Uri uri;
        // Picks the external images collection when external storage is mounted, else the internal
        // one; the inserted row is empty, and insert may return null.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            uri =self.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        }else{
            uri=self.getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
        }
        return uri;
    }
    /**
     * 打开相册页面
     */
    public void startFolderListActivity(){
        // Opens Matisse for images only, one selectable item, no capture inside the picker; the
        // result comes back under GLARY. The size filter's last argument is 5 * 1024 * 1024 =
        // 5,242,880 bytes.
        Matisse.from( self)
                .choose(MimeType.ofImage(),false)
                .countable(true)
                .capture(false)
                .captureStrategy(new CaptureStrategy(true,"com.calvator.car.fileprovider","cn"))
                .maxSelectable(1)//最大张数
                .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.size120))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85F)//按比例显示预览图
                .imageEngine(new GlideEngine())
                .showSingleMediaType(true)
                .originalEnable(true)
                .maxOriginalSize(10)
                .autoHideToolbarOnSingleTap(true)
                .setOnCheckedListener(isChecked -> LogUtils.logDebug("onCheck: isChecked=" + isChecked))
                .forResult(GLARY);
    }

    @Override
    public void toUploadBitmapPreviewAct() {
        // Sends only the clicked slot as a one-item list, so position is always 0; "LOOK" is added
        // only when that image's networkPath is true. The preview answers under request code 100.
        ArrayList<ImageFolderBean> listGalary=new ArrayList<>();
        listGalary.add(galaryList.get(clickType));
        Intent intent=new Intent(self, UploadBitmapPreviewActivity.class);
        intent.putExtra("position",0);
        if (galaryList.get(clickType).isNetworkPath()) {
            intent.putExtra("LOOK", "LOOK");
        }
        Bundle bundle=new Bundle();
        bundle.putSerializable("bundle", listGalary);
        intent.putExtra("intent",bundle);
        startActivityForResult(intent,100);
    }
    @Override
    public void showAddImgPop(){
        // The popup is anchored to the angel view, and its clicks come back to onClick through
        // resIds1.
        PopupHelper.getInstance().showPopup(self,R.layout.dialog_car_wash_evaluate,angel,resIds1,this);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case PHOTOTAKE:
                if (resultCode!=RESULT_OK){
                    // Cancelled capture on Q and later: the empty row made by createImageUri is
                    // removed so no blank entry stays in the media store.
                    if (AppUtils.isAndroidQOrLater() && mCameraUri != null) {
                        self.getContentResolver().delete(mCameraUri, null, null);
                        mCameraUri = null;
                    }
                    return;
                }else {
                    // Q and later resolve the MediaStore Uri to a path; earlier versions already
                    // know the file the camera was told to write.
                    if (AppUtils.isAndroidQOrLater()){
                        path = AppUtils.getFilePathFromUri(self,mCameraUri);
                    }else {
                        path = photoSavePath + photoSaveName;
                    }
                    // A result is taken only if the path is non-empty and the file exists;
                    // otherwise a toast reports the failure and the slot stays as it was.
                    if (!TextUtils.isEmpty(path)&&new File(path).exists()){
                        ImageFolderBean imageFolderBean=new ImageFolderBean();
                        imageFolderBean.setPath(path);
                        imageFolderBean.setNetworkPath(false);
                        // remove then add at the same index keeps four entries and replaces the
                        // slot's object, e.g. clickType 1 swaps only the second entry.
                        galaryList.remove(clickType);
                        galaryList.add(clickType,imageFolderBean);
                        presenter.showImages(galaryList);
                    }else {
                        AppUtils.showToast(self,"图片加载失败");
                        System.out.print("2222222222222223333333333");
                        return;
                    }
                }
                break;
            case GLARY:
                if (resultCode!= RESULT_OK){
                    return;
                }else {
                    ArrayList<ImageFolderBean> listGlary=new ArrayList<>();
                    if (AppUtils.isAndroidQOrLater()){
                        // Only the first selection is used, matching maxSelectable(1); Q and later
                        // turn the content Uri into a path, older versions take Matisse's path
                        // result.
                        if (Matisse.obtainResult(data)!=null&&Matisse.obtainResult(data).size()>0){
                            path=AppUtils.getFilePathFromUri(self,Matisse.obtainResult(data).get(0));
                        }
                    }else{
                        if (Matisse.obtainResult(data)!=null&&Matisse.obtainResult(data).size()>0){
                            path=Matisse.obtainPathResult(data).get(0);
                        }
                    }
                    if (!TextUtils.isEmpty(path)&&new File(path).exists()){
                        galaryList.remove(clickType);
                        ImageFolderBean imageFolderBean=new ImageFolderBean();
                        imageFolderBean.setPath(path);
                        listGlary.add(imageFolderBean);
                        listGlary.get(0).setNetworkPath(false);
                        galaryList.add(clickType,listGlary.get(0));
                        presenter.showImages(galaryList);
                    }else {
                        AppUtils.showToast(self,"图片加载失败");
                    }

                }
                break;
            case 100:
                if (resultCode!=100&&data==null){
                    return;
                }else {
                    List<ImageFolderBean> arrayList = (List<ImageFolderBean>) data.getBundleExtra("intent").getSerializable("bundle");
                    // An empty list from the preview means its one image was removed there, so the
                    // slot goes back to "+" as after a delete click; a non-empty list leaves the
                    // slot unchanged.
                    if (arrayList.size() == 0) {
                        galaryList.get(clickType).setPath("+");
                        galaryList.get(clickType).setNetworkPath(false);
                        presenter.showImages(galaryList);
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
