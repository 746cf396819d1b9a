package app.carwash.ui;

import com.calvator.car.business.store.res.StoreDedtailData;

import java.util.List;

import io.reactivex.functions.Function;

/**
 * Holds the arguments for one loadCategoriesSync call, fixed at construction. Each apply reruns it
 * with the incoming value.
 */
public final class ServiceSubmitAction
  implements Function<Object, Integer>
{
  public final CarWashServicePresenter target;
  
  public final StoreDedtailData.CategoryServiceDetailResBean serviceDetail;
  
  public final List items;
  
  public final List vouchers;
  
  public final List labels;
  
  public final String shopId;
  
  public final String shopName;
  
  public ServiceSubmitAction(CarWashServicePresenter paramCarWashServicePresenter, StoreDedtailData.CategoryServiceDetailResBean paramCategoryServiceDetailResBean, List paramList1, List paramList2, List paramList3, String paramString1, String paramString2)
  {
    this.target = paramCarWashServicePresenter;
    this.serviceDetail = paramCategoryServiceDetailResBean;
    this.items = paramList1;
    this.vouchers = paramList2;
    this.labels = paramList3;
    this.shopId = paramString1;
    this.shopName = paramString2;
  }
  
  // Runs the presenter step and passes the incoming value through unchanged.
  @Override
  public final Integer apply(Object paramObject) throws Exception
  {
    CarWashServicePresenter localCarWashServicePresenter = this.target;
    StoreDedtailData.CategoryServiceDetailResBean localCategoryServiceDetailResBean = this.serviceDetail;
    List localList1 = this.items;
    List localList2 = this.vouchers;
    List localList3 = this.labels;
    String str1 = this.shopId;
    String str2 = this.shopName;
    // paramObject must be an Integer; anything else throws ClassCastException.
    Integer localInteger = (Integer)paramObject;
    localCarWashServicePresenter.loadCategoriesSync(localCategoryServiceDetailResBean, localList1, localList2, localList3, str1, str2, localInteger);
    return localInteger;
  }
}
