/*
 * Collects the extra licence details needed for a violation substitute order: three licence number
 * fields, a contact name and phone, and up to four photos in two pairs. On open it fills the form
 * from the first stored UserViolationInfo row, then a check request whose response decides,
 * through showHintData, which rows are shown and how long each number must be. Photo taps open one
 * of two PhotoPicker instances or a preview screen, and onActivityResult routes the result back
 * using flags set by the tap. submit validates against the same response and uploads; on success
 * the stored row is replaced with what was sent.
 */
package com.calvator.car.business.violation.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvator.car.CNApplication;
import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.base.activity.BaseMVVMActivity;
import com.calvator.car.business.imageselect.activity.UploadBitmapPreviewActivity;
import com.calvator.car.business.imageselect.bean.ImageFolderBean;
import com.calvator.car.business.violation.entity.req.SubstituteCheckReq;
import com.calvator.car.business.violation.entity.req.SubstituteUploadMaterialReq;
import com.calvator.car.business.violation.entity.res.SubstituteCheckRes;
import com.calvator.car.db.UserViolationInfo;
import com.calvator.car.ui.dialog.CommonDialog;
import com.umeng.analytics.MobclickAgent;

import app.dialog.CustomerServiceCaller;
import app.photo.PhotoPicker;
import app.util.CooldownTimer;
import app.util.FrescoImageLoader;
import app.util.AppUtils;
import app.violation.ViolationDialogs;
import viewmodel.SubstituteViewModels;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class ViolationAddMaterialActivity extends BaseMVVMActivity implements View.OnClickListener {
    /**
     * Created on the first tap of the submit button; a tap that lands while it reports a cooldown
     * is dropped before submit runs.
     */
    private CooldownTimer mNoFastClickUtils;
    /**
     * Each EditText and image view here is found in initViews, and many get this activity as their
     * click listener, so onClick dispatches on the view id.
     */
    private EditText addMaterialEdit1;
    private View addMaterialImg1;
    private EditText addMaterialEdit2;
    private View addMaterialImg2;
    private EditText addMaterialEdit3;
    private EditText addMaterialEdit3_1;
    private EditText addMaterialEdit3_2;
    private View addMaterialImg3;
    private View addMaterialImg3_1;
    private View addMaterialImg4_1;
    private SimpleDraweeView addMaterialSimple1;
    private SimpleDraweeView addMaterialSimple2;
    private ImageView addMaterialImg4;
    private ImageView addMaterialImg5;
    private LinearLayout add_material_layout1;
    private LinearLayout add_material_layout2;
    private LinearLayout add_material_layout3;
    private RelativeLayout add_material_layout4;
    private RelativeLayout add_material_layout5;
    private LinearLayout add_material_name;
    private LinearLayout add_material_phone;
    private TextView add_material_layout4_text;
    private SimpleDraweeView addMaterialSimple5_1;
    private SimpleDraweeView addMaterialSimple5_2;
    private ImageView addMaterialImg4_4;
    private ImageView addMaterialImg5_5;
    private TextView add_material_layout5_text;
    private TextView violationPaysuccessfulBtn2;

    /**
     * File paths for the four photo slots: mPath1 and mPath2 belong to addMaterialSimple1 and
     * addMaterialSimple2, mPath1_1 and mPath2_2 to addMaterialSimple5_1 and addMaterialSimple5_2.
     * An empty or null path means the slot has no photo, and submit checks exactly that.
     */
    private String mPath1;
    private String mPath2;
    private String mPath1_1;
    private String mPath2_2;
    /**
     * mPhotoProxy serves the addMaterialSimple1/2 slots and mPhotoProxy11 the
     * addMaterialSimple5_1/5_2 slots. Each reports back the view id it was opened with, so its
     * handlers can tell which of their two slots to fill.
     */
    private PhotoPicker mPhotoProxy;
    private PhotoPicker mPhotoProxy11;
    /**
     * Holds the stored row used to prefill the form. The photo display helpers write into it, but
     * the database copy is only replaced in onUploadResult.
     */
    private UserViolationInfo mUserViolationInfo;
    private String PlateNumber;
    private String OrderNo;
    private SubstituteCheckRes mSubstituteCheckRes;
    /**
     * Built by submit and kept so onUploadResult can store exactly the values that were sent, not
     * whatever the fields hold by then.
     */
    private SubstituteUploadMaterialReq req;
    /**
     * Null until a photo slot is tapped. isCheckDriving is true for the addMaterialSimple1/2 slots
     * and false for the 5_1/5_2 slots, and picks which picker receives onActivityResult.
     * isCheckDrivingFront and isCheckDriver record which side of each pair was sent to the
     * preview, so an emptied preview clears the right slot.
     */
    private Boolean isCheckDrivingFront = null;
    private Boolean isCheckDriver = null;
    private Boolean isCheckDriving = null;

    /**
     * Passes the plate and order numbers under ARG_1 and ARG_2; initViews reads them back under
     * the same keys. Does nothing when activity is null.
     */
    public static void startActivity(BaseActivity activity, String PlateNumber, String OrderNo) {

        if (activity != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("ARG_1", PlateNumber);
            bundle.putSerializable("ARG_2", OrderNo);
            activity.startActivity(ViolationAddMaterialActivity.class, bundle);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_violation_add_material;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        setTitle("补充资料");
        setBgWhite();

        // Starts with an empty object so the photo helpers have a row to write into even when the
        // local table is empty. Only the first stored row is used when several exist.
        mUserViolationInfo = new UserViolationInfo();
        List<UserViolationInfo> userViolationInfos = LitePal.findAll(UserViolationInfo.class);

        if (userViolationInfos != null && userViolationInfos.size() > 0 && userViolationInfos.get(0) != null) {
            mUserViolationInfo = userViolationInfos.get(0);
        }

        // Both pickers anchor to the same view. Each gets a path-only callback and a path-plus-Uri
        // callback, and which one fires depends on the picker.
        mPhotoProxy = new PhotoPicker(this, findViewById(com.calvator.car.R.id.angel), (id, path) -> onPhotoPicked(id, path));
        mPhotoProxy.setListener((id, path, uri) -> onPhotoPickedByUri(id, path, uri));

        mPhotoProxy11 = new PhotoPicker(this, findViewById(com.calvator.car.R.id.angel), (id, path) -> onDriverPhotoPicked(id, path));
        mPhotoProxy11.setListener((id, path, uri) -> onDriverPhotoPickedByUri(id, path, uri));

        PlateNumber = getString("ARG_1");
        OrderNo = getString("ARG_2");

        // The right-hand title button opens the customer service call dialog instead of leaving
        // the page.
        mTitleUtil.setRightClickListener(v -> onTitleBackClick(v));

        addMaterialEdit1 = findViewById(com.calvator.car.R.id.add_material_edit1);

        addMaterialImg1 = findViewById(com.calvator.car.R.id.add_material_img1);
        addMaterialImg1.setOnClickListener(this);
        addMaterialEdit2 = findViewById(com.calvator.car.R.id.add_material_edit2);

        addMaterialImg2 = findViewById(com.calvator.car.R.id.add_material_img2);
        addMaterialImg2.setOnClickListener(this);
        addMaterialEdit3 = findViewById(com.calvator.car.R.id.add_material_edit3);
        addMaterialEdit3_1 = findViewById(com.calvator.car.R.id.add_material_edit3_1);
        addMaterialEdit3_1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Removes whatever AppUtils.removeSpecialChars strips from the contact name as the
            // user types. setText fires this watcher again, but on that pass the text already
            // equals the cleaned form, so it stops after one round. The cursor is moved to the end
            // because setText resets it, and this is skipped when nothing is left.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String c = addMaterialEdit3_1.getText().toString();
                String s1 = AppUtils.removeSpecialChars(c);
                if (!c.equals(s1)) {
                    addMaterialEdit3_1.setText(s1);
                    if (!TextUtils.isEmpty(s1)) {
                        addMaterialEdit3_1.setSelection(s1.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        addMaterialEdit3_2 = findViewById(com.calvator.car.R.id.add_material_edit3_2);

        addMaterialImg3 = findViewById(com.calvator.car.R.id.add_material_img3);
        addMaterialImg3.setOnClickListener(this);
        addMaterialImg3_1 = findViewById(com.calvator.car.R.id.add_material_img3_1);
        addMaterialImg3_1.setOnClickListener(this);

        addMaterialImg4_1 = findViewById(com.calvator.car.R.id.add_material_img4_1);
        addMaterialImg4_1.setOnClickListener(this);
        findViewById(com.calvator.car.R.id.add_material_img5_1).setOnClickListener(this);

        addMaterialSimple1 = findViewById(com.calvator.car.R.id.add_material_simple1);
        addMaterialSimple1.setOnClickListener(this);
        addMaterialSimple2 = findViewById(com.calvator.car.R.id.add_material_simple2);
        addMaterialSimple2.setOnClickListener(this);

        addMaterialSimple5_1 = findViewById(com.calvator.car.R.id.add_material_simple5_1);
        addMaterialSimple5_1.setOnClickListener(this);
        addMaterialSimple5_2 = findViewById(com.calvator.car.R.id.add_material_simple5_2);
        addMaterialSimple5_2.setOnClickListener(this);

        addMaterialImg4 = findViewById(com.calvator.car.R.id.add_material_img4);
        addMaterialImg4.setOnClickListener(this);
        addMaterialImg5 = findViewById(com.calvator.car.R.id.add_material_img5);
        addMaterialImg5.setOnClickListener(this);

        addMaterialImg4_4 = (ImageView) findViewById(com.calvator.car.R.id.add_material_img4_4);
        addMaterialImg4_4.setOnClickListener(this);
        addMaterialImg5_5 = findViewById(com.calvator.car.R.id.add_material_img5_5);
        addMaterialImg5_5.setOnClickListener(this);

        add_material_layout1 = findViewById(com.calvator.car.R.id.add_material_layout1);
        add_material_layout2 = findViewById(com.calvator.car.R.id.add_material_layout2);
        add_material_layout3 = findViewById(com.calvator.car.R.id.add_material_layout3);
        add_material_layout4 = findViewById(com.calvator.car.R.id.add_material_layout4);
        add_material_layout5 = findViewById(com.calvator.car.R.id.add_material_layout5);
        add_material_name = findViewById(com.calvator.car.R.id.add_material_name);
        add_material_phone = findViewById(com.calvator.car.R.id.add_material_phone);
        add_material_layout4_text = findViewById(com.calvator.car.R.id.add_material_layout4_text);
        add_material_layout5_text = findViewById(com.calvator.car.R.id.add_material_layout5_text);
        violationPaysuccessfulBtn2 = findViewById(com.calvator.car.R.id.violation_paysuccessful_btn2);
        violationPaysuccessfulBtn2.setOnClickListener(this);


        // For each stored photo path that is not empty, the path is restored into its slot, the
        // image is loaded and the slot's delete icon is shown. Empty slots keep the placeholder
        // from the layout.
        if (mUserViolationInfo != null) {

            mPath1 = mUserViolationInfo.getFiles();
            if (!TextUtils.isEmpty(mPath1)) {
                addMaterialImg4.setVisibility(View.VISIBLE);
                FrescoImageLoader.showFileImage(addMaterialSimple1, mPath1);
            }

            mPath2 = mUserViolationInfo.getFiles_counter();
            if (!TextUtils.isEmpty(mPath2)) {
                addMaterialImg5.setVisibility(View.VISIBLE);
                FrescoImageLoader.showFileImage(addMaterialSimple2, mPath2);
            }
            mPath1_1 = mUserViolationInfo.getFiles1();
            if (!TextUtils.isEmpty(mPath1_1)) {
                addMaterialImg4_4.setVisibility(View.VISIBLE);
                FrescoImageLoader.showFileImage(addMaterialSimple5_1, mPath1_1);
            }

            mPath2_2 = mUserViolationInfo.getFiles_counter1();
            if (!TextUtils.isEmpty(mPath2_2)) {
                addMaterialImg5_5.setVisibility(View.VISIBLE);
                FrescoImageLoader.showFileImage(addMaterialSimple5_2, mPath2_2);
            }

            addMaterialEdit1.setText(mUserViolationInfo.getLicenceCore());

            addMaterialEdit2.setText(mUserViolationInfo.getLicenceNumber());

            addMaterialEdit3.setText(mUserViolationInfo.getLicenceCode());

            addMaterialEdit3_1.setText(mUserViolationInfo.getContactName());

            addMaterialEdit3_2.setText(mUserViolationInfo.getContactPhone());
        }

        checkNet();
        // mSubstituteCheckRes is still null at this point, so this call returns at once. The real
        // row visibility and hints are applied when the check response arrives in onCheckResult.
        showHintData();
    }


    /**
     * The flag is the view id the picker was opened with in onClick. The matching path is stored
     * and the image shown; an id that matches neither slot is ignored.
     */
    private void onPhotoPicked(int flag, String path) {

        if (flag == addMaterialSimple1.getId()) {

            mPath1 = path;
            showPhoto(path, addMaterialSimple1, addMaterialImg4);
        } else if (flag == addMaterialSimple2.getId()) {
            mPath2 = path;
            showPhoto(path, addMaterialSimple2, addMaterialImg5);
        }
    }

    /**
     * Same slot choice as onPhotoPicked, but the preview is loaded from the Uri, and a null Uri
     * shows the placeholder.
     */
    private void onPhotoPickedByUri(int flag, String path, Uri uri) {

        if (flag == addMaterialSimple1.getId()) {
            mPath1 = path;
            showPhotoByUri(path, uri, addMaterialSimple1, addMaterialImg4);
        } else if (flag == addMaterialSimple2.getId()) {
            mPath2 = path;
            showPhotoByUri(path, uri, addMaterialSimple2, addMaterialImg5);
        }
    }

    /**
     * Driver-photo counterpart of onPhotoPicked, fed by mPhotoProxy11 and matching the
     * addMaterialSimple5_1/5_2 ids.
     */
    private void onDriverPhotoPicked(int flag, String path) {

        if (flag == addMaterialSimple5_1.getId()) {
            mPath1_1 = path;
            showPhoto(path, addMaterialSimple5_1, addMaterialImg4_4);
        } else if (flag == addMaterialSimple5_2.getId()) {
            mPath2_2 = path;
            showPhoto(path, addMaterialSimple5_2, addMaterialImg5_5);
        }
    }

    private void onDriverPhotoPickedByUri(int flag, String path, Uri uri) {

        if (flag == addMaterialSimple5_1.getId()) {
            mPath1_1 = path;
            showPhotoByUri(path, uri, addMaterialSimple5_1, addMaterialImg4_4);
        } else if (flag == addMaterialSimple5_2.getId()) {
            mPath2_2 = path;
            showPhotoByUri(path, uri, addMaterialSimple5_2, addMaterialImg5_5);
        }
    }

    private void onTitleBackClick(View v) {

        CustomerServiceCaller.showServiceCallDialog(self);
    }

    /**
     * Turns the check response into layout. Each length string is parsed; 0 or an unparsable value
     * falls back to 12, 13 or 18. A value of -1 hides that row and its divider. The fallback
     * length gives a "complete number" hint, and any other length asks for the last N characters.
     * For example, a core length of "6" gives a hint asking for the last 6 characters of the core
     * number.
     */
    private void showHintData() {

        if (mSubstituteCheckRes == null) {
            return;
        }

        boolean showName = true;
        boolean showPhone = true;
        boolean isDrivingLicense = true;
        boolean isDriverImg = true;
        int LicenceCodeLen = 12;
        int LicenceCoreLen = 13;
        int LicenceNumberLen = 18;

        if (mSubstituteCheckRes != null) {

            showName = mSubstituteCheckRes.isShowName();
            showPhone = mSubstituteCheckRes.isShowPhone();
            isDrivingLicense = mSubstituteCheckRes.isDrivingLicense();
            isDriverImg = mSubstituteCheckRes.isDriverImg();

            try {
                LicenceCodeLen = Integer.parseInt(mSubstituteCheckRes.getLicenceCodeLen());
                if (LicenceCodeLen == 0) {
                    LicenceCodeLen = 12;
                }
            } catch (NumberFormatException e) {
                LicenceCodeLen = 12;
            }
            try {
                LicenceCoreLen = Integer.parseInt(mSubstituteCheckRes.getLicenceCoreLen());
                if (LicenceCoreLen == 0) {
                    LicenceCoreLen = 13;
                }
            } catch (NumberFormatException e) {
                LicenceCoreLen = 13;
            }
            try {
                LicenceNumberLen = Integer.parseInt(mSubstituteCheckRes.getLicenceNumberLen());
                if (LicenceNumberLen == 0) {
                    LicenceNumberLen = 18;
                }
            } catch (NumberFormatException e) {
                LicenceNumberLen = 18;
            }

        }

        // The name and phone rows are toggled together with their separator views so no stray
        // divider is left when a row is hidden.
        add_material_name.setVisibility(showName ? View.VISIBLE : View.GONE);
        findViewById(com.calvator.car.R.id.add_material_nameview).setVisibility(showName ? View.VISIBLE : View.GONE);
        add_material_phone.setVisibility(showPhone ? View.VISIBLE : View.GONE);
        findViewById(com.calvator.car.R.id.add_material_phoneview).setVisibility(showPhone ? View.VISIBLE : View.GONE);

        // -1 is the only value that hides a number row here; any other value, including negatives
        // other than -1, shows the row with a last-N hint.
        if (LicenceCoreLen == -1) {
            add_material_layout1.setVisibility(View.GONE);
            findViewById(com.calvator.car.R.id.view1).setVisibility(View.GONE);
        } else {
            add_material_layout1.setVisibility(View.VISIBLE);
            findViewById(com.calvator.car.R.id.view1).setVisibility(View.VISIBLE);
            if (LicenceCoreLen == 13) {
                addMaterialEdit1.setHint("请输入完整证芯编号");
            } else {
                addMaterialEdit1.setHint("请输入后" + LicenceCoreLen + "位证芯编号");
            }
        }
        if (LicenceNumberLen == -1) {
            add_material_layout2.setVisibility(View.GONE);
            findViewById(com.calvator.car.R.id.view2).setVisibility(View.GONE);
        } else {
            findViewById(com.calvator.car.R.id.view2).setVisibility(View.VISIBLE);
            add_material_layout2.setVisibility(View.VISIBLE);
            if (LicenceNumberLen == 18) {

                addMaterialEdit2.setHint("请输入完整驾驶证号");
            } else {

                addMaterialEdit2.setHint("请输入后" + LicenceNumberLen + "位驾驶证号");
            }
        }
        if (LicenceCodeLen == -1) {
            add_material_layout3.setVisibility(View.GONE);
            findViewById(com.calvator.car.R.id.add_material_layout3view).setVisibility(View.GONE);
        } else {
            findViewById(com.calvator.car.R.id.add_material_layout3view).setVisibility(View.VISIBLE);
            add_material_layout3.setVisibility(View.VISIBLE);
            if (LicenceCodeLen == 12) {
                addMaterialEdit3.setHint("请输入完整驶证档案编号");
            } else {
                addMaterialEdit3.setHint("请输入后" + LicenceCodeLen + "位驶证档案编号");
            }
        }

        // Each photo section and its caption follow the same response flag, so a hidden section
        // also removes its requirement text.
        add_material_layout4.setVisibility(isDrivingLicense ? View.VISIBLE : View.GONE);
        add_material_layout5.setVisibility(isDriverImg ? View.VISIBLE : View.GONE);
        add_material_layout4_text.setVisibility(isDrivingLicense ? View.VISIBLE : View.GONE);
        add_material_layout5_text.setVisibility(isDriverImg ? View.VISIBLE : View.GONE);
    }

    /**
     * A non-empty path loads the file into the given view and shows the delete icon. Null or empty
     * shows the R.mipmap.sczphit placeholder and hides the icon; onActivityResult and the delete
     * handling rely on this to reset a slot.
     */
    private void showPhoto(String filePath, SimpleDraweeView addMaterialImg4_4, ImageView addMaterialImg) {

        mUserViolationInfo.setFiles(filePath);
        boolean isStartSelect = !TextUtils.isEmpty(filePath);
        if (isStartSelect) {
            FrescoImageLoader.showFileImage(addMaterialImg4_4, filePath);
        } else {
            FrescoImageLoader.showResource(addMaterialImg4_4, R.mipmap.sczphit);
        }
        addMaterialImg.setVisibility(isStartSelect ? View.VISIBLE : View.GONE);
    }

    /**
     * Like showPhoto, but the image and the delete icon follow whether the Uri is present, not the
     * path.
     */
    private void showPhotoByUri(String filePath, Uri uri, SimpleDraweeView addMaterialImg4_4, ImageView addMaterialImg) {

        mUserViolationInfo.setFiles(filePath);
        if (uri != null) {
            FrescoImageLoader.showUri(uri, addMaterialImg4_4);
        } else {
            FrescoImageLoader.showResource(addMaterialImg4_4, R.mipmap.sczphit);
        }
        addMaterialImg.setVisibility(uri != null ? View.VISIBLE : View.GONE);
    }

    /**
     * Both view models report through LiveData tied to this activity's lifecycle; the check result
     * drives layout and the upload result drives navigation.
     */
    @Override
    public void observe() {

        getViewModel(SubstituteViewModels.CheckViewModel.class).getResult().observe(this, checkRes -> onCheckResult(checkRes));
        getViewModel(SubstituteViewModels.UploadViewModel.class).getResult().observe(this, result -> onUploadResult(result));
    }

    /**
     * A null response shows the error state and leaves mSubstituteCheckRes unset, so the layout
     * keeps its XML defaults and submit falls back to its built-in rules.
     */
    private void onCheckResult(SubstituteCheckRes checkRes) {

        if (checkRes == null) {
            showHideErro(true);
            return;
        }
        mSubstituteCheckRes = checkRes;
        showHintData();
    }

    /**
     * A null or false result leaves the user on the form with their input intact.
     */
    private void onUploadResult(Boolean result) {

        if (result == null || !result) {
            return;
        }

        if (req != null) {

            // Tells both order screens to reload, so the order status reflects the new material
            // when the user goes back to them.
            ViolationOrderDetailsActivity.isRefresh = true;
            ViolationOrdersActivity.isRefresh = true;

            // Deleting all rows before saving keeps the table at a single row, which is what
            // initViews reads as the first row next time. defaultString is applied to each value
            // before it is stored, including photo paths the user cleared.
            LitePal.deleteAll(UserViolationInfo.class);
            UserViolationInfo violationInfo = new UserViolationInfo();
            violationInfo.setLicenceCode(AppUtils.defaultString(req.getLicenceCode()));
            violationInfo.setLicenceCore(AppUtils.defaultString(req.getLicenceCore()));
            violationInfo.setLicenceNumber(AppUtils.defaultString(req.getLicenceNumber()));
            violationInfo.setUserCode(AppUtils.defaultString(req.getUserCode()));
            violationInfo.setContactPhone(AppUtils.defaultString(req.getContactPhone()));
            violationInfo.setContactName(AppUtils.defaultString(req.getContactName()));
            violationInfo.setFiles(AppUtils.defaultString(mPath1));
            violationInfo.setFiles_counter(AppUtils.defaultString(mPath2));
            violationInfo.setFiles1(AppUtils.defaultString(mPath1_1));
            violationInfo.setFiles_counter1(AppUtils.defaultString(mPath2_2));
            violationInfo.save();
        }

        // Runs even when req is null, so a success result always leads to the success screen for
        // this order.
        ViolationAddMaterialsSuccessfulActivity.startActivity(this, OrderNo);
        finish();
        ViolationOrderDetailsActivity.isRefresh = true;
        ViolationOrdersActivity.isRefresh = true;
    }

    // Request code 100 comes back from the image preview; anything else goes to the photo picker.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == 100 || data != null) {
                Bundle bundle = data.getBundleExtra("intent");
                List<ImageFolderBean> beans = (List<ImageFolderBean>) bundle.getSerializable("bundle");
                // An empty list from the preview means the user removed the single image they were
                // shown. The flags set by the tap pick the slot to clear. For example, tapping
                // addMaterialSimple2 with a photo sets isCheckDriving true and isCheckDrivingFront
                // false, so mPath2 is cleared and the placeholder returns. Nothing happens unless
                // isCheckDrivingFront and isCheckDriving have both been set.
                if (beans.size() == 0 && isCheckDrivingFront != null && isCheckDriving != null) {
                    if (isCheckDriving) {
                        if (isCheckDrivingFront) {
                            mPath1 = null;
                            showPhoto(null, addMaterialSimple1, addMaterialImg4);
                        } else {
                            mPath2 = null;
                            showPhoto(null, addMaterialSimple2, addMaterialImg5);

                        }
                    } else {
                        if (isCheckDriver) {
                            mPath1_1 = null;
                            showPhoto(null, addMaterialSimple5_1, addMaterialImg4_4);
                        } else {
                            mPath2_2 = null;
                            showPhoto(null, addMaterialSimple5_2, addMaterialImg5_5);
                        }
                    }
                }
            }
        } else {
            // Picker results go to whichever picker the last slot tap used. If no slot has been
            // tapped yet, isCheckDriving is null and the result goes to mPhotoProxy11.
            if (isCheckDriving != null && isCheckDriving) {
                if (mPhotoProxy != null) {
                    mPhotoProxy.onActivityResult(requestCode, resultCode, data);
                }
            } else {
                if (mPhotoProxy11 != null) {
                    mPhotoProxy11.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * Asks before leaving. The message is the tip text from the check response when it has one,
     * otherwise a built-in reminder that material should be supplied within a few working days.
     * The two buttons are give up for now and continue filling.
     */
    @Override
    public void onBackPressed() {

        CommonDialog.showConfirmDialogByText(R.string.dialog_adddata_title,
                mSubstituteCheckRes != null && !TextUtils.isEmpty(mSubstituteCheckRes.getTipContent()) ?
                        mSubstituteCheckRes.getTipContent()
                        : " 1~3个工作日完成办理，尽快补充资料，违章未办理的，不能通过车辆年审、季度审和综合审。",
                "暂时放弃", "继续填写", self, result -> onBackDialogResult(result));
    }

    /**
     * true means the user chose to leave. Either choice logs an analytics event, and only leaving
     * calls the parent back handling.
     */
    private void onBackDialogResult(Boolean result) {
        if (result) {
            MobclickAgent.onEvent(self, "peccancy_supple_info_back");
            super.onBackPressed();
        } else {
            MobclickAgent.onEvent(self, "peccancy_supple_info_continue");
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // The help icons next to the number fields and photo sections only open a dialog with
            // an example image; they change no state.
            case com.calvator.car.R.id.add_material_img1:

                ViolationDialogs.getInstance().showViolationImageDialog(self, R.mipmap.icon_prompt2);
                break;
            case com.calvator.car.R.id.add_material_img2:

                ViolationDialogs.getInstance().showViolationImageDialog(self, R.mipmap.icon_prompt1);

                break;
            case com.calvator.car.R.id.add_material_img3:

                ViolationDialogs.getInstance().showViolationImageDialog(self, R.mipmap.icon_prompt3);

                break;

            // With no photo, the tap opens mPhotoProxy with this view id as the flag, and the
            // result comes back to onPhotoPicked or onPhotoPickedByUri. With a photo, it opens the
            // preview on a one-item list at position 0 under request code 100, after marking which
            // side was shown.
            case com.calvator.car.R.id.add_material_simple1:
                isCheckDriving = true;

                if (TextUtils.isEmpty(mPath1)) {
                    mPhotoProxy.showUploadDialog(addMaterialSimple1.getId(), true, true);
                } else {
                    isCheckDrivingFront = true;
                    ArrayList<ImageFolderBean> imageBeanList = new ArrayList<>();
                    ImageFolderBean bean = new ImageFolderBean();
                    bean.setPath(mPath1);
                    imageBeanList.add(bean);
                    Intent intent = new Intent(self, UploadBitmapPreviewActivity.class);
                    intent.putExtra("position", 0);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bundle", imageBeanList);
                    intent.putExtra("intent", bundle);
                    startActivityForResult(intent, 100);
                }

                break;
            // Same as the addMaterialSimple1 case, but for mPath2. The picker's last argument is
            // false, and isCheckDrivingFront becomes false so an emptied preview clears this slot.
            case com.calvator.car.R.id.add_material_simple2:
                isCheckDriving = true;

                if (TextUtils.isEmpty(mPath2)) {
                    mPhotoProxy.showUploadDialog(addMaterialSimple2.getId(), true, false);
                } else {
                    isCheckDrivingFront = false;
                    ArrayList<ImageFolderBean> imageBeanList = new ArrayList<>();
                    ImageFolderBean bean = new ImageFolderBean();
                    bean.setPath(mPath2);
                    imageBeanList.add(bean);
                    Intent intent = new Intent(self, UploadBitmapPreviewActivity.class);
                    intent.putExtra("position", 0);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bundle", imageBeanList);
                    intent.putExtra("intent", bundle);
                    startActivityForResult(intent, 100);
                }
                break;
            // Driver-photo slots use mPhotoProxy11 and showUploadDialogAlt, and set isCheckDriving
            // false so onActivityResult routes to that picker. isCheckDriver plays the front/back
            // role here.
            case com.calvator.car.R.id.add_material_simple5_1:
                isCheckDriving = false;
                if (TextUtils.isEmpty(mPath1_1)) {
                    mPhotoProxy11.showUploadDialogAlt(addMaterialSimple5_1.getId(), true, true);
                } else {
                    isCheckDriver = true;
                    ArrayList<ImageFolderBean> imageBeanList = new ArrayList<>();
                    ImageFolderBean bean = new ImageFolderBean();
                    bean.setPath(mPath1_1);
                    imageBeanList.add(bean);
                    Intent intent = new Intent(self, UploadBitmapPreviewActivity.class);
                    intent.putExtra("position", 0);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bundle", imageBeanList);
                    intent.putExtra("intent", bundle);
                    startActivityForResult(intent, 100);
                }
                break;
            case com.calvator.car.R.id.add_material_simple5_2:
                isCheckDriving = false;
                if (TextUtils.isEmpty(mPath2_2)) {
                    mPhotoProxy11.showUploadDialogAlt(addMaterialSimple5_2.getId(), true, false);
                } else {
                    isCheckDriver = false;
                    ArrayList<ImageFolderBean> imageBeanList = new ArrayList<>();
                    ImageFolderBean bean = new ImageFolderBean();
                    bean.setPath(mPath2_2);
                    imageBeanList.add(bean);
                    Intent intent = new Intent(self, UploadBitmapPreviewActivity.class);
                    intent.putExtra("position", 0);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bundle", imageBeanList);
                    intent.putExtra("intent", bundle);
                    startActivityForResult(intent, 100);
                }
                break;
            // The delete icons clear the slot's path and restore the placeholder. The stored row
            // keeps the old path until the next successful upload rewrites it.
            case com.calvator.car.R.id.add_material_img4:

                mPath1 = null;
                addMaterialImg4.setVisibility(View.GONE);
                FrescoImageLoader.showResource(addMaterialSimple1, R.mipmap.sczphit);
                break;
            case com.calvator.car.R.id.add_material_img5:

                mPath2 = null;
                addMaterialImg5.setVisibility(View.GONE);
                FrescoImageLoader.showResource(addMaterialSimple2, R.mipmap.sczphit);
                break;

            case com.calvator.car.R.id.add_material_img4_4:

                mPath1_1 = null;
                addMaterialImg4_4.setVisibility(View.GONE);
                FrescoImageLoader.showResource(addMaterialSimple5_1, R.mipmap.sczphit);
                break;
            case com.calvator.car.R.id.add_material_img5_5:

                mPath2_2 = null;
                addMaterialImg5_5.setVisibility(View.GONE);
                FrescoImageLoader.showResource(addMaterialSimple5_2, R.mipmap.sczphit);
                break;
            case R.id.add_material_img4_1:
                //行驶证图片
                ViolationDialogs.getInstance().showViolationImageDialog(self, R.mipmap.icon_driving_license_img);
                break;
            case R.id.add_material_img5_1:
                //驾驶证图片
                ViolationDialogs.getInstance().showViolationImageDialog(self, R.mipmap.icon_driver_license_img);
                break;
            case R.id.add_material_img3_1:
                //姓名提示图片
                ViolationDialogs.getInstance().showViolationImageDialog(self, R.mipmap.icon_driving_license_name);
                break;

            // The button is guarded against rapid repeat taps. A tap inside the cooldown returns
            // early, so no second upload starts.
            case com.calvator.car.R.id.violation_paysuccessful_btn2:

                if (mNoFastClickUtils == null) {
                    mNoFastClickUtils = new CooldownTimer();
                }
                if (mNoFastClickUtils.isInCooldown()) {
                    return;
                }
                submit();
                break;
        }
    }

    /**
     * Validates in a fixed order and stops at the first failure with a toast: number lengths, then
     * name, then phone, then the required photo pairs. Only when all pass does it build req and
     * start the upload.
     */
    public void submit() {

        String licenceCore = addMaterialEdit1.getText().toString();
        String licenceNumber = addMaterialEdit2.getText().toString();
        String licenceCode = addMaterialEdit3.getText().toString();
        String contactName = addMaterialEdit3_1.getText().toString();
        String contactPhone = addMaterialEdit3_2.getText().toString();


        boolean name = true;
        boolean phone = true;
        boolean isDrivingLicense = true;
        // Unlike showHintData, the driver photo defaults to not required here. Without a check
        // response, only the vehicle licence photos are enforced.
        boolean isDriverImg = false;
        int LicenceCodeLen = 12;
        int LicenceCoreLen = 13;
        int LicenceNumberLen = 18;

        if (mSubstituteCheckRes != null) {

            name = mSubstituteCheckRes.isShowName();
            phone = mSubstituteCheckRes.isShowPhone();
            isDrivingLicense = mSubstituteCheckRes.isDrivingLicense();
            isDriverImg = mSubstituteCheckRes.isDriverImg();

            // Here 0 and negative values fall back to the default, so a -1 from the response
            // becomes 12, 13 or 18. By then showHintData has hidden that row, so its length check
            // below is skipped. An unparsable value keeps the default.
            try {
                LicenceCodeLen = Integer.parseInt(mSubstituteCheckRes.getLicenceCodeLen());
                if (LicenceCodeLen <= 0) {
                    LicenceCodeLen = 12;
                }
            } catch (NumberFormatException e) {

            }
            try {
                LicenceCoreLen = Integer.parseInt(mSubstituteCheckRes.getLicenceCoreLen());
                if (LicenceCoreLen <= 0) {
                    LicenceCoreLen = 13;
                }
            } catch (NumberFormatException e) {
            }
            try {
                LicenceNumberLen = Integer.parseInt(mSubstituteCheckRes.getLicenceNumberLen());
                if (LicenceNumberLen <= 0) {
                    LicenceNumberLen = 18;
                }
            } catch (NumberFormatException e) {
            }
        }

        // A length rule applies only to a row that is on screen, and the entered text must match
        // exactly. For example, with a number length of 18, a 17-character entry shows the "(18
        // characters)" toast and stops submission.
        if (add_material_layout1.getVisibility() == View.VISIBLE && (licenceCore + "").length() != LicenceCoreLen) {
            AppUtils.showToast(CNApplication.getInstance(), "请输入正确证芯编号(" + LicenceCoreLen + "位)");
            return;
        }
        if (add_material_layout2.getVisibility() == View.VISIBLE && (licenceNumber + "").length() != LicenceNumberLen) {
            AppUtils.showToast(CNApplication.getInstance(), "请输入正确驾驶证号(" + LicenceNumberLen + "位)");
            return;
        }
        if (add_material_layout3.getVisibility() == View.VISIBLE && (licenceCode + "").length() != LicenceCodeLen) {
            AppUtils.showToast(CNApplication.getInstance(), "请输入正确驾驶证档案编号(" + LicenceCodeLen + "位)");
            return;
        }

        // The name is required only when the response asks for it. The phone must be 11 characters
        // and start with "1", so a 10-character value or one starting with "2" is rejected.
        if (TextUtils.isEmpty(contactName) && name) {
            AppUtils.showToast(CNApplication.getInstance(), "请输入车主姓名");
            return;
        }

        if (phone) {

            if (TextUtils.isEmpty(contactPhone) || contactPhone.length() != 11 || !TextUtils.equals("1", contactPhone.substring(0, 1))) {
                AppUtils.showToast(CNApplication.getInstance(), "车管所备案手机号格式不正确");
                return;
            }
        }
        // Each photo in a required pair is checked separately, but both missing cases show the
        // same message asking for both sides.
        if (isDrivingLicense && TextUtils.isEmpty(mPath1)) {

            AppUtils.showToast(this, "请上传行驶证正副照片");
            return;
        }
        if (isDrivingLicense && TextUtils.isEmpty(mPath2)) {

            AppUtils.showToast(this, "请上传行驶证正副照片");
            return;
        }
        if (isDriverImg && TextUtils.isEmpty(mPath1_1)) {

            AppUtils.showToast(this, "请上传驾驶证正副照片");
            return;
        }
        if (isDriverImg && TextUtils.isEmpty(mPath2_2)) {

            AppUtils.showToast(this, "请上传驾驶证正副照片");
            return;
        }
        // Contact fields are always sent. Each licence number is sent only when its EditText
        // reports VISIBLE, and otherwise stays unset in req.
        req = new SubstituteUploadMaterialReq();
        req.setContactName(contactName);
        req.setContactPhone(contactPhone);
        if (addMaterialEdit3.getVisibility() == View.VISIBLE) {
            req.setLicenceCode(licenceCode);
        }
        if (addMaterialEdit1.getVisibility() == View.VISIBLE) {
            req.setLicenceCore(licenceCore);
        }
        if (addMaterialEdit2.getVisibility() == View.VISIBLE) {
            req.setLicenceNumber(licenceNumber);
        }
        req.setPlateNumber(PlateNumber);
        req.setOrderNo(OrderNo);

        // Sends req with all four photo paths to the upload endpoint; paths for slots not in use
        // may be null or empty. The outcome comes back through the UploadViewModel observer to
        // onUploadResult.
        getViewModel(SubstituteViewModels.UploadViewModel.class).uploadLicenseImages("/v6_6/peccancy/order/substitute/upload/material"
                , req, mPath1, mPath2, mPath1_1, mPath2_2);
    }

    /**
     * Releases mPhotoProxy after the parent teardown.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        if (mPhotoProxy != null) {
            mPhotoProxy.release();
        }
    }

    /**
     * The back key is sent through onBackPressed so the confirm dialog appears. The method returns
     * false for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return false;
    }

    /**
     * Posts the plate number to the check endpoint and parses the reply as SubstituteCheckRes. The
     * reply reaches onCheckResult through the observer set up in observe.
     */
    @Override
    public void onLoadData() {

        getViewModel(SubstituteViewModels.CheckViewModel.class).requestPostWithClass("/v6_3/peccancy/order/substitute/material/check",
                new SubstituteCheckReq(PlateNumber), SubstituteCheckRes.class);

    }
}
