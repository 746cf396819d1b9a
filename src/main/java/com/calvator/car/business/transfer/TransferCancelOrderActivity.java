/*
 * Runs the screen where the user cancels a transfer order, given the order info passed in the
 * extras. The user picks a cancel reason from a list built from TransferReasonViewModel results,
 * which are loaded for the order's state. A checked third-party reason shows an image upload slot,
 * and a checked driver-party reason shows a remark field. The image path lives in mPath, and typed
 * remarks are written back into the reason items; the adapter and the submit step both read these.
 * Pressing cancel checks the input, shows a confirmation whose text depends on the reason type and
 * the hours left, and then sends the request through TransferCancelViewModel, whose result closes
 * the screen.
 */
package com.calvator.car.business.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.byteam.superadapter.SuperViewHolder;
import app.callback2.ResultCallback2;
import app.fragment.ArgumentFragment;
import app.photo.LegacyPhotoPicker;
import app.transfer.TransferCancelViewModel;
import app.transfer.TransferReasonViewModel;
import app.util.AppUtils;
import app.util.DateUtils;
import app.util.FrescoImageLoader;
import app.util.ScrollTextTouchListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvator.car.CNApplication;
import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.base.activity.BaseMVVMActivity;
import com.calvator.car.base.javabean.BaseCheckList;
import com.calvator.car.base.javabean.BaseCheckListData;
import com.calvator.car.business.imageselect.activity.UploadBitmapPreviewActivity;
import com.calvator.car.business.imageselect.bean.ImageFolderBean;
import com.calvator.car.business.transfer.req.CancelOrderReq;
import com.calvator.car.business.transfer.res.CancelReasonRes;
import com.calvator.car.business.transfer.res.TransferOrderInfo;
import com.calvator.car.ui.dialog.CommonDialog;
import com.calvator.car.view.recycleview.YRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.byteam.superadapter.SuperAdapter;

public class TransferCancelOrderActivity extends BaseMVVMActivity
        implements View.OnClickListener {

    /**
     * Bundle key for the serialized TransferOrderInfo; both startActivity overloads write it and
     * initViews reads it.
     */
    public static final String KEY_CANCEL = "KEY_CANCEL";

    /**
     * Holds the reason list together with its checked state; the adapter is built on this object's
     * list, so changes here show up after a notify.
     */
    private BaseCheckListData<CancelReasonRes> mCheckListData = new BaseCheckListData<>();
    private SuperAdapter mSuperAdapter;
    private LegacyPhotoPicker mPhotoProxy;
    private ScrollTextTouchListener mEditTouchHelper;
    private View mTransferCancelorderBtn;
    private TransferOrderInfo mTransferOrderInfo;
    private YRecyclerView mRiderRecyclerview;
    private CancelReasonRes mCancelReasonRes;
    /**
     * Local path of the picked image. It is set by the picker callback and cleared by delete or by
     * an empty preview result; bind, preview, the type "4" check and submit all read it.
     */
    private String mPath;
    /**
     * Set to true only while the selected reason is third-party; submitCancel attaches the image
     * only when this is true.
     */
    private boolean isUpdateImg = false;

    // Picks the confirmation text from the reason type and the hours left until the appointment
    private String getPopupMsg() {
        // Reason types: "1" gives a coupon-based message near the appointment, "2" and "4" depend
        // only on the 3-hour mark, "3" always uses msg3, and any other type uses msg1.
        String reasonType = mCancelReasonRes.getReasonType();
        String msg;

        // A negative value (appointment already passed) counts as under one hour in the type "1"
        // branch.
        double hoursUntil = DateUtils.getHoursUntil(mTransferOrderInfo.getAppointmentTime());
        if ("1".equals(reasonType)) {
            if (hoursUntil > 3.00) {
                msg = getResources().getString(R.string.transfer_cancel_msg1);
            } else {
                // The coupon amount must parse as a number here; Double.parseDouble throws
                // otherwise.
                Double aDouble = Double.parseDouble(mTransferOrderInfo.getCouponAmount());
                // Within one hour the full coupon amount is quoted, otherwise half. For example,
                // coupon "20" at 0.5 h gives 20, and at 2 h or exactly 3 h it gives 10, since only
                // more than 3 h takes the msg1 branch.
                Double v = aDouble / (hoursUntil < 1 ? 1 : 2);
                String s = AppUtils.formatNumber(v + "");
                msg = getResources().getString(R.string.transfer_cancel_msg2, s);
            }
        } else if ("3".equals(reasonType)) {
            msg = getResources().getString(R.string.transfer_cancel_msg3);
        } else if ("4".equals(reasonType) || "2".equals(reasonType)) {
            if (hoursUntil > 3.00) {
                msg = getResources().getString(R.string.transfer_cancel_msg1);
            } else {
                msg = getResources().getString(R.string.transfer_cancel_msg3);
            }
        } else {
            msg = getResources().getString(R.string.transfer_cancel_msg1);
        }
        return msg;
    }

    /**
     * Called by the photo picker with the chosen path; notifying the adapter makes the checked
     * third-party row rebind and show the new image.
     */
    private void updatePath(String s) {
        this.mPath = s;
        if (mSuperAdapter != null) {
            mSuperAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The third argument is the clicked position (see the listener in initViews), and it becomes
     * the checked index.
     */
    private void onReasonSelected(View view, int position, int index) {
        mCheckListData.updateCheckIndex(index);
        mCancelReasonRes = mCheckListData.getT(index);
        if (mCancelReasonRes != null) {
            // If the lookup returns null, the previous isUpdateImg value is kept.
            isUpdateImg = mCancelReasonRes.isThirdPartyReason();
        }
        // Rebinding every row moves the radio icon and shows or hides the upload and remark
        // sections.
        mSuperAdapter.notifyDataSetChanged();
    }

    private void refreshReasonList(List<CancelReasonRes> u) {
        // -1 is passed as the check index; the adapter is then bound again so the list redraws
        // with the new items.
        mCheckListData.updateDatasToBaseCheckList(u, -1);
        mRiderRecyclerview.bindAdapter(mSuperAdapter);
    }

    /**
     * Reacts only to a true result. It raises the refresh flags of the stroke list and order
     * details screens, then leaves and shows a success toast.
     */
    private void onCancelResult(Boolean b) {
        if (b != null && b) {
            MyStrokeActivity.isRefresh = true;
            TransferOrderDetailsActivity.isRefresh = true;
            onBackPressed();
            AppUtils.showToast(CNApplication.getInstance(), "取消订单成功");
        }
    }

    private void submitCancel() {
        CancelOrderReq req = new CancelOrderReq(
                mTransferOrderInfo.getOrderNo(),
                mCancelReasonRes.getRefundCode(),
                mCancelReasonRes.getRemarkTxt());

        // An image left over from a third-party reason is not sent once a different reason is
        // selected.
        String photo = isUpdateImg ? mPath : null;
        // Remark text comes from the reason item itself, which the remark field's watcher keeps up
        // to date.
        getViewModel(TransferCancelViewModel.class).cancelOrder(req, photo);
    }

    public static void startActivity(BaseActivity activity, TransferOrderInfo transferOrderInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_CANCEL, transferOrderInfo);
        activity.startActivity(TransferCancelOrderActivity.class, bundle);
    }

    public static void startActivity(ArgumentFragment fragment, TransferOrderInfo transferOrderInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_CANCEL, transferOrderInfo);
        fragment.startActivity(TransferCancelOrderActivity.class, bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_transfer_cancel_order;
    }

    @Override
    public void initViews(Bundle data) {
        // Without order info the screen leaves at once, and the rest of setup is skipped.
        mTransferOrderInfo = getSerializable(TransferCancelOrderActivity.KEY_CANCEL);
        if (mTransferOrderInfo == null) {
            onBackPressed();
            return;
        }

        setTitle("取消订单");
        // Picker results arrive through updatePath.
        mPhotoProxy = new LegacyPhotoPicker(this, findViewById(R.id.angel), (ResultCallback2<String>) s -> updatePath(s));
        mRiderRecyclerview = findViewById(R.id.transfer_cancelorder_recyclerview);

        mEditTouchHelper = new ScrollTextTouchListener();
        mEditTouchHelper.attach(mRiderRecyclerview);

        mSuperAdapter = new SuperAdapter<BaseCheckList<CancelReasonRes>>(
                this, mCheckListData.getDatas(), R.layout.item_cacel_transfer_order) {

            // Clears the path and swaps in the placeholder directly on this row without notifying
            // the adapter.
            private void onDeleteImage(SuperViewHolder holder, SimpleDraweeView uploadImg, View v) {
                mPath = null;
                holder.setVisibility(R.id.upload_img_del, View.GONE);
                FrescoImageLoader.showResource(uploadImg, R.mipmap.sczphit);
            }

            // Previews the chosen image if there is one, otherwise opens the picker
            private void onUploadImage(View v) {
                // Request code 100 here is the one matched in onActivityResult, where an empty
                // returned list clears the image.
                if (!TextUtils.isEmpty(mPath)) {
                    ArrayList<ImageFolderBean> pictureList = new ArrayList<>();
                    ImageFolderBean imageFolderBean = new ImageFolderBean();
                    imageFolderBean.setPath(mPath);
                    pictureList.add(imageFolderBean);

                    Intent intentPreview = new Intent(self, UploadBitmapPreviewActivity.class);
                    intentPreview.putExtra("position", 0);
                    Bundle bundleObject = new Bundle();
                    bundleObject.putSerializable("bundle", pictureList);
                    intentPreview.putExtra("intent", bundleObject);
                    startActivityForResult(intentPreview, 100);
                } else {
                    MobclickAgent.onEvent(self, "transfer_order_cancel_image");
                    mPhotoProxy.showUploadDialog();
                }
            }

            private void onRemarkFocusChanged(View v, boolean hasFocus) {
                if (hasFocus) {
                    MobclickAgent.onEvent(self, "transfer_order_cancel_input");
                }
            }

            @Override
            public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, final BaseCheckList<CancelReasonRes> item) {
                // Rows are not recycled, so each bound view keeps the listeners and watcher set on
                // it here.
                holder.setIsRecyclable(false);
                CancelReasonRes reasonRes = item.getT();
                holder.setText(R.id.item_order_txt, reasonRes.getRefundName());
                holder.setImageResource(R.id.item_order_rd, !item.isCheck() ?
                        R.mipmap.icon_select_state2 : R.mipmap.icon_select_state1);
                holder.setVisibility(R.id.update_item, item.isCheck() && reasonRes.isThirdPartyReason() ?
                        View.VISIBLE : View.GONE);
                holder.setVisibility(R.id.item_update_remark, item.isCheck() && reasonRes.isDriverPartyReason() ?
                        View.VISIBLE : View.GONE);

                // Unchecked rows only need their label and icon, so the upload and remark wiring
                // below is skipped.
                if (!item.isCheck()) {
                    return;
                }

                if (reasonRes.isThirdPartyReason()) {
                    SimpleDraweeView uploadImg = holder.getView(R.id.upload_img);
                    boolean isExist = !TextUtils.isEmpty(mPath);
                    if (isExist) {
                        FrescoImageLoader.showFileImage(uploadImg, mPath);
                    } else {
                        FrescoImageLoader.showResource(uploadImg, R.mipmap.sczphit);
                    }

                    // The delete button appears only when an image exists.
                    holder.setVisibility(R.id.upload_img_del, isExist ? View.VISIBLE : View.GONE);
                    holder.setOnClickListener(R.id.upload_img_del, (view) -> onDeleteImage(holder, uploadImg, view));
                    holder.setOnClickListener(R.id.upload_img, v -> onUploadImage(v));
                } else if (reasonRes.isDriverPartyReason()) {
                    // Driver-party reasons collect free text, stored on the reason item so
                    // submitCancel can read it.
                    final EditText paramsEdit = (EditText) holder.getView(R.id.update_remark_txt);

                    // Drop the watcher left from an earlier bind before adding a new one
                    if (paramsEdit.getTag() instanceof TextWatcher) {
                        paramsEdit.removeTextChangedListener((TextWatcher) paramsEdit.getTag());
                    }
                    // Keep the list from stealing touches while the remark field is scrolled
                    paramsEdit.setOnTouchListener((v, event) -> {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                        } else if (MotionEvent.ACTION_UP == event.getAction()) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        return false;
                    });
                    TextWatcher mInputTextWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count,
                                                      int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before,
                                                  int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Writes into the item at the position captured when this row was
                            // bound.
                            mCheckListData.getT(layoutPosition).setRemarkTxt(s.toString());
                        }
                    };
                    paramsEdit.addTextChangedListener(mInputTextWatcher);
                    // The tag keeps this watcher so the next bind of the same view can remove it.
                    paramsEdit.setTag(mInputTextWatcher);

                    // The watcher is already attached, so restoring the stored remark fires it
                    // once and writes the same text back.
                    paramsEdit.setText(reasonRes.getRemarkTxt());
                    paramsEdit.setOnFocusChangeListener(
                            (v, hasFocus) -> onRemarkFocusChanged(v, hasFocus));
                }
            }
        };

        // The listener passes (view, viewType, position); onReasonSelected takes the position as
        // its index.
        mSuperAdapter.setOnItemClickListener((view, viewType, position) -> onReasonSelected(view, viewType, position));
        // The list does not scroll on its own.
        mRiderRecyclerview.setCanScroll(false);
        mRiderRecyclerview.configure();
        mRiderRecyclerview.bindAdapter(mSuperAdapter);

        mTransferCancelorderBtn = findViewById(R.id.transfer_cancelorder_btn);
        mTransferCancelorderBtn.setOnClickListener(this);

        checkNet();
    }

    @Override
    public void onLoadData() {
        // Reasons depend on the order's state; the result goes to refreshReasonList through
        // observe.
        getViewModel(TransferReasonViewModel.class).loadReasons(mTransferOrderInfo.getState());
    }

    @Override
    public void observe() {
        getViewModel(TransferReasonViewModel.class).getResult()
                .observe(this, u -> refreshReasonList(u));

        getViewModel(TransferCancelViewModel.class).getResult()
                .observe(this, b -> onCancelResult(b));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Back from the image preview; an empty list means the image was removed
            case 100:
                // "&&" let a cancelled preview (no data) through to data.getBundleExtra: either one ends here.
                if (resultCode != 100 || data == null) {
                    return;
                }
                Bundle bundle = data.getBundleExtra("intent");
                List<ImageFolderBean> images = (List<ImageFolderBean>) bundle.getSerializable("bundle");
                // A non-empty list leaves mPath unchanged.
                if (images.size() == 0) {
                    mPath = null;
                    if (mSuperAdapter != null) {
                        mSuperAdapter.notifyDataSetHasChanged();
                    }
                }
                break;
            default:
                break;
        }
        // Every result that is not returned early is also forwarded to the photo picker so it can
        // finish its own capture or pick flows. Early returns in case 100 skip this call.
        mPhotoProxy.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.transfer_cancelorder_btn) {
            MobclickAgent.onEvent(self, "transfer_order_cancel_cancel");

            // Both the order and a selected reason are required; otherwise a toast asks the user
            // to choose a reason.
            if (mTransferOrderInfo != null && mCancelReasonRes != null) {
                // Reason type "4" cannot proceed without an image; other types go straight to the
                // confirmation.
                if ("4".equals(mCancelReasonRes.getReasonType()) && TextUtils.isEmpty(mPath)) {
                    AppUtils.showToast(CNApplication.getInstance(),
                            getResources().getString(R.string.transfer_cancel_msg4));
                } else {
                    // submitCancel runs only if the user confirms the dialog.
                    CommonDialog.showCancelDialog(getPopupMsg(), self, () -> submitCancel());
                }
            } else {
                AppUtils.showToast(CNApplication.getInstance(), "请选择取消原因");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The picker is created only after the order check in initViews, so it can still be null
        // here.
        if (mPhotoProxy != null) {
            mPhotoProxy.release();
        }
    }

}
