/*
 * Base class for presenters bound to a LoadingView, pairing a weakly held view with request
 * helpers that route server replies back to subclasses. onResult stores the view, checks it and
 * then calls the subclass init; onEmpty calls release and only then drops the reference. Each send
 * method builds an ApiRequest whose callback forwards success to onResponse and failure to
 * handleNetError, which shows a toast and then calls onError. Subclasses override those two hooks
 * and branch on the response class passed with the request. onResult must come first, because the
 * activity given to ApiRequest is read from the stored view.
 */
package com.calvator.car.mvp.presenter;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.callback2.ApiCallback;

import app.network.ApiRequest;

import com.calvator.car.CNApplication;
import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;

import app.presenter.ViewCallback;

import loading.LoadingView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import app.util.AppUtils;
import app.util.LogUtils;

public abstract class BasePresenter<V extends LoadingView> implements ViewCallback<V> {

    /**
     * Thrown by ensureViewAttached when no view reference is held.
     */
    public static class MvpViewNotAttachedException extends RuntimeException {

        public MvpViewNotAttachedException() {
            super("Mvp View Not Attached Exception, please call attachView function first");
        }
    }

    /**
     * Null before onResult and after onEmpty; isViewAttached tests only this field, so a view
     * collected by the garbage collector still counts as attached while getView returns null.
     */
    private WeakReference<V> viewRef;



    @Override
    public void onResult(V result) {
        viewRef = new WeakReference<V>(result);
        // This check always passes here, since viewRef was just assigned, even when result itself
        // is null.
        ensureViewAttached();
        // init runs after the view is stored so subclasses can use getView and getBaseActivity
        // inside it.
        init();
    }

    @Override
    public void onEmpty() {
        // release runs while the view is still reachable, so subclasses can still use
        // getBaseActivity to unregister receivers.
        release();
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public void ensureViewAttached() {
        if (!isViewAttached()) {
            throw new MvpViewNotAttachedException();
        }
    }

    /**
     * Returns the view itself when it is a BaseActivity, the host activity when it is a Fragment,
     * and null when detached, collected or of another type.
     */
    public BaseActivity getBaseActivity() {
        if (viewRef != null) {
            Object obj = viewRef.get();
            if (obj instanceof BaseActivity) {
                return (BaseActivity) obj;
            } else if (obj instanceof Fragment) {
                return (BaseActivity) ((Fragment) obj).getActivity();
            }
        }
        return null;
    }

    public V getView() {
        return viewRef != null ? viewRef.get() : null;
    }

    public boolean isViewAttached() {
        return viewRef != null;
    }

    public void onError(String msg, Class clazz){};

    public void onResponse(String result, Class clazz) {
    }

    public abstract void init();

    public abstract void release();

    /**
     * 请求网络
     */
    public void sendRequest(final Object requestData, final Class resClass, final String path) {

        // Both callbacks check the reference first, so replies that arrive after onEmpty are
        // dropped without touching the view.
        ApiRequest apiRequest = new ApiRequest(new ApiCallback() {
            @Override
            public void onSuccess(String result, int requestCode) {
                if (getViewRef(BasePresenter.this) != null) {
                    //请求正常
                    onResponse(result, resClass);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg, int requestCode) {
                if (getViewRef(BasePresenter.this) != null) {
                    //处理网络异常
                    handleNetError(errMsg, resClass, path);
                }
            }
        },requestData, path,getBaseActivity());
        apiRequest.execute();
    }

    /**
     * Same flow as sendRequest, but the file map is handed to ApiRequest together with the request
     * body.
     */
    public void sendRequestWithFiles(final Object requestData, HashMap<String, File> filePaths, final Class resClass, final String path) {

        ApiRequest apiRequest = new ApiRequest(new ApiCallback() {
            @Override
            public void onSuccess(String result, int requestCode) {
                if (getViewRef(BasePresenter.this) != null) {
                    //请求正常
                    onResponse(result, resClass);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg, int requestCode) {
                if (getViewRef(BasePresenter.this) != null) {
                    //处理网络异常
                    handleNetError(errMsg, resClass, path);
                }
            }
        },requestData,filePaths, path,getBaseActivity());
        apiRequest.execute();
    }

    /**
     * Same flow as sendRequest, with the body given as a key-value map.
     */
    public void sendRequestWithParams(final Map<String, Object> requestData,  final Class resClass, final String path) {

        ApiRequest apiRequest = new ApiRequest(new ApiCallback() {
            @Override
            public void onSuccess(String result, int requestCode) {
                if (getViewRef(BasePresenter.this) != null) {
                    //请求正常
                    onResponse(result, resClass);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg, int requestCode) {
                if (getViewRef(BasePresenter.this) != null) {
                    //处理网络异常
                    handleNetError(errMsg, resClass, path);
                }
            }
        },requestData, path,getBaseActivity());
        apiRequest.execute();
    }

    /**
     * Static accessor used by the anonymous callbacks; it returns the reference object, so the
     * null check tests only detachment.
     */
    public static WeakReference getViewRef(BasePresenter object) {
        return object.viewRef;
    }


    /**
     * Only errMsg reaches here; the error code from onFailure is not passed on.
     */
    public void handleNetError(String msg, Class clazz, String path) {

        LogUtils.logDebug("-------------------------------clazz = " + clazz.getName() + "---msg = " + msg + "---path = " + path );

        // Uses the view's activity for the toast when one is reachable, otherwise the application
        // context, and the same string resource in both cases.
        if(getBaseActivity() != null){
            Toast.makeText(getBaseActivity(),getBaseActivity().getString(R.string.net_disable),Toast.LENGTH_SHORT).show();
        }else{
            AppUtils.showToastRes(CNApplication.getInstance(), R.string.net_disable);
        }

        // onError runs after the toast, so subclass clean-up follows the user message.
        onError(msg, clazz);
    }
}
