/*
 * Declares the calls between a picture upload screen and its presenter for an order. The view
 * exposes four image slots, each with an ImageView getter and a matching setVisity...Dete boolean
 * setter, plus its gallery list and hint dialogs. The presenter fills slots from local or network
 * images or a placeholder, runs queryReviewPictures and uploadImages for an order number, and
 * handles image clicks. init and release do nothing here.
 */
package contract;

import android.widget.ImageView;
import com.calvator.car.business.imageselect.bean.ImageFolderBean;
import com.calvator.car.mvp.presenter.BasePresenter;
import java.util.List;
import loading.LoadingView;

/**
 * The view and presenter of one screen (see the presenter and the screen implementing View).
 */
public interface ExpediteServiceUploadMaterialContract {

    interface View extends LoadingView {
        void manageErroLin(String status);

        void ExpediteServiceUploadMaterialSucceedAct();

        /**
         * Hands the presenter the view's current image list.
         */
        List<ImageFolderBean> getGalaryList();

        void showAddImgPop();

        void toUploadBitmapPreviewAct();

        ImageView getDrivingImg();

        void setVisityDrivingImgDete(boolean status);

        ImageView getDrivingImg1();

        void setVisityDrivingImgDete1(boolean status);

        ImageView getDrivingImg3();

        void setVisityDrivingImgDete3(boolean status);

        ImageView getGuaranteeSlipImg();

        void setVisityGuaranteeSlipImgDete(boolean status);

        void showDialogHint(int type);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void onPause();

        public abstract void onResume();

        public abstract void onImageClick(List<ImageFolderBean> gallery, int index);

        public abstract void showImages(List<ImageFolderBean> musterImageList);

        public abstract void showHintDialog(int mRecordType);

        public abstract void setPlaceholderImage(ImageView mImgShow);

        public abstract void loadLocalImage(ImageView mImgShow, ImageFolderBean imageFolderBean);

        public abstract void loadNetworkImage(ImageView mImgShow, ImageFolderBean imageFolderBean);

        public abstract void queryReviewPictures(String orderNo);

        public abstract void uploadImages(String orderNo, final List<ImageFolderBean> galleryImageList);

        /**
         * Works on the list passed in, since it returns nothing.
         */
        public abstract void fillEmptySlots(List<ImageFolderBean> mList);

        @Override
        public void init() {
        }

        @Override
        public void release() {
        }
    }
}
