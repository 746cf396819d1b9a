/*
 * Backs a screen for publishing a store evaluation: it loads the label options, keeps the user's
 * label and image choices, and sends the evaluation with compressed images. The image list is
 * shared with the view and uses an entry with path "+" as the add button. addAddButton,
 * removeAddButtons, refreshImageList and removeImage keep that entry at the end of the list, and
 * publishEvaluate skips it. Label choices live in each label's isClick field, changed in place,
 * which publishEvaluate reads to build the comma-separated label codes. Replies reach onResponse,
 * which dispatches on the response class.
 */
package app.presenter;

import android.Manifest;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.calvator.car.R;
import com.calvator.car.business.imageselect.bean.ImageFolderBean;
import com.calvator.car.business.store.req.CWLabelReq;
import com.calvator.car.business.store.req.EveluteInfReq;
import com.calvator.car.business.store.res.CWLabeRes;
import com.calvator.car.business.store.res.CWLabelList;
import com.calvator.car.business.store.res.EveluteInfRes;
import com.calvator.car.ui.dialog.PermissionHitDialog;

import contract.StoreEvaluatePublishContract;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util.AppUtils;
import app.util.LogUtils;
import app.util.NetworkHelper;
import app.util.PrefsUtil;

import top.zibin.luban.Luban;

public class StoreEvaluatePublishPresenter extends StoreEvaluatePublishContract.Presenter {
    @Override
    public void loadLabelConfig() {
        if(NetworkHelper.getInstance().isNetworkConnected(getBaseActivity())){//是否有网络
            getView().showLoadding();
            CWLabelReq cwLabelReq =new CWLabelReq();
            sendRequest(cwLabelReq, CWLabeRes.class,"v6_1/storeEvaluate/getLabelConfigInfo");
        }
        else {
            getView().manageErroLin("1");
            getView().hideLoadding();
            AppUtils.showToast(getBaseActivity(), "请检查网络连接");
        }
    }



    @Override
    public void onError(String msg, Class t_res) {
        super.onError(msg, t_res);
        getView().hideLoadding();

        // Only a failed label-config request sets state "1"; a failed publish just hides loading.
        if(CWLabeRes.class == t_res){
            getView().manageErroLin("1");

        }

    }


    @Override
    public void publishEvaluate(String shopCode, String orderCode, String type, String charge, String content, List<CWLabelList> labelListData, List<ImageFolderBean> imageFolderBeanList, String evaluateType) {
        // The checks run in order: score, then stored userCode, then network. Each failure shows a
        // toast and returns before loading is shown.
        if (TextUtils.isEmpty(charge)) {
            AppUtils.showToast(getBaseActivity(), "请给门店打个分数，说说服务感受");
            return;
        }
        String userCode = PrefsUtil.getString("userCode");
        if (TextUtils.isEmpty(userCode)) {
            AppUtils.showToast(getBaseActivity(), getBaseActivity().getResources().getString(R.string.parameter_wrong));
            return;
        }
        if(NetworkHelper.getInstance().isNetworkConnected(getBaseActivity())) {//是否有网络
            getView().showLoadding();
            EveluteInfReq eveluteInfReq =new EveluteInfReq();
            eveluteInfReq.setUserCode(userCode);
            eveluteInfReq.setShopCode(shopCode);
            eveluteInfReq.setOrderNo(orderCode);
            eveluteInfReq.setServiceCode(type);
            eveluteInfReq.setScore(charge);
            eveluteInfReq.setEvaluateType(evaluateType);

            // Chosen codes are joined with a leading comma that substring(1) drops, so choosing A
            // and C gives ",A,C" and then "A,C". With nothing chosen, labelCode stays unset.
            String str = "";
            for (int i = 0; i < labelListData.size(); i++) {
                if (!TextUtils.isEmpty(labelListData.get(i).getIsClick()) && labelListData.get(i).getIsClick().equals("1")) {
                    str += "," + labelListData.get(i).getLabelCode();
                }
            }
            if (!TextUtils.isEmpty(str)) {
                eveluteInfReq.setLabelCode(str.substring(1));
            }

            HashMap<String, File> fileMap = new HashMap<>();
            if (imageFolderBeanList.size() > 0) {
                for (int i = 0; i < imageFolderBeanList.size(); i++) {
                    // The "+" add-button entry is skipped so it is never compressed or uploaded.
                    if (!imageFolderBeanList.get(i).getPath().equals("+")) {
                        File file = null;
                        try {
                            // Compression runs synchronously through Luban's get(). An IOException
                            // is only printed, which leaves file null for that image.
                            List<File> files = Luban.with(getBaseActivity()).load(imageFolderBeanList.get(i).getPath()).setMaxWidth(2048).setMaxHeight(2048).get();
                            if (files != null && files.size() > 0 && files.get(0) != null) {
                                file = Luban.with(getBaseActivity()).load(imageFolderBeanList.get(i).getPath()).setMaxWidth(2048).setMaxHeight(2048).get().get(0);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // 压缩失败的图片不上传
                        if (file != null) {
                            // Files are keyed by name, so two compressed files with the same name
                            // keep only the last one.
                            fileMap.put(file.getName(), file);
                        }
                    }
                }
            }

            // Content is trimmed before the check, so whitespace-only text is not sent.
            if (!TextUtils.isEmpty(content.trim())) {
                eveluteInfReq.setContent(content.trim());
            }

            sendRequestWithFiles(eveluteInfReq, fileMap, EveluteInfRes.class,"v6_1/app/file/upload/carwWash/saveEveluteInfo");

        } else {
            getView().hideLoadding();
            AppUtils.showToast(getBaseActivity(), "请检查网络连接");
        }
    }



    @Override
    public void toggleLabel(List<CWLabelList> labelListData, int position) {
        // An empty isClick, or any value other than "1", becomes "1", and "1" becomes "0".
        if(TextUtils.isEmpty(labelListData.get(position).getIsClick()) || !labelListData.get(position).getIsClick().equals("1") ){
            labelListData.get(position).setIsClick("1");
        }else{
            labelListData.get(position).setIsClick("0");
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void release() {

    }


    @Override
    public void onResponse(String result, Class t_res) {
        super.onResponse(result, t_res);
        getView().hideLoadding();
        if(CWLabeRes.class == t_res){
            CWLabeRes res=(CWLabeRes)AppUtils.fromJson2(result,CWLabeRes.class);
            if(res == null){
                onError(result,t_res);
                return;
            }
            // On success state "2" is set before the labels reach the view.
            if(res.getResultCode().equals("0000")){
                getView().manageErroLin("2");
                //添加标签数据
                getView().getLabels(res.getData());
            }else{
                getView().manageErroLin("1");
                AppUtils.showToast(getBaseActivity(), res.getResultDesc());
            }
        } else if (EveluteInfRes.class == t_res) {
            EveluteInfRes res = (EveluteInfRes)AppUtils.fromJson2(result, EveluteInfRes.class);
            if (res == null) {
                onError(result, t_res);
                return;
            }
            // On a failed publish the view gets only a toast; getEveluteInfData is not called.
            if (res.getResultCode().equals("0000")) {
                // 回调
                getView().getEveluteInfData(res.getData());

            } else  {
                AppUtils.showToast(getBaseActivity(), res.getResultDesc());
            }
        }
    }

    @Override
    public void addAddButton(List<ImageFolderBean> imageFolderBeanList) {
        ImageFolderBean imageFolderBean = new ImageFolderBean();
        imageFolderBean.setPath("+");
        imageFolderBeanList.add(imageFolderBean);
    }

    @Override
    public void removeAddButtons(List<ImageFolderBean> imageFolderBeanList) {
        // The i-- after each removal keeps the index on the element that shifted into the freed
        // slot, so adjacent "+" entries are all removed.
        for (int i = 0; i < imageFolderBeanList.size(); i++) {
            ImageFolderBean imageFolderBean = imageFolderBeanList.get(i);
            if (imageFolderBean.getPath().equals("+")) {
                imageFolderBeanList.remove(imageFolderBean);
                i--;
            }
        }
    }

    @Override
    public void refreshImageList(List<ImageFolderBean> selectDatas, List<ImageFolderBean> imageFolderBeanList, int maxMum) {

        removeAddButtons(imageFolderBeanList);

        // The add button comes back only when the count differs from maxMum. With maxMum 3, two
        // images give [a, b, +] and three give [a, b, c].
        imageFolderBeanList.addAll(selectDatas);

        if (imageFolderBeanList.size() != maxMum) {
            addAddButton(imageFolderBeanList);
        }
    }

    @Override
    public void removeImage(int position, List<ImageFolderBean> imageFolderBeanList) {
        // 已经添加的图片时，可删除
        imageFolderBeanList.remove(position);

        // After a removal the list ends with "+" again. An empty list becomes [+], and removing b
        // from a full [a, b, c] gives [a, c, +].
        if (imageFolderBeanList.size() == 0) {
            addAddButton(imageFolderBeanList);
        } else {
            // 末尾不是添加按钮时补上
            if (imageFolderBeanList.size() > 0 && !imageFolderBeanList.get(imageFolderBeanList.size() - 1).getPath().equals("+")) {
                addAddButton(imageFolderBeanList);
            }
        }

    }

    // 打开图片选择器
    @Override
    public void openImagePicker(List<ImageFolderBean> imageFolderBeanList, int maxMum) {
        // Counting happens on a copy so the caller's list keeps its "+" entry and only real images
        // count toward maxMum.
        List<ImageFolderBean> imageFolderBeans = new ArrayList<>();
        imageFolderBeans.addAll(imageFolderBeanList);
        for (int i = 0; i < imageFolderBeans.size(); i++) {
            ImageFolderBean imageFolderBean = imageFolderBeans.get(i);
            if (imageFolderBean.getPath().equals("+")) {
                imageFolderBeans.remove(imageFolderBean);
                i--;
            }
        }
        // doCarmera is called only when both the camera and read-storage permissions are granted.
        // Otherwise a PermissionHitDialog is shown, and its callback asks for camera, read and
        // write storage with request code 3.
        if (imageFolderBeans.size() < maxMum) {
            //检查是否有权限
           if(ContextCompat.checkSelfPermission(getBaseActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getBaseActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                //有权限
               getView().doCarmera();
           } else {
                new PermissionHitDialog(getBaseActivity(), () -> {
                    requestCameraPermission();
                }).setCamera(true).setStorage(true).showHitDialog();
           }
        }else {
            AppUtils.showToast(getBaseActivity(),"最多只能选择三张图片");
        }
    }

    // 请求相机和存储权限
    private void requestCameraPermission() {
        //请求权限
        ActivityCompat.requestPermissions(getBaseActivity(), new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
    }

    /**
     * 根据 挑选出来的 标签 标签的评分 依次显示
     * @param labelListData
     */
    @Override
    public void filterLabelsByScore(List<CWLabelList> labelListData, List<CWLabelList> data, String selectedNumber) {
        // data is cleared and refilled with the labels whose score equals selectedNumber. Every
        // label, matched or not, gets isClick "0" on the shared objects, so changing the score
        // drops earlier choices.
        data.clear();
        List<CWLabelList> list = new ArrayList<>();
        list.addAll(labelListData);
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setIsClick("0");
            LogUtils.logInfo("----------------labelListData.get(i).getScore() = "+list.get(i).getScore()+"------selectedNumber = "+selectedNumber);
            if ( list.get(i).getScore().equals(selectedNumber)) {
                data.add(list.get(i));
            }
        }
    }
}
