/*
 * Wraps one call on CarWashServicePresenter as an RxJava Function. Each apply passes the captured
 * head bean, lists and codes, together with the incoming Integer, to loadCategoriesSync and then
 * emits that same Integer. All fields are final and set once in the constructor, so one instance
 * repeats the same arguments for every item it sees.
 */
package app.carwash.ui;

import com.calvator.car.business.store.res.StoreDedtailData;

import java.util.List;

import io.reactivex.functions.Function;

public final class ServiceSubmitAction
  implements Function<Object, Integer>
{
  public final CarWashServicePresenter target;
  
  public final StoreDedtailData.CategoryServiceDetailResBean headBean;
  
  /**
   * The three raw lists are stored by reference and handed to the presenter unchanged; this class
   * never reads their elements.
   */
  public final List washCarServices;
  
  public final List repairServices;
  
  public final List sales;
  
  public final String categoryCode;
  
  public final String subcategoryCode;
  
  public ServiceSubmitAction(CarWashServicePresenter target, StoreDedtailData.CategoryServiceDetailResBean headBean, List washCarServices, List repairServices, List sales, String categoryCode, String subcategoryCode)
  {
    this.target = target;
    this.headBean = headBean;
    this.washCarServices = washCarServices;
    this.repairServices = repairServices;
    this.sales = sales;
    this.categoryCode = categoryCode;
    this.subcategoryCode = subcategoryCode;
  }
  
  // Runs the presenter step and passes the incoming value through unchanged.
  @Override
  public final Integer apply(Object value) throws Exception
  {
    // value must be an Integer; anything else throws ClassCastException.
    Integer item = (Integer)value;
    this.target.loadCategoriesSync(this.headBean, this.washCarServices, this.repairServices, this.sales, this.categoryCode, this.subcategoryCode, item);
    return item;
  }
}
