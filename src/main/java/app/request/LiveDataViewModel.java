/*
 * Holds one MutableLiveData for subclasses and exposes it read-only through getLiveData. postData
 * may be called from any thread, while setData must run on the main thread.
 */
package app.request;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * 持有LiveData的ViewModel基类
 */
public abstract class LiveDataViewModel<T> extends AndroidViewModel {

    public MutableLiveData<T> liveData = new MutableLiveData<>();

    public LiveDataViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<T> getLiveData() {
        return liveData;
    }

    public void postData(T t) {
        liveData.postValue(t);
    }

    public void setData(T t) {
        liveData.setValue(t);
    }

    @Override
    public void onCleared() {
        super.onCleared();
    }
}
