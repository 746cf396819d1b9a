/*
 * Lets the user rate a finished order, pick labels that match the star score, write a comment and
 * attach up to six photos, then submit it all through the presenter. initViews reads the order
 * extras, wires the views and keeps the form hidden until the presenter calls manageErroLin.
 * onLoadData asks for the label config, which arrives in getLabels, and for banner ads, which
 * arrive in processAD. galaryList is shared by the adapter, the presenter and the result handlers,
 * and it ends with a "+" add-tile entry whenever fewer than maxGalary photos are held. A
 * successful submit arrives in getEveluteInfData, which broadcasts refreshes, opens the success
 * screen and closes this one.
 */
package com.calvator.car.business.store;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.payment.ChannelNavigator;

import app.callback2.DeleteClickListener;

import refresh.DataRefresher;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvator.car.CNApplication;
import com.calvator.car.R;
import com.calvator.car.base.activity.BaseMvpActivity;
import com.calvator.car.business.home.req.GetAdInfoReq;
import com.calvator.car.business.home.res.GetAdInfoRes;
import com.calvator.car.business.imageselect.activity.UploadBitmapPreviewActivity;
import com.calvator.car.business.imageselect.bean.ImageFolderBean;
import com.calvator.car.business.store.adapter.CWEvaluteLabeldapter;
import com.calvator.car.business.store.adapter.GlaryAdapter;
import com.calvator.car.business.store.res.CWLabeRes;
import com.calvator.car.business.store.res.CWLabelList;
import com.calvator.car.business.store.res.EveluteInfData;
import com.calvator.car.ui.dialog.PermissionHitDialog;
import com.calvator.car.ui.photo.GifSizeFilter;
import com.calvator.car.view.RatingBar;
import com.noober.background.view.BLTextView;
import com.stx.xhb.androidx.XBanner;
import com.umeng.analytics.MobclickAgent;
import com.zhihu.matisse.MimeType;

import contract.StoreEvaluatePublishContract;

import com.zhihu.matisse.Matisse;

import app.presenter.StoreEvaluatePublishPresenter;

import com.zhihu.matisse.engine.impl.GlideEngine;

import com.zhihu.matisse.internal.entity.CaptureStrategy;

import display.DensityUtil;

import java.io.File;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.util.PopupHelper;
import app.util.FrescoImageLoader;
import app.util.AppUtils;
import app.util.LogUtils;

import viewmodel.AdViewModels;

/**
 * 洗车评价页面
 */
public class CarWashEvaluateActivity extends BaseMvpActivity<StoreEvaluatePublishContract.PublishView, StoreEvaluatePublishPresenter> implements StoreEvaluatePublishContract.PublishView, View.OnClickListener, DeleteClickListener, AdapterView.OnItemClickListener, RatingBar.OnStarChangeListener, TextWatcher {
    private String shopCode;//商户编号
    private String orderNo;//订单流水号
    private String shopName;//商户名称
    private String doorPhotoUrlImgStr;//门店图片
    private ImageView doorPhotoUrlImg;//门店图片
    private TextView shopNameTex;//商户名称
    private BLTextView submitBut;//提交评价
    private ImageView erroImage;
    private LinearLayout erroLin;
    private TextView erroTex;
    private TextView loadBut;
    private RatingBar ratingBar;
    private GlaryAdapter galaryAdapter;
    private GridView galaryGridView;
    private List<ImageFolderBean> galaryList = new ArrayList<>();
    private GridView evaluateLabelGridView;
    private CWEvaluteLabeldapter evaluteLabeldapter;
    private RelativeLayout angel;
    /**
     * Photo limit: a "+" tile is appended only while galaryList holds fewer entries, and the
     * picker's quota is derived from it.
     */
    private int maxGalary = 6;//最大选择数

    /**
     * Cache directory under external storage, set in initViews; before Android Q camera shots are
     * written here.
     */
    private String photoSavePath;

    /**
     * File name of the latest pre-Q camera shot; doCarmera sets it and onActivityResult joins it
     * with photoSavePath to find the file.
     */
    private String photoSaveName;

    private String path;

    /**
     * Counter that makes each pre-Q camera file name unique for this screen, e.g. the first shot
     * is cameraPhoto1.png and the second cameraPhoto2.png.
     */
    private int rank = 0;
    /**
     * Tip object from the label config, kept only to be forwarded to the success screen.
     */
    private CWLabeRes.EvaluateTipBean mEvaluateTipBean;
    /**
     * Full label list from getLabels; the grid never shows it directly.
     */
    private List<CWLabelList> labeDatas = new ArrayList<>();
    /**
     * Backing list of the label adapter, refilled in place from labeDatas whenever the score
     * changes.
     */
    private List<CWLabelList> seleteLabeDatas = new ArrayList<>();//选择的标签数据
    /**
     * Star score as text, set in OnStarChanged; it stays null until the rating bar reports a
     * change, and is passed as-is to publishEvaluate.
     */
    private String selectedNumbers;
    private ScrollView scrollView;
    private String serviceCode;
    private EditText commentEdt;
    private TextView commentNumTex;
    private String evaluateType;//订单类型（1：洗车）
    /**
     * MediaStore entry created for an Android Q+ capture; it is removed again if the capture is
     * cancelled.
     */
    private Uri mCameraUri;
    private XBanner comment_ad;
    /**
     * Inserts an empty image row into MediaStore, in external storage when it is mounted and
     * otherwise in internal, and returns its content Uri for the camera to write into; insert can
     * return null, which doCarmera checks.
     */
    private Uri createImageUri() {
        Uri imageUri;
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) { // 判断是否有SD卡,优先使用SD卡存储,当没有SD卡时使用手机存储
            imageUri = self.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        } else {
            imageUri = self.getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
        }
        return imageUri;
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_car_wash_evaluate;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (3 == requestCode) {
            // Only the first grant result is checked, so the first permission in the request
            // decides the outcome.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                doCarmera();
            } else {
                AppUtils.showToast(self, "请在设置权限管理中对该应用授予相机和SD卡读取权限");
            }
        } else if (4 == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startFolderListActivity();
            } else {
                AppUtils.showToast(self, "请在设置权限管理中对该应用授予SD卡读取权限");
            }
        }
    }

    /**
     * Passed to PermissionHitDialog as its callback, so the system prompt only appears after the
     * explanation dialog.
     */
    private void requestStoragePermission() {
        // The answer is handled in onRequestPermissionsResult under code 4.
        ActivityCompat.requestPermissions(self, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4);
    }

    @Override
    public StoreEvaluatePublishPresenter initPresenter() {
        return new StoreEvaluatePublishPresenter();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle("评价");
        findViewById(R.id.rightTex).setVisibility(View.INVISIBLE);
        erroLin = findViewById(R.id.erroLin);
        erroImage = findViewById(R.id.erroImage);
        erroTex = findViewById(R.id.erroTex);
        loadBut = findViewById(R.id.loadBut);
        loadBut.setOnClickListener(this);
        orderNo = getString("orderNo");
        shopCode = getString("shopCode");
        shopName = getString("shopName");
        doorPhotoUrlImgStr = getString("doorPhotoUrlImg");
        // Defaults to "1" when the extra is missing, which isXC treats as a car-wash evaluation.
        evaluateType =  getString("evaluateType", "1");
        serviceCode = getString("serviceCode");
        doorPhotoUrlImg = this.findViewById(R.id.refund_apply_img);
        shopNameTex = findViewById(R.id.carwashdetails_shopname);
        if (!TextUtils.isEmpty(doorPhotoUrlImgStr)) {
            doorPhotoUrlImg.setImageURI(Uri.parse(doorPhotoUrlImgStr));
        }
        shopNameTex.setText(AppUtils.nullToEmpty(shopName));
        ratingBar = findViewById(R.id.carwashdetails_ratingbar);
        ratingBar.setFocusable(true);
        ratingBar.setmOnStarChangeListener(this);
        evaluateLabelGridView = findViewById(R.id.evaluateLabelGridView);
        // Bound to seleteLabeDatas, so only labels matching the current score are shown; the grid
        // stays empty until a star is chosen.
        evaluteLabeldapter = new CWEvaluteLabeldapter(seleteLabeDatas, self);
        evaluateLabelGridView.setAdapter(evaluteLabeldapter);
        // The presenter flips the tapped label's state inside seleteLabeDatas; the adapter is then
        // redrawn from that same list.
        evaluateLabelGridView.setOnItemClickListener((parent, view, position, arg3) -> {
            presenter.toggleLabel(seleteLabeDatas, position);
            evaluteLabeldapter.notifyDataSetChanged();
        });
        findViewById(R.id.rightTex).setOnClickListener(this);
        findViewById(R.id.lineView).setVisibility(View.GONE);
        submitBut = findViewById(R.id.submitBut);
        comment_ad = findViewById(R.id.comment_ad);
        submitBut.setOnClickListener(this);
        scrollView = findViewById(R.id.scrollView);
        angel = findViewById(R.id.angel);
        //给GridView设置数据
        galaryGridView = findViewById(R.id.galaryGridView);
        // Seeds the list with the "+" add tile before the adapter is created, so the grid opens
        // with a single add cell.
        presenter.addAddButton(galaryList);
        galaryAdapter = new GlaryAdapter(galaryList, self);
        galaryGridView.setAdapter(galaryAdapter);
        galaryAdapter.setDeleteClickListener(this);
        //清除文件夹中所有的文件使用RecursionDeleteFile 用递归来清楚文件夹中的文件和文件夹（自己定义）
        File file = new File(Environment.getExternalStorageDirectory(), "/sdKplus/cache/");
        // The cache directory is wiped on every opening, so earlier camera files are discarded.
        // RecursionDeleteFile also removes the directory itself, which is why the exists check
        // below recreates it.
        File deleteFile = new File(Environment.getExternalStorageDirectory() + "/sdKplus/cache/");
        RecursionDeleteFile(deleteFile);
        if (!file.exists()) {//目录不存在时创建
            file.mkdirs();
        }
        photoSavePath = Environment.getExternalStorageDirectory() + "/sdKplus/cache/";//保存路径
        galaryGridView.setOnItemClickListener(this);
        // The form stays hidden until manageErroLin reveals it or shows the network error.
        submitBut.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        evaluateLabelGridView.setVisibility(View.GONE);
        commentEdt = findViewById(R.id.commentEdt);
        commentEdt.addTextChangedListener(this);
        commentNumTex = findViewById(R.id.commentNumTex);
        // Observes the ad view model on this activity's lifecycle; the response to the request
        // sent in onLoadData is delivered to onAdInfoLoaded.
        getViewModel(AdViewModels.AdInfoViewModel.class)
                .getResult().observe(this, this::onAdInfoLoaded);
        checkNet();
    }
    /**
     * 广告信息加载完成刷新页面
     *
     * @param getAdInfoRes GetAdInfoRes
     */
    private void onAdInfoLoaded(GetAdInfoRes getAdInfoRes) {
        // A null response is passed on as a null map instead of being dereferenced.
        processAD(getAdInfoRes != null ? getAdInfoRes.getAdveMap() : null);
    }

    /**
     *  广告信息加载完成刷新页面
     *
     * @param adveMapBeanMap 广告信息bean
     */
    private void processAD(Map<String, GetAdInfoRes.AdveMapBean> adveMapBeanMap) {
        // Takes the ad list stored under this fixed slot key; a missing or empty list hides the
        // banner and stops autoplay.
        List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> adveInfoListBeans = GetAdInfoRes.getBean(adveMapBeanMap, "1145");
        if (adveInfoListBeans == null || adveInfoListBeans.size() == 0) {
            comment_ad.setVisibility(View.GONE);
            comment_ad.stopAutoPlay();
        } else {
            if (adveInfoListBeans.get(0) != null) {
                comment_ad.setVisibility(View.VISIBLE);
                GetAdInfoRes.AdveMapBean.AdveInfoListBean adveInfoListBean = adveInfoListBeans.get(0);
                float imageWidth = adveInfoListBean.getAdveSpaceWidth();//图片宽
                float imageHeight = adveInfoListBean.getAdveSpaceHeight();//图片高
                //后台未返回宽高时使用默认值
                if (imageWidth == Integer.MAX_VALUE) {
                    imageWidth = 1035;
                }

                if (imageHeight == Integer.MAX_VALUE) {
                    imageHeight = 280;
                }
                // The banner height keeps the image's aspect ratio at full screen width, e.g. a
                // 1080 px wide screen with the defaults gives 1080 * 280 / 1035 ≈ 292 px.
                comment_ad.getLayoutParams().height = (int) (DensityUtil.getScreenWidth() * (double) imageHeight / imageWidth);
                // Clicks are forwarded with the same list the banner shows, so a position maps
                // straight to its ad.
                comment_ad.setOnItemClickListener((banner, model, view, position) -> onAdBannerClick(adveInfoListBeans, banner, model, view, position));
                comment_ad.loadImage((banner, model, view, position) -> {
                    GetAdInfoRes.AdveMapBean.AdveInfoListBean item = (GetAdInfoRes.AdveMapBean.AdveInfoListBean) model;
                    SimpleDraweeView mImg = (SimpleDraweeView) view;
                    // Remote ads load their image URL; a null item or a local ad shows the bundled
                    // default banner.
                    if (item != null && !item.isLocalAD()) {
                        FrescoImageLoader.showImage(mImg, item.getAdveImgUrl());
                    } else {
                        FrescoImageLoader.showResource(mImg, R.mipmap.icon_indexheadde_defaultbanner);
                    }
                });
                // The indicator and autoplay are used only when there is more than one ad; a
                // single ad stays still.
                comment_ad.setShowIndicatorOnlyOne(adveInfoListBeans.size() > 1);
                comment_ad.setBannerData(R.layout.item_fresco_imageview, adveInfoListBeans);
                if (adveInfoListBeans.size() > 1) {
                    comment_ad.setAutoPlayAble(true);
                } else {
                    comment_ad.setAutoPlayAble(false);
                }
            } else {
                comment_ad.setVisibility(View.GONE);
                comment_ad.stopAutoPlay();
            }
        }
    }

    /**
     * 广告条item点击事件
     * @param beans List
     * @param banner XBanner
     * @param model Object
     * @param view View
     * @param position int
     */
    private void onAdBannerClick(List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> beans, XBanner banner, Object model, View view, int position) {
        // Ignores a position outside the list, so the get calls below cannot go out of range.
        if (position >= beans.size()) {
            return;
        }
        // Sends an analytics event whose name includes the formatted position of the banner that
        // was tapped.
        MobclickAgent.onEvent(self, "evaluate_write_banner_"+AppUtils.formatIndex(position));
        // Navigation is chosen by the ad's channel and link address; the app name is passed as the
        // title.
        ChannelNavigator.navigate(self, beans.get(position), beans.get(position).getChannel()
                , getResources().getString(R.string.app_name), beans.get(position).getLinkAddress());
    }

    @Override
    public void onLoadData() {
        // Loads the label config and requests banner ads without a loading indicator; the ad
        // result reaches processAD through the observer set in initViews.
        presenter.loadLabelConfig();
        getViewModel(AdViewModels.AdInfoViewModel.class)
                .setShowLoading(false)
                .requestPostWithClass("/v6_3/page/getAdInfo",new GetAdInfoReq("PJYM01"), GetAdInfoRes.class);
    }

    @Override
    public void onClick(View v) {
        // Handles the submit and retry buttons and also the popup options listed in resIds, which
        // PopupHelper routes back to this listener.
        switch (v.getId()) {
            case R.id.submitBut:
                MobclickAgent.onEvent(self, "evaluate_submit");
                // Sends the trimmed comment, the current score, the shown labels and the photo
                // list; the presenter decides what to upload.
                presenter.publishEvaluate(shopCode, orderNo, serviceCode, selectedNumbers, commentEdt.getText().toString().trim(), seleteLabeDatas, galaryList, evaluateType);
                break;
            case R.id.carWashEvaluatePop:
                PopupHelper.getInstance().dismiss();
                break;
            case R.id.photoTex:
                // The camera option goes through the presenter with the list and limit; the camera
                // intent itself is started in doCarmera.
                presenter.openImagePicker(galaryList, maxGalary);
                PopupHelper.getInstance().dismiss();
                break;
            case R.id.glaryTex:
                // The gallery needs read access; without it an explanation dialog comes first, and
                // its confirm requests the permission, whose answer arrives under code 4.
                if(ContextCompat.checkSelfPermission(self,Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
                    new PermissionHitDialog(self,this::requestStoragePermission).setStorage(true).showHitDialog();
                }else{
                    startFolderListActivity();
                }
                // The popup is dismissed in every branch, whether or not permission was granted.
                PopupHelper.getInstance().dismiss();
                break;
            case R.id.dimssTex:
                PopupHelper.getInstance().dismiss();

                break;
            case R.id.loadBut:
                // Retry reloads only the label config; the ads are not requested again.
                presenter.loadLabelConfig();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDeleteClicked(int position) {
        // The presenter removes the entry from the same list the adapter holds, so only a redraw
        // is needed afterwards.
        presenter.removeImage(position, galaryList);
        galaryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // An entry whose path is "+" is the add tile and opens the photo-source popup anchored on
        // angel; any other entry opens the preview screen.
        if (galaryList.get(position).getPath().equals("+")) {
            PopupHelper.getInstance().showPopup(self, R.layout.dialog_car_wash_evaluate, angel, resIds, this);
        } else {
            Intent intent = new Intent(self, UploadBitmapPreviewActivity.class);
            intent.putExtra("position", position);
            Bundle bundle = new Bundle();
            // The whole list is serialized so the preview can edit it; its result comes back under
            // request code 100.
            bundle.putSerializable("bundle", (Serializable) galaryList);
            intent.putExtra("intent", bundle);
            self.startActivityForResult(intent, 100);
        }
    }

    /**
     * Request codes for onActivityResult: PHOTOTAKE for camera shots and GLARY for the gallery
     * picker.
     */
    public final static int PHOTOTAKE = 1;//拍照
    public final static int GLARY = 9;//  选择照片

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PHOTOTAKE:
                // A cancelled capture (anything but RESULT_OK) adds nothing.
                if (resultCode != RESULT_OK) {
                    // On Android Q+ the empty MediaStore row inserted before capture is deleted,
                    // so a cancelled shot leaves no blank image behind.
                    if (AppUtils.isAndroidQOrLater() && mCameraUri != null) {
                        self.getContentResolver().delete(mCameraUri, null, null);
                        mCameraUri = null;
                    }
                    return;
                }
                // Q+ resolves a file path from the content Uri; older versions rebuild the path
                // from the cache directory and photoSaveName.
                if (AppUtils.isAndroidQOrLater()) {
                        path= AppUtils.getFilePathFromUri(self,mCameraUri);
                } else {
                    path = photoSavePath + photoSaveName;
                }
                // If the photo file cannot be found, a toast is shown and galaryList is left
                // unchanged.
                if (TextUtils.isEmpty(path) || !new File(path).exists()
                ) {
                    Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
                    System.out.print("2222222222222223333333333");
                    return;
                }
                // The add tile is removed first so the new photo lands at the end; "+" is re-added
                // only below the limit, e.g. 5 photos plus "+" become 6 photos and no tile.
                presenter.removeAddButtons(galaryList);//移除添加更多的标记
                ImageFolderBean xiangji = new ImageFolderBean();
                xiangji.setPath(path);
                galaryList.add(xiangji);
                if (galaryList.size() != maxGalary) {
                    presenter.addAddButton(galaryList);
                }
                galaryAdapter.notifyDataSetChanged();
                break;
            case GLARY://选择照片
                if (resultCode != RESULT_OK) {
                    return;
                }
                // Builds entries for the picked images: Q+ resolves each returned Uri to a path,
                // while older versions read Matisse's path list at the same index.
                List<ImageFolderBean> list = new ArrayList<>();
                String originPath;
                if (AppUtils.isAndroidQOrLater()) {
                    if (Matisse.obtainResult(data) != null && Matisse.obtainResult(data).size() > 0) {
                        ImageFolderBean imageFolderBean;
                        for (int i = 0; i < Matisse.obtainResult(data).size(); i++) {
                             imageFolderBean = new ImageFolderBean();
                             originPath=AppUtils.getFilePathFromUri(self,Matisse.obtainResult(data).get(i));
                            imageFolderBean.setPath(originPath);
                            imageFolderBean.setNetworkPath(false);
                            list.add(imageFolderBean);
                        }
                    }

                } else {
                    if (Matisse.obtainResult(data) != null && Matisse.obtainResult(data).size() > 0) {
                        ImageFolderBean imageBean;
                        for (int j = 0; j < Matisse.obtainResult(data).size(); j++) {
                            imageBean = new ImageFolderBean();
                            imageBean.setPath(Matisse.obtainPathResult(data).get(j));
                            imageBean.setNetworkPath(false);
                            list.add(imageBean);
                        }
                    }
                }
                // 添加更多图片
                if(list.size()==0){
                    // An empty selection shows a toast through the application context and leaves
                    // galaryList unchanged.
                    AppUtils.showToast(CNApplication.getInstance(), "图片加载失败");
                    return;
                }

                // The presenter merges the new images into galaryList with the photo limit.
                presenter.refreshImageList(list, galaryList, maxGalary);
                //刷新适配器
                galaryAdapter.notifyDataSetChanged();
                break;
            case 100:
                if (data == null) {
                    return;
                }
                // The preview returns the edited list in a bundle; it replaces galaryList
                // completely, and "+" is restored while below the limit.
                Bundle bundle = data.getBundleExtra("intent");
                @SuppressWarnings("unchecked") List<ImageFolderBean> list1 = (List<ImageFolderBean>) bundle.getSerializable("bundle");
                galaryList.clear();
                if (list1 != null) {
                    galaryList.addAll(list1);
                }
                if (galaryList.size() != maxGalary) {
                    presenter.addAddButton(galaryList);
                }
                galaryAdapter.notifyDataSetInvalidated();
                break;
            default:
                break;
        }
        // Reached only by branches that do not return early; the early returns above skip this
        // call.
        super.onActivityResult(requestCode, resultCode, data);
    }


    //递归删除所有的文件夹
    public void RecursionDeleteFile(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] childFile = file.listFiles();
            if (childFile == null || childFile.length == 0) {
                file.delete();
                return;
            }
            for (File childfile : childFile) {
                RecursionDeleteFile(childfile);
            }
            file.delete();
        }
    }

    @Override
    public void OnStarChanged(float ratingCount, int position) {
        // Formats with Locale.US symbols and no grouping, so the decimal point is always '.' and
        // trailing zeros vanish, e.g. 4.0 becomes "4" and 4.5 becomes "4.5".
        selectedNumbers = new DecimalFormat("###################.###########", DecimalFormatSymbols.getInstance(Locale.US)).format(ratingCount);
        // The presenter refills seleteLabeDatas from labeDatas for this score; the grid is hidden
        // when no label matches.
        presenter.filterLabelsByScore(labeDatas, seleteLabeDatas, selectedNumbers);
        if (seleteLabeDatas.size() == 0) {
            evaluateLabelGridView.setVisibility(View.GONE);
        } else {
            evaluateLabelGridView.setVisibility(View.VISIBLE);
        }
        evaluteLabeldapter.notifyDataSetChanged();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String commentNum = commentEdt.getText().toString();
        if (commentNum.length() == 0) {
            commentNumTex.setText(String.format("%s/300", 0));
        } else {
            commentNumTex.setText(String.format("%s/300", commentNum.length()));
        }
        if (commentNum.length() >= 300) {
            commentNumTex.setTextColor(getResources().getColor(R.color.cff4c4c));
        } else {
            commentNumTex.setTextColor(getResources().getColor(R.color.c999999));
        }
    }


    @Override
    public void doCarmera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (AppUtils.isAndroidQOrLater()) {
            mCameraUri=createImageUri();
            if(mCameraUri!=null){
                //开启Camera程序，并设置请求码,指定输出的文件位置
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                self.startActivityForResult(intent, PHOTOTAKE);
            }
        } else {
            rank++;
            photoSaveName = "cameraPhoto" + rank + ".png";
            Uri imageUri = FileProvider.getUriForFile(this, "com.calvator.car.fileprovider", new File(photoSavePath, photoSaveName));
            if (Build.VERSION.SDK_INT >= 29) {
                intent.putExtra("orientation", 0);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, PHOTOTAKE);
        }
    }

    //需要添加的view;
    private int[] resIds = {R.id.carWashEvaluatePop, R.id.photoTex, R.id.glaryTex, R.id.dimssTex};

    @Override
    public void getLabels(CWLabeRes.CWLabeDataRes cwLabeDataRes) {
        mEvaluateTipBean = cwLabeDataRes != null ? cwLabeDataRes.getEvaluateTipBean() : null;
        labeDatas.clear();
        if (cwLabeDataRes != null && cwLabeDataRes.getLabelBeans() != null) {
            labeDatas.addAll(cwLabeDataRes.getLabelBeans());
        }
    }

    @Override
    public void getEveluteInfData(List<EveluteInfData> eveluteInfDataList) {
        DataRefresher.refresh();
        DataRefresher.refresh();
        DataRefresher.refresh();
        DataRefresher.refresh();
        MobclickAgent.onEvent(self,"evaluate_success_evaluate");
        LocalBroadcastManager.getInstance(self).sendBroadcast(new Intent("refreshH5"));
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle", (Serializable) eveluteInfDataList);
        bundle.putSerializable("bundle1", mEvaluateTipBean);
        bundle.putSerializable("ARG_0", orderNo);
        startActivity(CarWashEvaluateSucceedActivity.class, bundle);
        AppUtils.addRecord(orderNo);
        LocalBroadcastManager.getInstance(self).sendBroadcast(new Intent("carWashDetailEvaluateSucceedRefresh").putExtra("orderNo", orderNo));
        onBackPressed();
    }

    public boolean isXC() {
        // True for evaluateType "1", including the default used when no extra was passed.
        return TextUtils.equals(evaluateType, "1");
    }

    @Override
    public void manageErroLin(String typeFlag) {
        // "1" means a network failure and shows the error panel with a reload button; any other
        // value hides it and shows the form.
        if (typeFlag.equals("1")) {
            submitBut.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            erroLin.setVisibility(View.VISIBLE);
            erroImage.setImageResource(R.mipmap.icon_empty_networkanomaly);
            erroTex.setText("网络异常");
            loadBut.setText("重新加载");
            loadBut.setVisibility(View.VISIBLE);
        } else {
            erroLin.setVisibility(View.GONE);
            submitBut.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
        }
    }

    public void startFolderListActivity() {
        // Opens an image-only picker with numbered selection and no in-picker capture, limited to
        // the slots left. The picked images come back in onActivityResult under GLARY.
        Matisse.from(self)
                .choose(MimeType.ofImage(),false)
                .countable(true)
                .capture(false)
                .captureStrategy(new CaptureStrategy(true, "com.calvator.car.fileprovider","cn"))
                /*最大照片数量*/
                .maxSelectable(maxGalary + 1 - galaryList.size())
                .addFilter(new GifSizeFilter(320, 320, 5242880))
                .gridExpectedSize(self.getResources().getDimensionPixelSize(R.dimen.size120))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .setOnSelectedListener((selectList, pathList) -> {
                    String tag = "onSelected: pathList=" + pathList;
                }).showSingleMediaType(true).originalEnable(true).maxOriginalSize(10).autoHideToolbarOnSingleTap(true)
                .setOnCheckedListener(isChecked -> LogUtils.logDebug("onCheck: isChecked=" + isChecked))
                .forResult(GLARY);
    }
}
