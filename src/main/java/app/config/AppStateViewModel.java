/*
 * Keeps app-wide state in one lazily created singleton: current city and address, the chosen car,
 * a VIP flag and VIP LiveData, and the feature-switch list held by the switch repository. UI code
 * observes the LiveData fields through a LifecycleOwner while other code writes through the
 * setters, several of which use postValue, so a getter sees the new value only after the main
 * thread dispatches it. The nested VipStateHolder copies every VIP info it stores into the static
 * VipBannerView.vipInfo field, and PreferenceStore exposes one inherited LiveData under three
 * names.
 */
package app.config;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.calvator.car.CNApplication;
import com.calvator.car.business.car.javabean.res.LoveCarData;
import com.calvator.car.business.common.entity.res.SwitAllListResData;
import com.calvator.car.business.user.login.res.IsVIPRRes;

import java.util.List;

import ui.order.VipBannerView;
import repository.Repositories;
import app.request.LiveDataViewModel;
import app.startup.AppInitializer;

public class AppStateViewModel {
    private Repositories.SwitchRepository         repository = new Repositories.SwitchRepository();
    /**
     * CNApplication.getInstance() is read once, when the singleton is first created, so the first
     * getInstance call fixes the Application this store is bound to.
     */
    private PreferenceStore      preferenceStore = new PreferenceStore(CNApplication.getInstance());
    private VipStateHolder                 vipState = new VipStateHolder();
    private MutableLiveData<LoveCarData> loveCarData = new MutableLiveData<>();

    private MutableLiveData<String> cityName = new MutableLiveData<>();
    private MutableLiveData<String> address = new MutableLiveData<>();

    /**
     * vipStatus and vip are kept apart: setVipStatus never changes vip, and setVip never notifies
     * vipStatus observers.
     */
    private MutableLiveData<Boolean> vipStatus = new MutableLiveData<>();
    private boolean vip;

    /**
     * A plain field with no LiveData, so a change reaches no observer and readers must call
     * getPoiName.
     */
    private String poiName = null;

    // Holds the lazily created singleton instance
    public static class InstanceHolder {
        private static final AppStateViewModel instance = new AppStateViewModel();

        private InstanceHolder() {}

        public static AppStateViewModel getInstance() {
            return instance;
        }
    }

    /**
     * The instance is built when InstanceHolder is first initialised, on the first call here, and
     * the JVM runs that initialisation only once even with concurrent callers.
     */
    public static final AppStateViewModel getInstance() {
        return InstanceHolder.getInstance();
    }

    private AppStateViewModel() { vip = false; }

    public String getAddress() {
        return address.getValue();
    }

    public VipStateHolder getVipState() {
        return vipState;
    }

    public void observeCityName(LifecycleOwner owner, Observer<String> observer) {
        cityName.observe(owner, observer);
    }

    public void observeAddress(LifecycleOwner owner, Observer<String> observer) {
        address.observe(owner, observer);
    }

    public LoveCarData getLoveCarData() {
        return loveCarData.getValue();
    }

    public void observeLoveCarData(LifecycleOwner owner, Observer<LoveCarData> observer) {
        loveCarData.observe(owner, observer);
    }

    public void observeVipStatus(LifecycleOwner owner, Observer<Boolean> observer) {
        vipStatus.observe(owner, observer);
    }

    public String getPoiName() {
        return poiName;
    }

    public Repositories.SwitchRepository getRepository() {
        return repository;
    }

    public PreferenceStore getPreferenceStore(){
        return preferenceStore;
    }

    /**
     * Like getPreferenceStore and getUserViewModel, this returns the same PreferenceStore object.
     */
    public PreferenceStore getChannelState() {
        return preferenceStore;
    }

    public PreferenceStore getUserViewModel() {
        return preferenceStore;
    }

    public VipStateHolder getVipViewModel() {
        return vipState;
    }

    public LoveCarData getDefaultCar() {
        return getLoveCarData();
    }

    public boolean isVip() {
        return vip;
    }

    /**
     * Scans the switch list in order and returns isOpen of the first non-null entry with isShowOil
     * set; a missing LiveData, a null or empty list, or no such entry gives false. Example: [null,
     * {showOil=false}, {showOil=true, open=true}] returns true from the third entry, and later
     * entries are never read.
     */
    public boolean isOilOpen() {
        List<SwitAllListResData> switAllListBeanList = null;
        if (repository.getSwitchList() != null) {
            switAllListBeanList = repository.getSwitchList().getValue();
        }
        if (switAllListBeanList != null && switAllListBeanList.size() > 0) {
            for (int i = 0; i < switAllListBeanList.size(); i++) {
                if (switAllListBeanList.get(i) != null) {
                    SwitAllListResData switAllListResData = switAllListBeanList.get(i);
                    if (switAllListResData.isShowOil()) {
                        return switAllListResData.isOpen();
                    }
                }
            }
        }

        return false;
    }

    /**
     * Same scan as isOilOpen, but picks the first non-null entry whose isWz is true.
     */
    public boolean isWzOpen() {
        List<SwitAllListResData> switAllListBeanList = null;
        if (repository.getSwitchList() != null) {
            switAllListBeanList = repository.getSwitchList().getValue();
        }
        if (switAllListBeanList != null && switAllListBeanList.size() > 0) {
            for (int i = 0; i < switAllListBeanList.size(); i++) {
                if (switAllListBeanList.get(i) != null) {
                    SwitAllListResData switAllListResData = switAllListBeanList.get(i);
                    if (switAllListResData.isWz()) {
                        return switAllListResData.isOpen();
                    }
                }
            }
        }

        return false;
    }

    public void updateLocation(String cityName, String location) {
        // Because this uses postValue, getAddress called right after may still return the previous
        // address; a null location is posted unchanged.
        address.postValue(location);

        // A null or empty city name is replaced by the fixed default literal, so this method never
        // posts an empty city.
        if (!TextUtils.isEmpty(cityName)) {
            this.cityName.postValue(cityName);
        } else {
            this.cityName.postValue("上海市");
        }
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void setLoveCarData(LoveCarData data) {
        loveCarData.postValue(data);
    }

    public void setVipStatus(Boolean status) {
        // Unlike the postValue setters here, setValue notifies observers at once and must be
        // called on the main thread.
        vipStatus.setValue(status);
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    /**
     * Replaces the stored car only when none is stored or the incoming car has the same id, so
     * data for a different car is ignored. Example: with stored id 7, data with id 7 is posted,
     * while data with id 8, or null data, leaves the stored car. getValue does not see a value
     * still pending from postValue.
     */
    public void refreshLoveCarData(LoveCarData data) {
        if (loveCarData.getValue() == null) {
            loveCarData.postValue(data);
        } else if (data != null && loveCarData.getValue() != null &&
                TextUtils.equals(data.getId(), loveCarData.getValue().getId())) {
            loveCarData.postValue(data);
        }
    }

    /**
     * The VIP info LiveData comes from VipRepository through getVipInfo, and the setVipInfo
     * override copies each value into the static banner field.
     */
    public static class VipStateHolder extends Repositories.VipRepository {
        public void clearUserVipInfo() {
            // Changes the current value in place, then passes it back through setVipInfo so
            // observers and the banner copy see the change; with no stored value nothing happens.
            IsVIPRRes vipInfo = getVipInfo().getValue();
            if (vipInfo != null) {
                vipInfo.setUserVipInfo(null);
                setVipInfo(vipInfo);
            }
        }

        public void activateVip() {
            // Works on the static banner copy instead of the LiveData and never calls setVipInfo,
            // so nothing is pushed to observers from here; a missing UserVipInfo is created before
            // its state is set to "1".
            IsVIPRRes vipInfo = VipBannerView.vipInfo;
            if (vipInfo != null) {
                IsVIPRRes.UserVipInfo userVipInfo = vipInfo.getUserVipInfo();
                if (userVipInfo == null)
                    userVipInfo = new IsVIPRRes.UserVipInfo();

                userVipInfo.setState("1");
                vipInfo.setUserVipInfo(userVipInfo);
                VipBannerView.vipInfo = vipInfo;
            }
        }

        public void updateUserVipInfo(IsVIPRRes.UserVipInfo userVipInfo) {
            IsVIPRRes vipInfo = getVipInfo().getValue();
            if (vipInfo != null) {
                vipInfo.setUserVipInfo(userVipInfo);
                setVipInfo(vipInfo);
            }

            // Start-up task 15 runs after every call, even when no VIP info was stored.
            AppInitializer.runInitTask(CNApplication.getInstance(),
                    15, null);
        }

        /**
         * Every value stored through this holder, null included, is copied into
         * VipBannerView.vipInfo after the repository stores it.
         */
        @Override
        public void setVipInfo(IsVIPRRes value) {
            super.setVipInfo(value);
            VipBannerView.vipInfo = value;
        }

        public LiveData<IsVIPRRes> getLiveData() {
            return getVipInfo();
        }

        /**
         * Asks the VIP info again through the start-up task that first loaded it.
         */
        public void refresh() {
            AppInitializer.runInitTask(CNApplication.getInstance(), AppInitializer.INIT_VIP_INFO, null);
        }
    }

    /**
     * All three getters return the same inherited liveData, so keyword, channel and user-code
     * observers share one value stream.
     */
    public static class PreferenceStore extends LiveDataViewModel<String> {
        public PreferenceStore(@NonNull Application application) {
            super(application);
        }

        public LiveData<String> getKeywordData() {
            return liveData;
        }

        public LiveData<String> getChannelLiveData() {
            return liveData;
        }

        public LiveData<String> getUserCode() {
            return liveData;
        }
    }
}
