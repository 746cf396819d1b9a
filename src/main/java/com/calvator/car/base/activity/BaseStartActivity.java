/*
 * Minimal base built directly on AppCompatActivity that carries only the loading-dialog plumbing.
 * getViewModel attaches one shared observer to a view model's loading LiveData. A true value posts
 * showLoadingDialogTask through TaskExecutor, while false or null posts hideLoadingDialogTask.
 * onDestroy closes any open dialog and clears self.
 */
package com.calvator.car.base.activity;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.calvator.car.util.LoadingDialog;

import app.util.NetworkHelper;
import app.util.TaskExecutor;
import app.util.AppUtils;

import app.request.BaseViewModel;

public class BaseStartActivity extends AppCompatActivity {

    private LoadingDialog loadingDialog;
    private Observer<Boolean> mObserver;
    public Activity self = this;
    private boolean isCancel = true;

    private void showLoadingDialogTask() {
        // Closes any earlier dialog first so only one is shown, and creates none once the activity
        // is finishing.
        closeDialog();
        if (!AppUtils.isActivityFinished(self)) {
            loadingDialog = new LoadingDialog(self);
            loadingDialog.setCancelable(isCancel);
            loadingDialog.show();
        }
    }

    private void hideLoadingDialogTask() {
        closeDialog();
    }

    private void closeDialog() {
        if (loadingDialog != null) {
            loadingDialog.hide();
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void handleLoadingState(Boolean aBoolean) {
        if (aBoolean != null && aBoolean) {
            showLoadding();
        } else {
            hideLoadding();
        }
    }

    public boolean checkNetWork() {
        return NetworkHelper.getInstance().isNetworkConnected(this);
    }

    public <T extends BaseViewModel<?>> T getViewModel(Class<T> viewModelClass) {
        // The observer is created once and attached only when the loading LiveData has no active
        // observer, so repeated lookups of a view model do not double the show and hide calls.
        if (mObserver == null)
            mObserver = aBoolean -> handleLoadingState(aBoolean);
        T aViewModel = new ViewModelProvider(this).get(viewModelClass);
        LiveData<Boolean> loading = aViewModel.getLoading();
        if (!loading.hasActiveObservers()) {
            loading.observe(this, mObserver);
        }
        return aViewModel;
    }

    public synchronized void showLoadding() {
        TaskExecutor.getInstance().executeTask(this::showLoadingDialogTask);
    }

    public synchronized void hideLoadding() {
        TaskExecutor.getInstance().executeTask(this::hideLoadingDialogTask);
    }

    @Override
    public void onDestroy() {
        // The dialog is closed before self is cleared, because the dialog tasks use self as their
        // context.
        super.onDestroy();
        closeDialog();
        self = null;
    }
}
