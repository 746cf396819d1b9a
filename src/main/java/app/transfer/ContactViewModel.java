/*
 * Runs the contact add, edit, delete and list calls against TransferApi. Each call is built the
 * same way: composed with ResultCheckTransformer, performed on an IO thread, observed on the main
 * thread, with its Disposable passed to addRequest. The three writing calls report only through a
 * fixed success message in the inherited result and by setting successFlag to true. The list call
 * publishes into contacts instead. Errors in every call go to this view model as the onError
 * consumer.
 */
package app.transfer;

import androidx.lifecycle.MutableLiveData;

import com.calvator.car.base.javabean.BaseHttpReq;
import com.calvator.car.base.javabean.BaseResListT;
import com.calvator.car.base.javabean.BaseResT;
import com.calvator.car.business.transfer.req.ContactIdReq;
import com.calvator.car.business.transfer.req.ContactReq;
import com.calvator.car.business.transfer.res.ContactsData;

import java.util.List;

import app.api.TransferApi;

import io.reactivex.disposables.Disposable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.network.RetrofitManager;

import app.request.BaseViewModel;

import app.rx.ResultCheckTransformer;

import io.reactivex.schedulers.Schedulers;

public class ContactViewModel extends BaseViewModel<String> {

    /**
     * Holds the latest contact list from loadContacts, exposed to observers through getContacts.
     */
    private MutableLiveData<List<ContactsData>> contacts = new MutableLiveData<>();
    /**
     * Set to true after any successful add, edit or delete. The shown code never sets it to false,
     * so observers get repeated true values rather than a toggle.
     */
    private MutableLiveData<Boolean> successFlag = new MutableLiveData<>();

    /**
     * The response body is not read; reaching this handler is what signals success. The
     * user-facing message goes into the inherited result before the flag is raised.
     */
    private void onEditSuccess(BaseResT editContacts) throws Exception {
        setResult("修改联系人成功");
        successFlag.setValue(true);
    }

    public void editContact(ContactsData contactsData) {
        Disposable disposable = RetrofitManager.getInstance().createApiService(TransferApi.class)
                .editContact(contactsData)
                .compose(new ResultCheckTransformer<>().build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> onEditSuccess(t), this);
        addRequest(disposable);
    }

    private void onAddSuccess(BaseResT addedContacts) throws Exception {
        setResult("添加联系人成功");
        successFlag.setValue(true);
    }

    public void addContact(ContactReq contactReq) {
        Disposable disposable = RetrofitManager.getInstance().createApiService(TransferApi.class)
                .addContact(contactReq)
                .compose(new ResultCheckTransformer<>().build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> onAddSuccess(t), this);
        addRequest(disposable);
    }

    private void onDeleteSuccess(BaseResT deletedContacts) throws Exception {
        setResult("删除联系人成功");
        successFlag.setValue(true);
    }

    public void deleteContact(String contactId) {
        // The bare id is wrapped in a ContactIdReq because deleteContact takes a request object,
        // not a string.
        ContactIdReq contactIdReq = new ContactIdReq(contactId);
        Disposable disposable = RetrofitManager.getInstance().createApiService(TransferApi.class)
                .deleteContact(contactIdReq)
                .compose(new ResultCheckTransformer<>().build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> onDeleteSuccess(t), this);
        addRequest(disposable);
    }

    public MutableLiveData<Boolean> getSuccessFlag() {
        return successFlag;
    }

    /**
     * Unlike the write handlers, this one leaves the inherited result untouched and instead stores
     * the list and calls hideLoading. If getData() is null, contacts is set to null.
     */
    private void onContactsLoaded(BaseResListT<ContactsData> contactsData) throws Exception {
        contacts.setValue(contactsData.getData());
        hideLoading();
    }

    /**
     * subscribeOn sits before compose here, unlike the other calls. Because subscribeOn affects
     * the upstream subscription wherever it appears, the threading is the same.
     */
    public void loadContacts() {
        Disposable disposable = RetrofitManager.getInstance().createApiService(TransferApi.class)
                .getContacts(new BaseHttpReq())
                .subscribeOn(Schedulers.io())
                .compose(new ResultCheckTransformer<>().build())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> onContactsLoaded(t), this);
        addRequest(disposable);
    }

    public MutableLiveData<List<ContactsData>> getContacts() {
        return contacts;
    }
}
