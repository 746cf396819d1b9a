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

/**
 * Bottom payment bar. It shows the chosen service and price, and on click either opens the
 * confirmation popup or hands the order to submitCallback. An address change can replay a waiting
 * submission.
 */
public class PaymentController
  extends BaseStateView
{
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
  
  private boolean pendingSubmit = false;
  
  private StoreDedtailData.SubcategoryinfoBeanList reservation = null;
  
  public PaymentController(BaseActivity paramActivity, View paramView1, String paramString, View paramView2, Callback paramCallback, PairCallback<String> paramSubmitCallback, String paramString2)
  {
    super(paramActivity, paramView1);
    this.source = paramString;
    this.anchorView = paramView2;
    this.submitCallback = paramSubmitCallback;
    this.confirmationPopup = new CarWashConfirmationPopupView(paramActivity, paramString2);
    this.confirmationPopup.setSouce(paramString);
    this.confirmationPopup.setInotification(() -> showPopup());
    // Seeded with the current address, so a first delivery of the same value is not taken as a
    // change.
    this.currentAddress = AppStateViewModel.getInstance().getAddress();
    AppStateViewModel.getInstance().observeAddress(paramActivity, o -> onAccountChanged(paramCallback, o));
  }
  
  private void updateConfirmationLabels(CarWashStoreDetailBean paramCarWashStoreDetailBean, StoreDedtailData.SubcategoryinfoBeanList paramSubcategoryinfoBeanList)
  {
    this.confirmationPopup.setSouce(this.source);
    this.confirmationPopup.setStoreEvaluateLabelDataRes(paramCarWashStoreDetailBean, paramSubcategoryinfoBeanList);
  }
  
  private void showChooseServiceToast(View paramView)
  {
    AppUtils.showToast(this.activity, "请选择服务");
  }
  
  /**
   * paramString1 is the service type and must not be null, since a switch on a null String throws
   * NullPointerException.
   */
  private void onPaymentClick(String paramString1, String paramString2, StoreDedtailData.SubcategoryinfoBeanList paramSubcategoryinfoBeanList, View paramView)
  {
    this.serviceType = paramString1;
    this.serviceParam = paramString2;
    if (TextUtils.equals("store_service_account", this.source)) {
      MobclickAgent.onEvent(this.activity, this.source);
    } else {
      if (!TextUtils.isEmpty(this.source)) {
        HashMap<String, String> localHashMap = new HashMap<>();
        localHashMap.put("info", this.source);
        MobclickAgent.onEvent(this.activity, "shop_detail_submit", localHashMap);
      } else {
        MobclickAgent.onEvent(this.activity, "shop_detail_submit");
      }
    }
    switch (paramString1)
    {
	// Types "1" and "4" are confirmed on this page; every other type goes to submitCallback.
	case "1":
	case "4":
	  this.pendingSubmit = false;
      // When not logged in, the service is kept in reservation and submitCallback gets null for
      // both values.
      if (!AppUtils.checkLogin(this.activity))
      {
        this.reservation = paramSubcategoryinfoBeanList;
        if (this.submitCallback != null) {
          this.submitCallback.getOneInt(null, null);
        }
        return;
      }
      this.reservation = null;
      // A card-bag package opens its web page instead of the confirmation popup.
      if (paramSubcategoryinfoBeanList.getCardBagPackageDiscount() != null)
      {
        ActivityNavigator.startWebView(this.activity, paramSubcategoryinfoBeanList.getCardBagPackageUrl(), paramSubcategoryinfoBeanList.getServiceName());
        return;
      }
      // Uses storeDetail from setStoreDetail. showPopup is reached only through the callback given
      // to setInotification in the constructor.
      updateConfirmationLabels(this.storeDetail, paramSubcategoryinfoBeanList);
	  break;
	default:
	  this.reservation = null;
  	  // pendingSubmit marks this request to be replayed when the address changes.
  	  this.pendingSubmit = true;
      if (this.submitCallback != null) {
        this.submitCallback.getOneInt(this.serviceType, this.serviceParam);
      }
      break;
    }
  }
  
  private void showPopup()
  {
    this.popupView = new XPopup.Builder(this.activity)
      		.isDestroyOnDismiss(true)
      		.setPopupCallback(new SimpleCallback()
    			{
      				@Override
      				public void onShow(BasePopupView paramAnonymousBasePopupView) {}
     
      				@Override
      				public void onDismiss(BasePopupView paramAnonymousBasePopupView) {}
    			})
      .atView(this.anchorView)
      .asCustom(this.confirmationPopup)
      .show();
  }

  /**
   * Acts only when the address really differs; TextUtils.equals treats two nulls as equal.
   */
  private void onAccountChanged(Callback paramCallback, String paramString)
  {
    if (!TextUtils.equals(this.currentAddress, paramString))
    {
      this.currentAddress = paramString;
      if (paramCallback != null) {
        paramCallback.onCallback();
      }
      // resubmit a request that was waiting for this change
      if (this.reservation != null)
      {
        // A replay needs both a remembered service and pendingSubmit. reservation is cleared
        // either way, so one stored service replays at most once.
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
   * paramString1 is the service type and paramBoolean marks the store offline. paramString2
   * becomes serviceParam, and paramString3 is the label suffix for other types. All price labels
   * start hidden.
   */
  public void bindService(String paramString1, boolean paramBoolean, StoreDedtailData.SubcategoryinfoBeanList paramSubcategoryinfoBeanList, String paramString2, String paramString3)
  {
    this.voucherSymbol.setVisibility(View.GONE);
    this.firstOrderPrice.setVisibility(View.GONE);
    this.voucherTip.setVisibility(View.GONE);
    this.serviceName.setVisibility(View.GONE);
    if ((TextUtils.equals("1", paramString1)) || (TextUtils.equals("4", paramString1)))
    {
      if (paramSubcategoryinfoBeanList == null)
      {
        // With no service chosen, the button only shows a toast. updatePaymentButton is skipped,
        // so the button's text and enabled state stay from the previous bind.
        this.paymentButton.setOnClickListener(v -> showChooseServiceToast(v));
        return;
      }
      this.voucherSymbol.setVisibility(View.VISIBLE);
      this.firstOrderPrice.setVisibility(View.VISIBLE);
      this.serviceName.setVisibility(View.VISIBLE);
      this.serviceName.setText(AppUtils.defaultString(paramSubcategoryinfoBeanList.getServiceName()));
      List localList = paramSubcategoryinfoBeanList.getServiceVoucher();
      if ((localList != null) && (localList.size() > 0))
      {
        this.voucherTip.setText("券后价");
        this.voucherTip.setVisibility(View.VISIBLE);
      }
      this.firstOrderPrice.setText(paramSubcategoryinfoBeanList.getPayPrice());
      // Set after the voucher text, so the first-order label replaces the voucher label.
      if (paramSubcategoryinfoBeanList.getFirstOrderDiscount() != null)
      {
        this.voucherTip.setVisibility(View.VISIBLE);
        this.voucherTip.setText("首单价");
      }
    }
    // For type "4", a null service already returned above. A package discount hides all the price
    // labels again.
    if ((TextUtils.equals("4", paramString1)) && (paramSubcategoryinfoBeanList.getCardBagPackageDiscount() != null))
    {
      this.voucherSymbol.setVisibility(View.GONE);
      this.firstOrderPrice.setVisibility(View.GONE);
      this.voucherTip.setVisibility(View.GONE);
      this.serviceName.setVisibility(View.GONE);
    }
    updatePaymentButton(paramString1, paramBoolean, paramString3);
    this.paymentButton.setOnClickListener(v -> onPaymentClick(paramString1, paramString2, paramSubcategoryinfoBeanList, v));
  }
  
  /**
   * An offline store disables the button. Types other than 1 and 4 use the prefix plus
   * paramString2, e.g. "去" + "X" gives "去X"; an empty type uses the fixed checkout label.
   */
  public void updatePaymentButton(String paramString1, boolean paramBoolean, String paramString2)
  {
    if (paramBoolean)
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
      Object localObject;
      if ((!TextUtils.equals("1", paramString1)) && (!TextUtils.equals("4", paramString1)) && (!TextUtils.isEmpty(paramString1))) {
        localObject = "去" + paramString2;
      } else {
        localObject = "去结算";
      }
      this.paymentButton.setText((CharSequence)localObject);
    }
  }
  
  public void resetSelection()
  {
    this.pendingSubmit = false;
    this.reservation = null;
  }
  
  /**
   * Returns whether a visible popup was dismissed.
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
  
  public void setCarInfo(String paramString)
  {
    if (this.confirmationPopup != null) {
      this.confirmationPopup.setCarInfo(paramString);
    }
  }
  
  public void setStoreDetail(CarWashStoreDetailBean paramCarWashStoreDetailBean)
  {
    this.storeDetail = paramCarWashStoreDetailBean;
  }
  
  public void setSelectedService(StoreDedtailData.SubcategoryinfoBeanList paramSubcategoryinfoBeanList)
  {
    this.reservation = paramSubcategoryinfoBeanList;
  }
}
