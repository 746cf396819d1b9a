/*
 * Drives the payment bar at the bottom of a store detail screen. bindService fills the price
 * labels and wires the button. A click then either passes the choice to submitCallback, opens a
 * web page, or refreshes the confirmation popup's labels; the popup itself is shown only through
 * the callback handed to it in the constructor. The chosen service is kept in reservation, and
 * pendingSubmit says whether that choice should be submitted again. onAddressChanged, fed by the
 * shared address observer, replays such a submit when the address changes. The views looked up in
 * initView must exist before bindService or updatePaymentButton runs.
 */
package app.carwash.ui;

import app.config.AppStateViewModel;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.callback2.Callback;
import app.callback2.PairCallback;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.carwash.dialog.CarWashConfirmationPopupView;
import com.calvator.car.business.store.res.CarWashStoreDetailBean;
import com.calvator.car.business.store.res.StoreDedtailData;
import com.lxj.xpopup.core.BasePopupView;
import com.umeng.analytics.MobclickAgent;

import app.ui.state.BaseStateView;

import java.util.HashMap;
import java.util.List;

import com.lxj.xpopup.XPopup;

import app.util.AppUtils;
import app.util.ActivityNavigator;

import com.lxj.xpopup.interfaces.SimpleCallback;

public class PaymentController
  extends BaseStateView
{
  /**
   * Holds the most recently built popup so dismissPopup can close it; it stays null until
   * showPopup has run once.
   */
  private BasePopupView popupView;
  
  private View anchorView;
  
  private PairCallback<String> submitCallback;
  
  private CarWashStoreDetailBean storeDetail;
  
  private CarWashConfirmationPopupView confirmationPopup;
  
  private TextView firstOrderPrice;
  
  private TextView serviceName;
  
  private String source;
  
  private String currentAddress;
  
  private String serviceType;
  
  private String serviceParam;
  
  private TextView paymentButton;
  
  private TextView voucherTip;
  
  private TextView voucherSymbol;
  
  /**
   * True only after a click on a type other than 1 or 4. It tells onAddressChanged whether to
   * replay the stored type and param through submitCallback.
   */
  private boolean pendingSubmit = false;
  
  /**
   * The service from the last click that still waits on something. It is read back by
   * getSelectedService and cleared by a successful type 1/4 click, an address change,
   * resetSelection or clearSelectedService.
   */
  private StoreDedtailData.SubcategoryinfoBeanList reservation = null;
  
  /**
   * carInfo goes only to the confirmation popup. addressCallback is kept only inside the address
   * observer's lambda.
   */
  public PaymentController(BaseActivity activity, View root, String source, View anchorView, Callback addressCallback, PairCallback<String> submitCallback, String carInfo)
  {
    super(activity, root);
    this.source = source;
    this.anchorView = anchorView;
    this.submitCallback = submitCallback;
    this.confirmationPopup = new CarWashConfirmationPopupView(activity, carInfo);
    this.confirmationPopup.setSouce(source);
    // This callback is the only caller of showPopup, so the popup opens when the confirmation view
    // asks for it.
    this.confirmationPopup.setInotification(() -> showPopup());
    // Seeding currentAddress here means that a first observed value equal to the current address
    // is ignored by onAddressChanged.
    this.currentAddress = AppStateViewModel.getInstance().getAddress();
    AppStateViewModel.getInstance().observeAddress(activity, o -> onAddressChanged(addressCallback, o));
  }
  
  private void updateConfirmationLabels(CarWashStoreDetailBean store, StoreDedtailData.SubcategoryinfoBeanList service)
  {
    this.confirmationPopup.setSouce(this.source);
    this.confirmationPopup.setStoreEvaluateLabelDataRes(store, service);
  }
  
  private void showChooseServiceToast(View v)
  {
    AppUtils.showToast(this.activity, "请选择服务");
  }
  
  /**
   * serviceType must not be null, since a switch on a null String throws
   * NullPointerException.
   */
  private void onPaymentClick(String serviceType, String serviceParam, StoreDedtailData.SubcategoryinfoBeanList service, View v)
  {
    this.serviceType = serviceType;
    this.serviceParam = serviceParam;
    // The analytics event depends on source. The value "store_service_account" becomes its own
    // event id, any other non-empty source goes out as the "info" parameter of shop_detail_submit,
    // and an empty or null source sends shop_detail_submit with no parameters.
    if (TextUtils.equals("store_service_account", this.source)) {
      MobclickAgent.onEvent(this.activity, this.source);
    } else {
      if (!TextUtils.isEmpty(this.source)) {
        HashMap<String, String> eventParams = new HashMap<>();
        eventParams.put("info", this.source);
        MobclickAgent.onEvent(this.activity, "shop_detail_submit", eventParams);
      } else {
        MobclickAgent.onEvent(this.activity, "shop_detail_submit");
      }
    }
    switch (serviceType)
    {
	case "1":
	case "4":
	  // Types 1 and 4 never leave a submit pending, so a later address change only clears
	  // reservation for them.
	  this.pendingSubmit = false;
      if (!AppUtils.checkLogin(this.activity))
      {
        // When the user is not logged in, the service is remembered and submitCallback gets two
        // nulls instead of a type and param.
        this.reservation = service;
        if (this.submitCallback != null) {
          this.submitCallback.getOneInt(null, null);
        }
        return;
      }
      this.reservation = null;
      // A service that has a card-bag package discount opens its package URL in a web view instead
      // of going to confirmation.
      if (service.getCardBagPackageDiscount() != null)
      {
        ActivityNavigator.startWebView(this.activity, service.getCardBagPackageUrl(), service.getServiceName());
        return;
      }
      // storeDetail is passed as it is, so it is still null if setStoreDetail was never called.
      updateConfirmationLabels(this.storeDetail, service);
	  break;
	default:
	  // Every other type, including an empty string, stores the service, marks the submit as
	  // pending and sends the type and param straight on.
	  this.reservation = service;
  	  this.pendingSubmit = true;
      if (this.submitCallback != null) {
        this.submitCallback.getOneInt(this.serviceType, this.serviceParam);
      }
      break;
    }
  }
  
  private void showPopup()
  {
    // The popup is destroyed on dismiss, so each call builds a new one around the same
    // confirmationPopup and anchors it at anchorView. The show and dismiss hooks do nothing.
    this.popupView = new XPopup.Builder(this.activity)
      		.isDestroyOnDismiss(true)
      		.setPopupCallback(new SimpleCallback()
    			{
      				@Override
      				public void onShow(BasePopupView popup) {}
     
      				@Override
      				public void onDismiss(BasePopupView popup) {}
    			})
      .atView(this.anchorView)
      .asCustom(this.confirmationPopup)
      .show();
  }

  /**
   * Example: with currentAddress "A", a new value "A" does nothing. A new value "B" stores "B",
   * runs addressCallback, replays the pending submit with the saved serviceType and serviceParam,
   * and clears reservation. pendingSubmit keeps its value. TextUtils.equals treats two nulls as
   * equal.
   */
  private void onAddressChanged(Callback addressCallback, String address)
  {
    if (!TextUtils.equals(this.currentAddress, address))
    {
      this.currentAddress = address;
      if (addressCallback != null) {
        addressCallback.onCallback();
      }
      // resubmit a request that was waiting for this change
      if (this.reservation != null)
      {
        // Reaching this needs both a stored reservation and a pending flag, which only the default
        // branch of onPaymentClick or setSelectedService can supply.
        if (this.pendingSubmit) {
          if (this.submitCallback != null) {
            this.submitCallback.getOneInt(this.serviceType, this.serviceParam);
          }
        }
        this.reservation = null;
      }
    }
  }
  
  @Override
  public void initView()
  {
    this.firstOrderPrice = findView(R.id.discountPriceTex);
    this.serviceName = findView(R.id.seleteServiceNameTex);
    this.voucherTip = findView(R.id.item_voucher_hint);
    this.voucherSymbol = findView(R.id.item_voucher_symbol);
    this.paymentButton = findView(R.id.paymentBut);
  }
  
  /**
   * serviceParam goes with the submission, and labelSuffix ends the button label for other
   * types. All price labels start hidden.
   */
  public void bindService(String serviceType, boolean offline, StoreDedtailData.SubcategoryinfoBeanList service, String serviceParam, String labelSuffix)
  {
    // Every label is hidden first, so a type other than 1 or 4 ends up with no price shown.
    this.voucherSymbol.setVisibility(View.GONE);
    this.firstOrderPrice.setVisibility(View.GONE);
    this.voucherTip.setVisibility(View.GONE);
    this.serviceName.setVisibility(View.GONE);
    if ((TextUtils.equals("1", serviceType)) || (TextUtils.equals("4", serviceType)))
    {
      // With no service selected, the button only shows a toast. The method returns before
      // updatePaymentButton, so the button keeps the label and enabled state from the previous
      // call.
      if (service == null)
      {
        this.paymentButton.setOnClickListener(v -> showChooseServiceToast(v));
        return;
      }
      this.voucherSymbol.setVisibility(View.VISIBLE);
      this.firstOrderPrice.setVisibility(View.VISIBLE);
      this.serviceName.setVisibility(View.VISIBLE);
      this.serviceName.setText(AppUtils.defaultString(service.getServiceName()));
      // A non-empty voucher list shows the "券后价" tip; a null or empty list leaves it hidden.
      List vouchers = service.getServiceVoucher();
      if ((vouchers != null) && (vouchers.size() > 0))
      {
        this.voucherTip.setText("券后价");
        this.voucherTip.setVisibility(View.VISIBLE);
      }
      this.firstOrderPrice.setText(service.getPayPrice());
      // This runs after the voucher check, so when both apply the tip text ends up as "首单价".
      if (service.getFirstOrderDiscount() != null)
      {
        this.voucherTip.setVisibility(View.VISIBLE);
        this.voucherTip.setText("首单价");
      }
    }
    // For type 4, a package discount hides every label again, because that service opens a web
    // page on click. For types other than 1 and 4 the first test fails, so a null service is never
    // dereferenced here.
    if ((TextUtils.equals("4", serviceType)) && (service.getCardBagPackageDiscount() != null))
    {
      this.voucherSymbol.setVisibility(View.GONE);
      this.firstOrderPrice.setVisibility(View.GONE);
      this.voucherTip.setVisibility(View.GONE);
      this.serviceName.setVisibility(View.GONE);
    }
    updatePaymentButton(serviceType, offline, labelSuffix);
    // The lambda captures this call's arguments; later clicks use them until bindService runs
    // again.
    this.paymentButton.setOnClickListener(v -> onPaymentClick(serviceType, serviceParam, service, v));
  }
  
  /**
   * An offline store disables the button. Types other than 1 and 4 use the prefix plus
   * labelSuffix, e.g. "去" + "X" gives "去X"; an empty type uses the fixed checkout label.
   */
  public void updatePaymentButton(String serviceType, boolean offline, String labelSuffix)
  {
    if (offline)
    {
      this.paymentButton.setEnabled(false);
      this.paymentButton.setClickable(false);
      this.paymentButton.setBackgroundResource(R.drawable.arc_bg20_cccccc);
      this.paymentButton.setText("门店已下线");
    }
    else
    {
      this.paymentButton.setEnabled(true);
      this.paymentButton.setClickable(true);
      this.paymentButton.setBackgroundResource(R.drawable.arc_bg20_fd7e2d);
      String label;
      // Example: type "2" with suffix "洗车" gives "去洗车", while "1", "4", "" and null all give
      // "去结算".
      if ((!TextUtils.equals("1", serviceType)) && (!TextUtils.equals("4", serviceType)) && (!TextUtils.isEmpty(serviceType))) {
        label = "去" + labelSuffix;
      } else {
        label = "去结算";
      }
      this.paymentButton.setText(label);
    }
  }
  
  /**
   * Has the same effect as clearSelectedService: both clear the pending submit and the remembered
   * service.
   */
  public void resetSelection()
  {
    this.pendingSubmit = false;
    this.reservation = null;
  }
  
  /**
   * Returns true only when a visible popup was closed, so the caller can tell whether anything was
   * dismissed.
   */
  public boolean dismissPopup()
  {
    if ((this.popupView != null) && (this.popupView.isShow()))
    {
      this.popupView.dismiss();
      return true;
    }
    return false;
  }
  
  public StoreDedtailData.SubcategoryinfoBeanList getSelectedService()
  {
    return this.reservation;
  }
  
  public void clearSelectedService()
  {
    this.reservation = null;
    this.pendingSubmit = false;
  }
  
  public void setCarInfo(String carInfo)
  {
    if (this.confirmationPopup != null) {
      this.confirmationPopup.setCarInfo(carInfo);
    }
  }
  
  public void setStoreDetail(CarWashStoreDetailBean storeDetail)
  {
    this.storeDetail = storeDetail;
  }
  
  /**
   * Leaves pendingSubmit as it is, so an address change replays a submit only if one was already
   * pending.
   */
  public void setSelectedService(StoreDedtailData.SubcategoryinfoBeanList service)
  {
    this.reservation = service;
  }
}
