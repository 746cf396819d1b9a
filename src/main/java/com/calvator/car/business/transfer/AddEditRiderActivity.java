/*
 * Adds a new ride contact or edits an existing one, depending on whether a ContactsData arrived
 * under RIDER. initViews checks the login, fills the form in edit mode and wires the save and
 * delete actions. addContact and delContact pass the work to ContactViewModel. observe turns its
 * replies into a toast and, on success, a 999 result that closes the screen. The name field is
 * filtered while the user types.
 */
package com.calvator.car.business.transfer;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import app.callback2.ConfirmDialogListener;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseMVVMActivity;
import com.calvator.car.business.transfer.req.ContactReq;
import com.calvator.car.business.transfer.res.ContactsData;
import com.calvator.car.business.user.login.LogInActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import app.transfer.ContactViewModel;

import app.util.ConfirmDialog;
import app.util.AppUtils;


public class AddEditRiderActivity extends BaseMVVMActivity {

    private EditText mRiderName;
    private EditText mRiderNumer;
    private View mAdd;
    private ConfirmDialog dialogUtil;
    private ContactsData mContactsData;
    public static final String RIDER = "RIDER";

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Without a login the screen opens the login page and closes itself before any view is
        // looked up, so later code such as onBackPressed must accept null view fields.
        if (!AppUtils.isLoggedIn()) {
            LogInActivity.startAct(self);
            onBackPressed();
            return;
        }
        // Null here means add mode; a value means edit mode and supplies the id used for editing
        // and deleting.
        mContactsData = getSerializable(RIDER);
        mRiderName = findViewById(R.id.rider_name);
        mRiderName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field rather than s, filters it, and writes it back only when
                // filtering changed it; setText fires this callback again, and the equality check
                // ends that second pass.
                String editable =  mRiderName.getText().toString();
                String str = stringFilter(editable);
                if (!editable.equals(str)) {
                    mRiderName.setText(str);
                    //设置新的光标所在位置
                    mRiderName.setSelection(str.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mRiderNumer = findViewById(R.id.rider_numer);
        mAdd = findViewById(R.id.add);

        //页面头展示
        mTitleUtil.setRightVisible(false);
        // Edit mode fills both fields, puts the cursor after the name and shows a delete icon,
        // which add mode never offers.
        if (mContactsData != null) {
            setTitle("");
            mRiderName.setText(mContactsData.getContactName());
            mRiderName.setSelection(mContactsData.getContactName().length());
            AppUtils.showKeyboardDelayed(this, mRiderName);
            mRiderNumer.setText(mContactsData.getContactPhone());

            mTitleUtil.setRightIcon("", R.mipmap.icon_delete, (View view) -> onDeleteClick(view));
        } else {
            setTitle("");
        }

        mAdd.setOnClickListener(view -> onAddClick(view));
    }

    /**
     * Deletion runs only after the user confirms, and it can only be reached in edit mode, so
     * mContactsData is set here.
     */
    private void delContact() {
        dialogUtil = new ConfirmDialog(102, "", "确定删除此乘车人", "");
        dialogUtil.setListener(new ConfirmDialogListener() {
            @Override
            public void onConfirmClicked(int msgId) {
                MobclickAgent.onEvent(self, "transfer_contacts_delete");
                getViewModel(ContactViewModel.class).deleteContact(mContactsData.getId());
            }

            @Override
            public void onConCancelClicked(int msgId) {
            }
        });
        dialogUtil.show(self);
    }

    private void addContact() {
        String contactName = mRiderName.getText().toString();
        String contactNumber = mRiderNumer.getText().toString();
        // Both fields must be non-empty before a request is sent; the phone number's format is not
        // checked here.
        if (TextUtils.isEmpty(contactName)) {
            showToast("请输入乘车人姓名");
            return;
        }
        if (TextUtils.isEmpty(contactNumber)) {
            showToast("请输入正确的手机号码");
            return;
        }
        if (mContactsData == null) {
            // 新增联系人
            MobclickAgent.onEvent(self, "transfer_contacts_add");
            getViewModel(ContactViewModel.class).addContact(new ContactReq(contactName, contactNumber));
        } else {
            // 编辑联系人
            MobclickAgent.onEvent(self, "transfer_contacts_edit");
            // An edit sends a new object that keeps the original id with the new name and phone,
            // so the received mContactsData stays unchanged.
            ContactsData contactsData = new ContactsData();
            contactsData.setId(mContactsData.getId());
            contactsData.setContactName(contactName);
            contactsData.setContactPhone(contactNumber);
            getViewModel(ContactViewModel.class).editContact(contactsData);
        }
    }

    private void onDeleteClick(View v) {
        delContact();
    }

    private void onAddClick(View v) {
        addContact();
    }

    private void showToast(String msg) {
        // A failed request clears the result to null; its message was shown from the answer already.
        if (msg != null) {
            AppUtils.showToast(getApplication(), msg);
        }
    }

    /**
     * Only a true flag closes the screen; null or false keep it open so the user can try again.
     */
    private void finishWithResult(Boolean result) {
        if (result != null && result) {
            setResult(999);
            onBackPressed();
        }
    }

    @Override
    public void observe() {
        getViewModel(ContactViewModel.class).getResult().observe(this, this::showToast);
        getViewModel(ContactViewModel.class).getSuccessFlag().observe(this, this::finishWithResult);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_addedit_rider;
    }

    @Override
    public void onBackPressed() {
        // This field is null when the login redirect returned before the views were found.
        if (mRiderName != null) {
            AppUtils.hideKeyboard(this, mRiderName);

        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The confirmation dialog is closed together with the screen, but only if it was ever
        // created.
        if (dialogUtil != null) {
            dialogUtil.dismiss();
        }
    }

    public String stringFilter(String str)throws PatternSyntaxException{
        String regEx="";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }
}
