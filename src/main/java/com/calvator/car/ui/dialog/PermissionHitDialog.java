/*
 * Shows a centred XPopup that explains, one row per permission, why the app asks for phone,
 * location, camera or storage access. Callers chain the setters, then call showHitDialog. That
 * method either notifies a listener at once or fills the shared row list and shows this view.
 * onCreate then binds that same list to the RecyclerView, so the rows must be filled before the
 * popup is built. The reject and confirm buttons dismiss and report to the listeners, and a reject
 * with location listed is recorded so that later calls that day skip the popup.
 */
package com.calvator.car.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback2.CancelClickListener;
import app.callback2.ConfirmClickListener;

import com.calvator.car.R;
import com.calvator.car.business.common.entity.PermissonHitBean;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;


import java.util.ArrayList;
import java.util.List;

import com.lxj.xpopup.XPopup;

import app.util.AppHelper;
import app.util.LogUtils;
import app.util.PrefsUtil;

public class PermissionHitDialog extends CenterPopupView {

    /**
     * Row list handed by reference to the adapter in onCreate; showHitDialog clears and refills it
     * before each show.
     */
    private List<PermissonHitBean> data = new ArrayList<>();

    private boolean isPhone;
    private boolean isStorage;
    private boolean isLocation;
    private boolean isCamera;
    /**
     * Set via setCall, this flag only gets showHitDialog past its all-false check; it adds no row,
     * so a call-only request reaches the empty-list branch and confirms.
     */
    private boolean isCall;

    private ConfirmClickListener confirmClickListener;

    private CancelClickListener cancelClickListener;

    /**
     * When true, showHitDialog shows the location row even if a location rejection was recorded
     * today.
     */
    private boolean allowLocationOnce = false;

    private Activity mActivity;

    /**
     * Popup returned by XPopup for the current show, kept so that a later show or onDestroy can
     * tear it down.
     */
    private BasePopupView mXPopup;

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_permission_hint;
    }

    /**
     * Leaves mActivity and both listeners null.
     */
    public PermissionHitDialog(@NonNull @io.reactivex.annotations.NonNull Context context) {
        super(context);
    }

    public PermissionHitDialog setPhone(boolean isPhone) {
        this.isPhone = isPhone;
        return this;
    }

    public PermissionHitDialog setStorage(boolean isStorage) {
        this.isStorage = isStorage;
        return this;
    }

    public PermissionHitDialog setLocation(boolean isLocation) {
        this.isLocation = isLocation;
        return this;
    }

    public PermissionHitDialog setCamera(boolean isCamera) {
        this.isCamera = isCamera;
        return this;
    }

    public PermissionHitDialog setCall(boolean isCall) {
        this.isCall = isCall;
        return this;
    }

    public PermissionHitDialog setLocationAllowOnce(boolean isLocationAllowOnce) {
        this.allowLocationOnce = isLocationAllowOnce;
        return this;
    }

    public PermissionHitDialog(Activity activity, ConfirmClickListener confirmClickListener) {
        super(activity);
        mActivity = activity;
        this.confirmClickListener = confirmClickListener;
    }

    public PermissionHitDialog(Activity activity, ConfirmClickListener confirmClickListener, CancelClickListener cancelClickListener) {
        super(activity);
        mActivity = activity;
        this.confirmClickListener = confirmClickListener;
        this.cancelClickListener = cancelClickListener;
    }


    /**
     * Leaves mActivity and both listeners null, unlike the other Activity constructors.
     */
    public PermissionHitDialog(Activity activity) {
        super(activity);

    }

    /**
     * Reports the same cancel callback as the reject button, but without dismissing or recording a
     * location rejection.
     */
    public void afterClickOutside() {
        if (cancelClickListener != null) {
            cancelClickListener.onCancelClicked();
        }
    }

    /**
     * Besides the base dismiss behaviour, every call reports cancel to the listener.
     */
    @Override
    public void dismissOrHideSoftInput() {
        super.dismissOrHideSoftInput();
        if (cancelClickListener != null) {
            cancelClickListener.onCancelClicked();
        }
    }

    @Override
    public void onCreate() {
        View tvConfirm = findViewById(R.id.tv_confirm);
        View tvReject = findViewById(R.id.tv_reject);
        RecyclerView rvList = findViewById(R.id.rv_list);
        // The layout manager is built from mActivity, which only the two listener constructors
        // set.
        rvList.setLayoutManager(new LinearLayoutManager(mActivity));
        rvList.setAdapter(new PermissionHitAdapter(data));

        tvReject.setOnClickListener(this::onCancelClick);
        tvConfirm.setOnClickListener(this::onConfirmClick);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is cleared before the popup is destroyed. If that popup's own onDestroy
        // re-enters this method, it finds null and stops instead of looping.
        BasePopupView popup = mXPopup;
        mXPopup = null;
        if (popup != null) {
            if (popup.isShow()) {
                popup.onDestroy();
                popup.dismiss();
            }
        }
        mXPopup = null;
    }

    /**
     * The location rejection is recorded only when location was listed.
     */
    private void onCancelClick(View view) {
        dismiss();
        if (cancelClickListener != null) {
            cancelClickListener.onCancelClicked();
        }
        if (isLocation) {
            AppHelper.markLocationPermissionRejected();
        }
    }

    private void onConfirmClick(View view) {
        dismiss();
        if (confirmClickListener != null) {
            confirmClickListener.onConfirmClicked();
        }
    }

    public void showHitDialog() {

        // Any popup still showing from an earlier call is destroyed and dismissed before a new one
        // is built.
        BasePopupView previous = mXPopup;
        if (previous != null) {
            if (previous.isShow()) {
                previous.onDestroy();
                previous.dismiss();
            }
        }
        // With no permission flag set there is nothing to explain, so the confirm listener runs at
        // once and no popup appears.
        if (!isPhone && !isStorage && !isLocation && !isCamera && !isCall) {
            if (confirmClickListener != null) {
                confirmClickListener.onConfirmClicked();
            }
            return;
        }
        if (isLocation) {
            LogUtils.logVerbose("---location---allowLocationOnce=" + allowLocationOnce + ",rejectTime=" + PrefsUtil.getString("last_reject_location_permission"));
        }
        // Example: setLocation(true) with allowLocationOnce false, after a rejection today, calls
        // the cancel listener and returns without a popup; setLocationAllowOnce(true) skips this
        // check.
        if (!allowLocationOnce && isLocation && AppHelper.isLocationPermissionRejectedToday()) {
            if (cancelClickListener != null) {
                cancelClickListener.onCancelClicked();
            }
            return;
        }
        data.clear();

        // Rows are added in a fixed order (phone, location, camera, storage), whatever order the
        // setters were called in.
        if (isPhone) {
            data.add(new PermissonHitBean(R.mipmap.icon_permission_iphone, "设备信息", "用于认证、服务推送、保障账号安全"));
        }
        if (isLocation) {
            data.add(new PermissonHitBean(R.mipmap.icon_permission_location, "位置信息", "您的位置信息将被用于获取周围的门店。"));
        }
        if (isCamera) {
            data.add(new PermissonHitBean(R.mipmap.icon_permission_photo, "拍照", "为了保障正常地使用此功能，需要获取您的拍照权限。"));
        }
        if (isStorage) {
            data.add(new PermissonHitBean(R.mipmap.icon_permission_stoarge, "获得存储空间", "为了保障正常地使用此功能，需要获取文件存储空间权限。"));
        }
        // Reached when only isCall is set, since that flag adds no row.
        if (data.isEmpty()) {
            if (confirmClickListener != null) {
                confirmClickListener.onConfirmClicked();
            }
            return;
        }

        mXPopup = null;

        // The popup cannot be closed by touching outside or pressing back, so only the two buttons
        // end it. isDestroyOnDismiss makes each dismiss destroy it, so every showHitDialog call
        // builds a new one.
        mXPopup = new XPopup.Builder(mActivity).
                dismissOnTouchOutside(false).
                hasShadowBg(false).
                isDestroyOnDismiss(true).
                dismissOnBackPressed(false).
                asCustom(this).show();
    }

    /**
     * Binds each PermissonHitBean to a row showing its icon, title and content.
     */
    public static class PermissionHitAdapter extends RecyclerView.Adapter {

        private List<PermissonHitBean> items;

        public PermissionHitAdapter(List<PermissonHitBean> items) {
            this.items = items;
        }

        @NonNull
        @io.reactivex.annotations.NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull @io.reactivex.annotations.NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.item_permission_hint_dialog, parent, false);
            return new PermissionItemHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull @io.reactivex.annotations.NonNull RecyclerView.ViewHolder holder, int position) {
            // Only holders from onCreateViewHolder are bound; any other holder type is left
            // unchanged.
            if (holder instanceof PermissionItemHolder) {
                PermissonHitBean bean = items.get(position);
                PermissionItemHolder itemHolder = (PermissionItemHolder) holder;
                PermissionItemHolder.getIconView(itemHolder).setImageResource(bean.getIcon());
                PermissionItemHolder.getTitleView(itemHolder).setText(bean.getTitle());
                PermissionItemHolder.getContentView(itemHolder).setText(bean.getContent());
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty rather than failing.
            return items != null ? items.size() : 0;
        }

        public static class PermissionItemHolder extends RecyclerView.ViewHolder {
            private ImageView icon;
            private TextView title;
            private TextView content;

            public PermissionItemHolder(@NonNull @io.reactivex.annotations.NonNull View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.iv);
                title = itemView.findViewById(R.id.tv_title);
                content = itemView.findViewById(R.id.tv_content);
            }

            /**
             * These static accessors expose a given holder's private views to the adapter.
             */
            public static ImageView getIconView(PermissionItemHolder holder) {
                return holder.icon;
            }

            public static TextView getTitleView(PermissionItemHolder holder) {
                return holder.title;
            }

            public static TextView getContentView(PermissionItemHolder holder) {
                return holder.content;
            }
        }
    }
}
