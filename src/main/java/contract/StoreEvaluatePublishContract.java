/*
 * Declares the store evaluation publishing contract. The presenter loads label settings, toggles
 * and filters labels by the chosen score, manages the image list with its add button and a maximum
 * count, and publishes the evaluation. The screen keeps the label and image lists and passes them
 * in to each call.
 */
package contract;

import com.calvator.car.business.imageselect.bean.ImageFolderBean;
import com.calvator.car.business.store.res.CWLabeRes;
import com.calvator.car.business.store.res.CWLabelList;
import com.calvator.car.business.store.res.EveluteInfData;
import com.calvator.car.mvp.presenter.BasePresenter;
import java.util.List;
import loading.LoadingView;

/**
 * The view and presenter of one screen (see the presenter and the screen implementing PublishView).
 */
public interface StoreEvaluatePublishContract {

    interface PublishView extends LoadingView {
        void manageErroLin(String typeFlag);

        /**
         * Labels arrive as the whole nested data object of CWLabeRes.
         */
        void getLabels(CWLabeRes.CWLabeDataRes cwLabeDataRes);

        void getEveluteInfData(List<EveluteInfData> eveluteInfDataList);

        void doCarmera();
    }

    abstract class Presenter extends BasePresenter<PublishView> {
        public abstract void loadLabelConfig();

        /**
         * Publishing takes the shop and order codes, type, charge, text, the label list, the image
         * list and the evaluation type all at once.
         */
        public abstract void publishEvaluate(String shopCode, String orderCode, String type, String charge, String content, List<CWLabelList> labelListData, List<ImageFolderBean> imageFolderBeanList, String evaluateType);

        /**
         * Toggles the label at an index in the list passed in.
         */
        public abstract void toggleLabel(List<CWLabelList> labelListData, int position);

        public abstract void onStart();

        /**
         * The add button is managed through the same ImageFolderBean list that holds the images.
         */
        public abstract void addAddButton(List<ImageFolderBean> imageFolderBeanList);

        public abstract void removeAddButtons(List<ImageFolderBean> imageFolderBeanList);

        /**
         * Merges the newly chosen images into the list, with maxMum as the limit.
         */
        public abstract void refreshImageList(List<ImageFolderBean> selectDatas, List<ImageFolderBean> imageFolderBeanList, int maxMum);

        public abstract void removeImage(int position, List<ImageFolderBean> imageFolderBeanList);

        public abstract void openImagePicker(List<ImageFolderBean> imageFolderBeanList, int maxMum);

        /**
         * Filters the full label data into labelListData using the selected score, given as a
         * string.
         */
        public abstract void filterLabelsByScore(List<CWLabelList> labelListData, List<CWLabelList> data, String selectedNumber);

        @Override
        public void init() {
        }

        @Override
        public void release() {
        }
    }
}
