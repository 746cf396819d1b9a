/*
 * Collects the written part of an evaluation: free text with a live character counter, and up to
 * six photos in a horizontal grid whose trailing "+" entry opens the picker. Picked images come
 * back through onPickResult, are compressed off the main thread and replace the "+" entry, which
 * returns while fewer than six photos are held. Submit and skip both build a request from the
 * order given to setOrderInfo and send it, with the photos, through the upload view model. When
 * the keyboard is open, closing or finishing waits until onGlobalLayout reports a zero height.
 */
package evaluate;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.callback2.Callback;
import app.callback2.DismissCallback;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvator.car.CNApplication;
import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.home.res.PushRes;
import com.calvator.car.business.imageselect.activity.UploadBitmapPreviewActivity;
import com.calvator.car.business.imageselect.bean.ImageFolderBean;
import com.calvator.car.business.store.req.EveluteInfReq;
import com.calvator.car.business.store.res.CWLabeRes;
import com.calvator.car.business.store.res.EveluteInfData;
import com.calvator.car.ui.dialog.PermissionHitDialog;
import com.calvator.car.ui.photo.GifSizeFilter;
import com.calvator.car.view.recycleview.YRecyclerView;
import com.lxj.xpopup.core.BasePopupView;
import com.noober.background.view.BLTextView;
import com.umeng.analytics.MobclickAgent;
import com.zhihu.matisse.MimeType;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import app.ui.state.BaseStateView;

import org.byteam.superadapter.SuperViewHolder;

import com.zhihu.matisse.engine.impl.GlideEngine;

import io.reactivex.BackpressureStrategy;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.keyboard.KeyboardUtils;
import app.util.AppUtils;
import app.util.FrescoImageLoader;
import app.util.LogUtils;

import org.byteam.superadapter.SuperAdapter;

import io.reactivex.Flowable;

import top.zibin.luban.Luban;

import app.viewmodel.ViewModels;

/**
 * 填写评价详情
 */
public class AppraiseDetailView extends BaseStateView {
    /**
     * Request code handed to Matisse in openImagePicker; onPickResult returns at once for any
     * other code.
     */
    public static final int REQUEST_PICK_IMAGE = 9;

    private View                          closeView;
    private TextView                      titleView;
    private TextView                      hintView;
    private TextView                      hintSecondView;
    private View                          skipView;
    private EditText                      contentEdit;
    private BLTextView                    submitButton;
    private YRecyclerView                 imageRecycler;

    private SuperAdapter                  imageAdapter;
    /**
     * Grid entries; an entry whose path is "+" is the add-photo slot, kept last, and is left out
     * when photos are uploaded. Each edit here is followed by notifyDataSetHasChanged on the
     * adapter.
     */
    private List<ImageFolderBean>         imageList          = new ArrayList<>();
    private CWLabeRes.CWLabeDataRes labelData;
    private PushRes                 pushRes;
    private EveluteInfReq           evalReq;

    private DismissCallback           dismissListener;
    private Callback                  finishListener;
    /**
     * Photo cap: the "+" slot is added back only while the list holds fewer than this many
     * entries.
     */
    private final int                     maxImages          = 6; // 最大图片数量
    /**
     * Set by showKeyboard and by onGlobalLayout from the reported height; decides whether close,
     * submit and skip act now or wait for the keyboard to go down.
     */
    private boolean keyboardShown = false;
    /**
     * Pending-action flags: set by a click while the keyboard is up, consumed by onGlobalLayout at
     * height 0 so the matching action runs once.
     */
    private boolean         isClickClose = false;
    private boolean         isClickPJ    = false;

    /**
     * Views are bound in the constructor through initView, not in bindViews, which is empty here.
     */
    public AppraiseDetailView(BaseActivity activity, View root, DismissCallback dismissListener, Callback finishListener) {
        super(activity, root);

        this.dismissListener = dismissListener;
        this.finishListener = finishListener;
        initView();
    }

    @Override
    public void bindViews() {
    }

    /**
     * 设置标签配置
     */
    public void setLabelData(CWLabeRes.CWLabeDataRes data) {
        this.labelData = data;
        updateTipViews();
    }

    /**
     * 设置订单信息
     */
    public void setOrderInfo(PushRes push, EveluteInfReq req) {
        this.pushRes = push;
        this.evalReq = req;
    }

    /**
     * 重置输入法状态
     */
    public void resetKeyboard() {
        hideKeyboard();
    }

    /**
     * 初始化视图
     */
    public void initView() {
        skipView = findView(R.id.appraise2_skip);
        imageRecycler = (YRecyclerView) findView(R.id.appraise2_recycler);
        skipView.setOnClickListener(this::onJumpClick);

        closeView = findView(R.id.appraise2_close);
        closeView.setOnClickListener(this::onCloseClick);

        titleView = (TextView) findView(R.id.appraise2_title);
        contentEdit = (EditText) findView(R.id.appraise2_edit);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the edit's full length out of 300, e.g. 12 characters show
                // "12/300".
                hintView.setText(String.format("%s/300", contentEdit.getText().length()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        hintView = (TextView) findView(R.id.appraise2_hint);
        hintSecondView = (TextView) findView(R.id.appraise2_hint1);
        submitButton = (BLTextView) findView(R.id.appraise2_btn);
        submitButton.setOnClickListener(this::onSubmitClick);
        //添加空格子数据
        imageList.add(new ImageFolderBean("+"));
        // The list starts with only the "+" slot, so an empty grid still offers adding a photo;
        // the adapter reaches the enclosing view's state through the static accessors below.
        imageAdapter = new SuperAdapter<ImageFolderBean>(activity, imageList, R.layout.item_appraise_style2_img) {

            @Override
            public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, ImageFolderBean item) {
                SimpleDraweeView img = (SimpleDraweeView) holder.getView(R.id.item_astyle2_img);
                ImageView del = (ImageView) holder.getView(R.id.item_astyle2_del);
                View click = holder.getView(R.id.item_astyle2_click);
                // Holders are reused, so the delete mark's visibility and every listener are reset
                // before this item sets its own.
                del.setVisibility(View.VISIBLE);
                img.setOnClickListener(null);
                del.setOnClickListener(null);
                click.setOnClickListener(null);

                // The "+" slot shows the add icon with no delete mark; a real photo loads from the
                // network or from a local file depending on isFromNet.
                if (TextUtils.equals("+", item.getPath())) {
                    del.setVisibility(View.GONE);
                    FrescoImageLoader.showResource(img, R.mipmap.icon_add_img);
                } else {
                    if (item.isFromNet()) {
                        FrescoImageLoader.showImage(img, item.getPath());
                    } else {
                        FrescoImageLoader.showFileImage(img, item.getPath());
                    }
                }

                img.setOnClickListener((view) -> onImageClick(item, layoutPosition, view));
                // The item_astyle2_click view removes the entry at this position.
                click.setOnClickListener((view) -> onDeleteClick(layoutPosition, view));
            }

            private void onImageClick(ImageFolderBean item, int layoutPosition, View view) {
                // The "+" slot needs both camera and storage-read permission; with both granted
                // the picker opens, otherwise the keyboard is hidden and a hint dialog covering
                // both permissions is shown, with requestCameraPermission as its callback.
                if (TextUtils.equals("+", item.getPath())) {
                    if (ContextCompat.checkSelfPermission(getCameraActivity(AppraiseDetailView.this), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getStorageActivity(AppraiseDetailView.this), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        triggerImagePicker(AppraiseDetailView.this);
                    } else {

                        hideKeyboard();
                        PermissionHitDialog dialog = new PermissionHitDialog(getHitDialogActivity(AppraiseDetailView.this),
                                () -> requestCameraPermission());
                        dialog.setCamera(true).setStorage(true).showHitDialog();
                    }
                } else {
                    // Tapping a photo opens the preview at this position with the whole list, the
                    // "+" entry included when present, wrapped in a serializable bundle.
                    Intent intent = new Intent(getPreviewActivity(AppraiseDetailView.this), UploadBitmapPreviewActivity.class);
                    intent.putExtra("position", layoutPosition);
                    intent.putExtra("v6_1/personcar/del", false);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bundle", (Serializable) getImageList(AppraiseDetailView.this));
                    intent.putExtra("intent", bundle);
                    getStartActivity(AppraiseDetailView.this).startActivity(intent);
                }
            }

            private void requestCameraPermission() {
                // Requests camera plus storage read and write together under request code 3, and
                // shows the settings hint toast straight away rather than after the result.
                ActivityCompat.requestPermissions(getPermissionActivity(AppraiseDetailView.this), new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                AppUtils.showToast(getToastActivity(AppraiseDetailView.this), "请在设置权限管理中对该应用授予相机和SD卡读取权限");
            }

            private void onDeleteClick(int layoutPosition, View view) {
                // Removal is bounded by the list size; then "+" is appended when under six entries
                // and the last entry is not already "+". Example: six photos, delete one, five
                // remain and "+" is added back to make six entries.
                if (layoutPosition < getImageList(AppraiseDetailView.this).size()) {
                    getImageList(AppraiseDetailView.this).remove(layoutPosition);
                }
                if (getImageList(AppraiseDetailView.this).size() < 6) {
                    if (getImageList(AppraiseDetailView.this).size() == 0 || !TextUtils.equals(getImageList(AppraiseDetailView.this).get(getImageList(AppraiseDetailView.this).size() - 1).getPath(), "+")) {
                        getImageList(AppraiseDetailView.this).add(new ImageFolderBean("+"));
                    }
                }
                getImageAdapter(AppraiseDetailView.this).notifyDataSetHasChanged();
            }
        };
        imageRecycler.setOrientation(true);
        imageRecycler.bindAdapter(imageAdapter);

        // Runs before setLabelData can have been called, so here it only hides the title and the
        // second hint.
        updateTipViews();
    }

    /**
     * Each static accessor returns one field of the given instance; the anonymous adapter in
     * initView uses them for the activity, list, adapter and picker.
     */
    public static EditText getContentEdit(AppraiseDetailView page) {
        return page.contentEdit;
    }

    public static TextView getHintView(AppraiseDetailView page) {
        return page.hintView;
    }

    public static BaseActivity getPermissionActivity(AppraiseDetailView page) {
        return page.activity;
    }

    public static BaseActivity getToastActivity(AppraiseDetailView page) {
        return page.activity;
    }

    public static List<ImageFolderBean> getImageList(AppraiseDetailView page) {
        return page.imageList;
    }

    public static SuperAdapter getImageAdapter(AppraiseDetailView page) {
        return page.imageAdapter;
    }

    public static BaseActivity getCameraActivity(AppraiseDetailView page) {
        return page.activity;
    }

    public static BaseActivity getStorageActivity(AppraiseDetailView page) {
        return page.activity;
    }

    public static BaseActivity getHitDialogActivity(AppraiseDetailView page) {
        return page.activity;
    }

    public static void triggerImagePicker(AppraiseDetailView page) {
        page.openImagePicker();
    }

    public static BaseActivity getPreviewActivity(AppraiseDetailView page) {
        return page.activity;
    }

    public static BaseActivity getStartActivity(AppraiseDetailView page) {
        return page.activity;
    }

    /**
     * 更新提示视图
     */
    private void updateTipViews() {
        // Both views start hidden and each is shown only when the tip bean has non-empty text; the
        // H5 content is rendered as HTML.
        titleView.setVisibility(View.GONE);
        hintSecondView.setVisibility(View.GONE);
        if (hintSecondView != null && labelData != null && labelData.getEvaluateTipBean() != null) {
            if (!TextUtils.isEmpty(labelData.getEvaluateTipBean().getH5Content())) {
                hintSecondView.setVisibility(View.VISIBLE);
                hintSecondView.setText(Html.fromHtml(labelData.getEvaluateTipBean().getH5Content()));
            }

            if (!TextUtils.isEmpty(labelData.getEvaluateTipBean().getEvaPopTitle())) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(labelData.getEvaluateTipBean().getEvaPopTitle());
            }
        }
    }

    /**
     * 点击提交按钮
     */
    private void onSubmitClick(View v) {
        MobclickAgent.onEvent(activity,"evaluate_alert_submit");
        // The flag is set before submitting so that, with the keyboard up, onGlobalLayout finishes
        // once it collapses; otherwise the flag is cleared and finish runs now.
        isClickPJ = true;
        submitEvaluate();
        if (keyboardShown) {
            hideKeyboard();
        } else {
            isClickPJ = false;
            notifyFinish();
        }
    }

    /**
     * 提交评价
     */
    private void submitEvaluate() {
        // Needs both the order and the star-step request; without either nothing is sent, yet
        // submit and skip still go on to finish.
        if (pushRes == null || pushRes.getOrderBean() == null || evalReq == null) {
            return;
        }

        // A new request merges shop, order number, service and evaluate type from the order with
        // score and label codes from the star step.
        EveluteInfReq req = new EveluteInfReq();
        PushRes.OrderBean order = pushRes.getOrderBean();
        req.setShopCode(order.getShopCode());
        req.setOrderNo(order.getOrderNo());
        req.setServiceCode(order.getServiceCode());
        req.setScore(evalReq.getScore());
        req.setEvaluateType(order.getEvaluateType());
        req.setLabelCode(evalReq.getLabelCode());

        // Content is trimmed and left unset when blank.
        if (!TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            req.setContent(contentEdit.getText().toString().trim());
        }

        List<String> pictures = null;

        // Skips "+"; with only the slot held, pictures becomes an empty list, and it is null only
        // when imageList is empty.
        if (imageList.size() > 0) {
            pictures = new ArrayList<>();

            for (int i = 0; i < imageList.size(); i++) {
                if (!imageList.get(i).getPath().equals(("+"))) {
                    pictures.add(imageList.get(i).getPath());
                }
            }
        }

        // Sent through UploadViewModel to the save endpoint, expecting an EveluteInfData array
        // back.
        activity.getViewModel(ViewModels.UploadViewModel.class)
                .upload("v6_1/app/file/upload/carwWash/saveEveluteInfo",
                        req,
                        EveluteInfData[].class,
                        pictures, true);
    }

    /**
     * 点击关闭按钮
     */
    private void onCloseClick(View v) {
        // Close follows the same wait-for-keyboard rule as submit, but ends with onDismiss(false)
        // instead of the finish callback.
        isClickClose = true;
        if (keyboardShown) {
            hideKeyboard();
        } else {
            isClickClose = false;
            closeDialog();
        }
    }

    /**
     * 点击跳过
     */
    private void onJumpClick(View v) {
        MobclickAgent.onEvent(activity,"evaluate_alert_jump");
        // Skip sends the same evaluation as submit and differs only in the analytics event.
        isClickPJ = true;
        submitEvaluate();
        if (keyboardShown) {
            hideKeyboard();
        } else {
            isClickPJ = false;
            notifyFinish();
        }
    }


    private void closeDialog() {
        if (dismissListener != null) {
            dismissListener.onDismiss(false);
        }
    }

    /**
     * 弹出键盘
     */
    public void showKeyboard() {
        if (contentEdit != null) {
            // keyboardShown is set before the layout callback confirms a height, so a close or
            // submit right after this waits for the keyboard.
            if (contentEdit.isFocusable()){
                keyboardShown = true;
                KeyboardUtils.showKeyboard(contentEdit,activity);
            }
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        KeyboardUtils.hideKeyboard(contentEdit);
    }

    /**
     * 弹出框布局变化监听
     *
     * @param basePopupView xpopup dialog
     * @param height        高度
     */
    public void onGlobalLayout(BasePopupView basePopupView, int height) {
        LogUtils.logVerbose("---kk--- onGlobalLayout height" + height);
        LogUtils.logVerbose("---kk--- onGlobalLayout isClickClose" + isClickClose);
        LogUtils.logVerbose("---kk--- onGlobalLayout isClickPJ" + isClickPJ);

        // Any positive height counts as the keyboard being shown.
        keyboardShown = height > 0;
        switch (height) {
            case 0:
                // 键盘收起了
                if (isClickClose) {
                    isClickClose = false;
                    // The pending close or finish runs 80 ms later, posted on the edit view rather
                    // than run inside the layout pass.
                    contentEdit.postDelayed(this::closeDialog, 80);
                }
                // 点击评价按钮后键盘收起，通知完成
                if (isClickPJ) {
                    isClickPJ = false;
                    contentEdit.postDelayed(this::notifyFinish, 80);
                }
                break;
            default:
                // 键盘弹出了
                break;
        }
    }

    /**
     * 通知完成
     */
    private void notifyFinish() {
        if (finishListener != null) {
            finishListener.call();
        }
    }

    /**
     * 打开图片选择
     */
    private void openImagePicker() {
        MobclickAgent.onEvent(activity,"evaluate_alert_add_picture");
        //触发选择图片的按钮之前 先隐藏软键盘吧
        hideKeyboard();
        // The selectable count includes the "+" entry: with two photos plus "+" the list has 3
        // entries, so 7 - 3 = 4 may be picked, reaching the cap of six. Images only, with camera
        // capture saved through the app's file provider and a GifSizeFilter applied.
        Matisse.from(activity)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.calvator.car.fileprovider", "cn"))
                .maxSelectable(7 - imageList.size())
                .addFilter(new GifSizeFilter(320, 320, 5242880))
                .gridExpectedSize(activity.getResources().getDimensionPixelSize(R.dimen.size120))
                .restrictOrientation(1)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .setOnSelectedListener((selectedItems, pathList) -> {
                    String message = "onSelected: pathList=" + pathList;
                })
                .showSingleMediaType(true)
                .originalEnable(true)
                .maxOriginalSize(10)
                .autoHideToolbarOnSingleTap(true)
                .setOnCheckedListener((isChecked) -> {
                    LogUtils.logDebug(String.format("onCheck: isChecked=%s", isChecked));
                })
                .forResult(REQUEST_PICK_IMAGE);//(requestCode)
    }

    /**
     * 处理图片选择结果，压缩后加入列表
     */
    public void onPickResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_IMAGE) {
            return;
        }

        switch (resultCode) {
            case Activity.RESULT_OK:
                int index;
                List<String> uriParths = new ArrayList<>();
                // On Android Q or later the picked URIs are resolved to file paths through
                // AppUtils; earlier versions take Matisse's path list directly.
                if (AppUtils.isAndroidQOrLater()) {
                    if (Matisse.obtainResult(data) != null && Matisse.obtainResult(data).size() > 0) {
                        for (index = 0; index < Matisse.obtainResult(data).size(); index++) {
                            uriParths.add(AppUtils.getFilePathFromUri(activity, (Uri) Matisse.obtainResult(data).get(index)));
                        }
                    }
                } else {
                    if (Matisse.obtainResult(data) != null && Matisse.obtainResult(data).size() > 0) {
                        for (index = 0; index < Matisse.obtainResult(data).size(); index++) {
                            uriParths.add(Matisse.obtainPathResult(data).get(index));
                        }
                    }
                }

                // Filled on the main thread with the compressed results and read only by
                // onImagesLoaded.
                List<ImageFolderBean> pathList = new ArrayList<>();
                // The loading shown here is hidden in onImagesLoaded, which both the error and the
                // completion paths call.
                activity.showLoadding();

                // Each path is compressed on the io scheduler; only the first output file of Luban
                // is kept, and a path yielding no files is dropped.
                Flowable.<String>create(e -> {
                    for (int i = 0; i < uriParths.size(); i++) {
                        e.onNext(uriParths.get(i));
                    }

                    e.onComplete();
                }, BackpressureStrategy.ERROR)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .map(this::compressImage)
                        .flatMap(files -> {
                            // 取压缩结果的第一个文件路径
                            if (files != null && files.size() > 0) {
                                return Flowable.just(((File) files.get(0)).getPath());
                            }

                            return Flowable.<String>empty();
                        })
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(path -> {
                            ImageFolderBean bean = new ImageFolderBean();
                            bean.setPath(path);
                            bean.setNetworkPath(false);
                            pathList.add(bean);
                        }, throwable -> {
                            // An error ends the stream, yet photos compressed before it are still
                            // added to the grid.
                            AppUtils.showToast(CNApplication.getInstance(), "图片加载失败");
                            onImagesLoaded(pathList);
                            }, () -> onImagesLoaded(pathList));

                break;
        }
    }

    /**
     * 压缩图片
     */
    private List<File> compressImage(String path) throws Exception {
        // Luban compression limited to 2048 by 2048; a failure throws and reaches the stream's
        // error handler.
        return Luban.with(activity)
                .load(path)
                .setMaxWidth(2048)
                .setMaxHeight(2048)
                .get();
    }

    private void onImagesLoaded(List<ImageFolderBean> pathList) throws Exception {
        activity.hideLoadding();
        // Removes every "+" entry, walking backward so a removal does not shift entries not yet
        // visited; new photos then go after the existing ones.
        for (int i = imageList.size() - 1; i >= 0; i--) {
            ImageFolderBean bean = imageList.get(i);
            if (TextUtils.equals(bean.getPath(), "+")) {
                imageList.remove(bean);
            }
        }

        imageList.addAll(pathList);
        // Example: four photos plus two new ones make six, so no "+" is added and the grid is
        // full.
        if (imageList.size() < maxImages) {
            imageList.add(new ImageFolderBean("+"));
        }

        imageAdapter.notifyDataSetHasChanged();

        // A pick that yields no photo at all shows the failure toast.
        if (pathList.size() == 0) {
            AppUtils.showToast(CNApplication.getInstance(), "图片加载失败");
        }
    }
}
