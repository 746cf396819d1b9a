/*
 * Drives a four-slot review-photo screen with three driving-licence slots (xs_img_01 to 03) and
 * one policy slot (bd_img_01). queryReviewPictures fetches stored picture URLs. onResponse appends
 * one entry per slot to the view's gallery list, using a "+" path to mark an empty slot, then
 * showImages paints each slot. uploadImages checks the gallery, records empty licence slots in
 * imageList as deletions, and compresses only newly picked local files on an io thread, keyed by
 * slot name. submitImageInfo then posts those files with the deletion list, and a successful reply
 * broadcasts an intent and moves the view on.
 */
package app.presenter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.AppUtils;
import app.util.NetworkHelper;

import com.calvator.car.CNApplication;
import com.calvator.car.R;
import com.calvator.car.base.javabean.HttpResHeader;
import com.calvator.car.business.expedite.javabean.req.QueryReviewPictureReq;
import com.calvator.car.business.expedite.javabean.req.ReviewImgInfoReq;
import com.calvator.car.business.expedite.javabean.res.QueryReviewPictureRes;
import com.calvator.car.business.imageselect.bean.ImageFolderBean;

import contract.ExpediteServiceUploadMaterialContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Flowable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import top.zibin.luban.Luban;

public class ReviewImagePresenter extends ExpediteServiceUploadMaterialContract.Presenter {
    /**
     * Slot names (xs_img_01 to 03) found empty at the last uploadImages call. The list is cleared
     * and refilled on each call, then sent as delImg JSON by submitImageInfo, which runs later on
     * the main thread.
     */
    private List<String> imageList = new ArrayList<>();


    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onError(String baseReference, Class jsonClass) {
        super.onError(baseReference, jsonClass);
        getView().hideLoadding();
        // Only a failed picture query sets the view's error state to "1"; a failed upload just
        // hides the loader.
        if (QueryReviewPictureRes.class == jsonClass) {
            getView().manageErroLin("1");
        }
    }

    @Override
    public void onResponse(String baseReference, Class jsonClass) {
        super.onResponse(baseReference, jsonClass);
        getView().hideLoadding();
        if (HttpResHeader.class == jsonClass) {
            HttpResHeader res = AppUtils.fromJson2(baseReference, HttpResHeader.class);
            if (res == null) {
                onError(baseReference, jsonClass);
                return;
            }
            if (res.getResultCode().equals("0000")) {
                AppUtils.showToast(getBaseActivity(), "上传成功");
                // The local broadcast lets any receiver registered with LocalBroadcastManager for
                // this action react before the view advances.
                LocalBroadcastManager.getInstance(getBaseActivity()).sendBroadcast(
                        new Intent(
                                "visibilityUploadDataBut")
                );
                getView().ExpediteServiceUploadMaterialSucceedAct();
            } else {
                AppUtils.showToast(getBaseActivity(), res.getResultDesc());
            }
        } else if (QueryReviewPictureRes.class == jsonClass) {
            QueryReviewPictureRes res = AppUtils.fromJson2(baseReference, QueryReviewPictureRes.class);
            if (res == null) {
                onError(baseReference, jsonClass);
                return;
            }
            if (res.getResultCode().equals("0000")) {
                // An empty string clears the error state before the slots are filled.
                getView().manageErroLin("");
                if (res.getData() == null) {
                    // With no data, every slot becomes a "+" placeholder through fillEmptySlots.
                    fillEmptySlots(getView().getGalaryList());
                } else {
                    // Slots are appended in a fixed order: xs 01, 02, 03, then bd 01, because
                    // showImages and uploadImages address them by index 0 to 3. A filled slot
                    // keeps the server path, flagged as a network path; an empty one gets "+".
                    if (!TextUtils.isEmpty(res.getData().getXs_img_01())) {
                        ImageFolderBean localBean = new ImageFolderBean(res.getData().getXs_img_01());
                        localBean.setNetworkPath(true);
                        getView().getGalaryList().add(localBean);
                    } else {
                        ImageFolderBean localBean = new ImageFolderBean("+");
                        localBean.setNetworkPath(false);
                        getView().getGalaryList().add(localBean);
                    }
                    if (!TextUtils.isEmpty(res.getData().getXs_img_02())) {
                        ImageFolderBean localBean = new ImageFolderBean(res.getData().getXs_img_02());
                        localBean.setNetworkPath(true);
                        getView().getGalaryList().add(localBean);
                    } else {
                        ImageFolderBean localBean = new ImageFolderBean("+");
                        localBean.setNetworkPath(false);
                        getView().getGalaryList().add(localBean);
                    }
                    if (!TextUtils.isEmpty(res.getData().getXs_img_03())) {
                        ImageFolderBean localBean = new ImageFolderBean(res.getData().getXs_img_03());
                        localBean.setNetworkPath(true);
                        getView().getGalaryList().add(localBean);
                    } else {
                        ImageFolderBean localBean = new ImageFolderBean("+");
                        localBean.setNetworkPath(false);
                        getView().getGalaryList().add(localBean);
                    }
                    if (!TextUtils.isEmpty(res.getData().getBd_img_01())) {
                        ImageFolderBean localBean = new ImageFolderBean(res.getData().getBd_img_01());
                        localBean.setNetworkPath(true);
                        getView().getGalaryList().add(localBean);
                    } else {
                        ImageFolderBean localBean = new ImageFolderBean("+");
                        localBean.setNetworkPath(false);
                        getView().getGalaryList().add(localBean);
                    }
                }
                // showImages reads entries 0 to 3, so these four must be the first items in the
                // view's list.
                showImages(getView().getGalaryList());
            } else {
                AppUtils.showToast(getBaseActivity(), res.getResultDesc());
                getView().manageErroLin("1");
            }
        }
    }

    @Override
    public void onImageClick(List<ImageFolderBean> gallery, int index) {
        // A "+" slot opens the add-image popup; any real image opens the preview screen.
        if (gallery.get(index).getPath().equals("+")) {
            getView().showAddImgPop();
        } else {
            getView().toUploadBitmapPreviewAct();
        }
    }

    @Override
    public void showImages(List<ImageFolderBean> musterImageList) {
        // Each slot either shows the placeholder with its view flag set to false, or loads the web
        // path or local file and sets the flag to true. Indexes 0, 1 and 2 map to getDrivingImg,
        // getDrivingImg1 and getDrivingImg3, and index 3 maps to getGuaranteeSlipImg. The list
        // needs at least four entries.
        if (musterImageList.get(0).getPath().equals("+")) {
            setPlaceholderImage(getView().getDrivingImg());
            getView().setVisityDrivingImgDete(false);
        } else {
            if (musterImageList.get(0).isNetworkPath()) {
                loadNetworkImage(getView().getDrivingImg(), musterImageList.get(0));
            } else {
                loadLocalImage(getView().getDrivingImg(), musterImageList.get(0));
            }
            getView().setVisityDrivingImgDete(true);
        }
        if (musterImageList.get(1).getPath().equals("+")) {
            setPlaceholderImage(getView().getDrivingImg1());
            getView().setVisityDrivingImgDete1(false);
        } else {
            if (musterImageList.get(1).isNetworkPath()) {
                loadNetworkImage(getView().getDrivingImg1(), musterImageList.get(1));
            } else {
                loadLocalImage(getView().getDrivingImg1(), musterImageList.get(1));
            }
            getView().setVisityDrivingImgDete1(true);
        }
        if (musterImageList.get(2).getPath().equals("+")) {
            setPlaceholderImage(getView().getDrivingImg3());
            getView().setVisityDrivingImgDete3(false);
        } else {
            if (musterImageList.get(2).isNetworkPath()) {
                loadNetworkImage(getView().getDrivingImg3(), musterImageList.get(2));
            } else {
                loadLocalImage(getView().getDrivingImg3(), musterImageList.get(2));
            }
            getView().setVisityDrivingImgDete3(true);
        }
        if (musterImageList.get(3).getPath().equals("+")) {
            setPlaceholderImage(getView().getGuaranteeSlipImg());
            getView().setVisityGuaranteeSlipImgDete(false);
        } else {
            if (musterImageList.get(3).isNetworkPath()) {
                loadNetworkImage(getView().getGuaranteeSlipImg(), musterImageList.get(3));
            } else {
                loadLocalImage(getView().getGuaranteeSlipImg(), musterImageList.get(3));
            }
            getView().setVisityGuaranteeSlipImgDete(true);
        }
    }

    @Override
    public void showHintDialog(int mRecordType) {
        // Record types 1 and 2 show different hint images; any other value shows nothing.
        if (mRecordType == 1) {
            getView().showDialogHint(R.mipmap.cl_hint_xsz);
        } else if (mRecordType == 2) {
            getView().showDialogHint(R.mipmap.cl_hint_bd);
        }
    }

    @Override
    public void setPlaceholderImage(ImageView mImgShow) {
        // The resource id becomes the path of a res-scheme URI passed to setImageURI.
        mImgShow.setImageURI(new Uri.Builder()
                .scheme("res")
                .path(String.valueOf(R.mipmap.sczphit))
                .build());
    }

    @Override
    public void loadLocalImage(ImageView mImgShow, ImageFolderBean imageFolderBean) {
        mImgShow.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mImgShow.setImageURI(Uri.parse("file://" + imageFolderBean.path));
    }

    @Override
    public void loadNetworkImage(ImageView mImgShow, ImageFolderBean imageFolderBean) {
        mImgShow.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A network path is used as the URI unchanged; an empty path leaves the previous image in
        // place.
        if (!TextUtils.isEmpty(imageFolderBean.path)) {
            mImgShow.setImageURI(Uri.parse(imageFolderBean.path));
        }
    }

    @Override
    public void queryReviewPictures(String orderNo) {

        // Without an order number, no request is made.
        if (TextUtils.isEmpty(orderNo)) {
            AppUtils.showToast(getBaseActivity(), "订单有误");
            return;
        }
        if (NetworkHelper.getInstance().isNetworkConnected(getBaseActivity())) {
            getView().showLoadding();
            QueryReviewPictureReq req = new QueryReviewPictureReq();
            req.setOrderNo(orderNo);
            sendRequest(req,
                    QueryReviewPictureRes.class,
                    "v6_1/app/review/queryReviewPicture");
        } else {
            // When offline, the loader is hidden and the error state is set to "1", the same as a
            // failed query.
            getView().hideLoadding();
            AppUtils.showToast(getBaseActivity(), "请检查网络连接");
            getView().manageErroLin("1");
        }
    }


    /**
     * 上传图片
     *
     * @param galleryImageList
     * @param orderNo
     */
    @Override
    public void uploadImages(String orderNo, final List<ImageFolderBean> galleryImageList) {

        if (TextUtils.isEmpty(orderNo)) {
            AppUtils.showToast(getBaseActivity(), "订单有误");
            return;
        }
        // Cleared first so that deletions from an earlier call do not carry over.
        imageList.clear();

        int missingLicenceCount = 0;
        boolean bdImage = false;

        // Reads exactly slots 0 to 3. A null or "+" licence slot counts as missing and is queued
        // for deletion, while a null or "+" policy slot sets bdImage. For example, [img, "+", img,
        // img] gives a count of 1 and imageList [xs_img_02].
        for (int i = 0; i < 4; i++) {
            ImageFolderBean bean = galleryImageList.get(i);

            if (bean != null) {
                if (i == 3) {
                    if (bean.getPath().equals("+")) {
                        bdImage = true;
                    }
                } else if (bean.getPath().equals("+")) {
                    missingLicenceCount++;
                    imageList.add("xs_img_0" + (i + 1));
                }
            } else {
                if (i == 3) {
                    bdImage = true;
                } else {
                    missingLicenceCount++;
                    imageList.add("xs_img_0" + (i + 1));
                }
            }
        }

        // Two or more missing licence slots block the upload, so at least two of the three must
        // hold an image. For example, ["+", "+", img, img] stops here, and imageList keeps what
        // was collected.
        if (missingLicenceCount >= 2) {
            AppUtils.showToast(getBaseActivity(), "请至少上传2张行驶证照片");
            return;
        }
        // The policy slot must hold an image.
        if (bdImage) {
            AppUtils.showToast(getBaseActivity(), "请上传保单照片");
            return;
        }
        if (NetworkHelper.getInstance().isNetworkConnected(getBaseActivity())) {

            getView().showLoadding();

            // This is always true here, because four entries were just read.
            if (galleryImageList.size() > 0) {
                Flowable.just(galleryImageList)
                        .subscribeOn(Schedulers.io())
                        .map(imageFolderBeans -> {
                            // Builds one entry per gallery item: the file path for a newly picked
                            // local image, and null for network images and placeholders, so
                            // positions follow the slots.
                            List<String> list = new ArrayList<>();
                            if (imageFolderBeans != null) {
                                for (int i = 0; i < imageFolderBeans.size(); i++) {
                                    if (!imageFolderBeans.get(i).isNetworkPath()) {
                                        if (!TextUtils.equals("+", imageFolderBeans.get(i).getPath())) {
                                            list.add(imageFolderBeans.get(i).getPath());
                                        } else {
                                            list.add(null);
                                        }
                                    } else {
                                        list.add(null);
                                    }
                                }
                            }
                            return list;
                        })
                        .map(list -> compressImages(list))
                        .map(list -> {
                            // Keys each non-null entry by the slot file name for its position;
                            // entries past index 3 are ignored.
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i) != null) {
                                    if (i == 0) {
                                        map.put("xs_img_01.png", list.get(i));
                                    } else if (i == 1) {
                                        map.put("xs_img_02.png", list.get(i));
                                    } else if (i == 2) {
                                        map.put("xs_img_03.png", list.get(i));
                                    } else if (i == 3) {
                                        map.put("bd_img_01.png", list.get(i));
                                    }
                                }
                            }
                            return map;
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                map -> submitImageInfo(orderNo, map),
                                throwable -> onUploadError(throwable));
            }
        } else {
            getView().hideLoadding();
            AppUtils.showToast(getBaseActivity(), "请检查网络连接");
        }
    }


    /**
     * 填充空位
     *
     * @param mList
     */
    @Override
    public void fillEmptySlots(List<ImageFolderBean> mList) {
        // Appends four "+" non-network entries, one for each slot that showImages reads.
        ImageFolderBean localBean = new ImageFolderBean("+");
        localBean.setNetworkPath(false);
        ImageFolderBean localBean1 = new ImageFolderBean("+");
        localBean1.setNetworkPath(false);
        ImageFolderBean localBean2 = new ImageFolderBean("+");
        localBean2.setNetworkPath(false);
        mList.add(localBean);
        mList.add(localBean1);
        mList.add(localBean2);
        ImageFolderBean localBean3 = new ImageFolderBean("+");
        localBean3.setNetworkPath(false);
        mList.add(localBean3);
    }

    private List compressImages(List list) throws Exception {
        // Compresses the given paths with Luban, capped at 1024 by 600. The blocking get runs on
        // the io scheduler set in uploadImages.
        return Luban.with(getBaseActivity())
                .load(list)
                .setMaxWidth(1024)
                .setMaxHeight(600)
                .get();
    }


    private void submitImageInfo(String orderNo, HashMap map) throws Exception {

        ReviewImgInfoReq req = new ReviewImgInfoReq();
        req.setOrderNo(orderNo);
        // delImg carries the slot names found empty, as a JSON string.
        req.setDelImg(AppUtils.toJsonString(imageList));

        // Nothing deleted and no new files means nothing has changed. For example, when all four
        // slots already come from the server, both the map and imageList are empty, so only a
        // toast is shown.
        if (imageList.size() == 0 && (map == null || map.size() == 0)) {
            getView().hideLoadding();
            AppUtils
                    .showToast(CNApplication.getInstance(),
                            "暂未做任何修改");
            return;
        }
        // The file map travels with the request, and the reply reaches onResponse as
        // HttpResHeader.
        sendRequestWithFiles(req,
                map,
                HttpResHeader.class,
                "v6_1/app/file/upload/review/reviewImgInfo");
    }

    private void onUploadError(Throwable throwable) throws Exception {
        // Hides the loader and shows a generic failure toast; the throwable itself is not
        // reported.
        getView().hideLoadding();
        AppUtils.showToast(CNApplication.getInstance(), "上传相关资料失败");
    }

}
