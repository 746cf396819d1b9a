/*
 * Drives a two-pane store service picker: a left list of service categories and a right list whose
 * adapter depends on which range the selected category falls in. loadDetailData joins an optional
 * head category and the wash, repair and sale categories into one list, remembers where the repair
 * and sale ranges start, and picks a category and item from requested codes. updateAdapters then
 * binds the matching adapter and reports the choice to the head listener. initView must run before
 * any load, since the load and refresh methods use the views and adapters it creates. Clicks lead
 * to the maintenance screen, web pages or the host's listeners.
 */
package app.carwash.ui;

import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callback2.ResultCallback2;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.car.javabean.res.LoveCarData;
import com.calvator.car.business.common.WebViewActivity;
import com.calvator.car.business.common.entity.h5.EXH5LocationData;
import com.calvator.car.business.maintenance.activity.MaintenanceActivity;
import com.calvator.car.business.store.adapter.SpecialDiscountAdapter;
import com.calvator.car.business.store.adapter.StoreDetailRepairAdapter;
import com.calvator.car.business.store.adapter.StoreDetailWashCarServiceAdapter;
import com.calvator.car.business.store.res.StoreDedtailData.CategoryServiceDetailResBean;
import com.calvator.car.business.store.res.StoreDedtailData.SubcategoryinfoBeanList;
import com.calvator.car.business.store.res.StoreDedtailData.SubcategoryinfoBeanList.CarTypeInfoResBeanListBean;
import com.calvator.car.business.store.view.CarWashDetailsHeadView;
import com.calvator.car.business.user.login.LogInActivity;
import com.calvator.car.view.recycleview.YRecyclerView;
import com.umeng.analytics.MobclickAgent;

import app.ui.state.BaseStateView;

import org.byteam.superadapter.SuperViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.util.TaskExecutor;
import app.util.FrescoImageLoader;
import app.util.AppUtils;
import app.util.UrlUtils;
import app.util.DecimalUtils;

import app.fragment.ArgumentFragment;

import org.byteam.superadapter.SuperAdapter;

import android.animation.Animator;
import android.animation.ValueAnimator;

import io.reactivex.Observable;

import io.reactivex.disposables.Disposable;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 洗车养车
 */

public class CarWashServicePresenter extends BaseStateView {
    /**保存服务类型*/
    private String serviceType = "1";

    /**服务分类*/
    private List<CategoryServiceDetailResBean> categories = new ArrayList<>();
    /**服务子分类*/
    private List<SubcategoryinfoBeanList> subcategories = new ArrayList<>();

    /**
     * Index into categories of the highlighted category. It is reset to 0 on every load and chosen
     * again from the requested category code.
     */
    private int selectedCategoryIndex = 0;
    /**
     * Index into subcategories passed to adapters as the checked row. It is set to -1 just before
     * leaving for another screen, and reset to 0 whenever a category is reloaded.
     */
    private int selectedItemIndex = 0;
    /**
     * Position of the head bean in categories: 0 when loadCategoriesSync received one, otherwise
     * -1.
     */
    private int  headCategoryIndex = -1;//固定头部
    /**
     * First index of the repair categories inside categories, or -1 when none were loaded. Every
     * index from here up to discountCategoryIndex belongs to the repair range.
     */
    private int  repairCategoryIndex = -1;//小保养
    /**
     * First index of the sale categories, which are appended last, so every index from here to the
     * end is the discount range; -1 when none were loaded.
     */
    private int  discountCategoryIndex = -1;
    /**
     * Shared by all category rows; playCategoryAnimation replaces its listeners each time, so only
     * the row bound last is animated.
     */
    private ValueAnimator animator;
    /**
     * Appended as the shopCode query parameter to every opened web URL, and passed into the
     * maintenance intent.
     */
    private String shopCode = "";
    private LoveCarData loveCar = null;
    private EXH5LocationData carInfo = null;
    /**
     * Subscription of the latest load. It is disposed before a new load starts and in
     * clearActivity.
     */
    private Disposable disposable;
    /**
     * Starts as the requested code and is overwritten by loadCategoryItems with the code of
     * whatever category the user opens; getCategoryCode2 returns it.
     */
    private String categoryCode;
    /**
     * Requested subcategory code. It is reapplied on every category reload, so the matching item
     * is re-checked whenever its category is shown again.
     */
    private String subcategoryCode;
    /** 服务列表 */
    private YRecyclerView itemRecycler;
    /** 分类列表 */
    private YRecyclerView categoryRecycler;
    /** 暂无服务 */
    private LinearLayout noServiceView;
    /**
     * Told the service type, chosen bean, jump URL and category name after every selection change;
     * cleared in clearActivity.
     */
    private CarWashDetailsHeadView.SubcategorySelectListener headListener;
    /** 项目Adapter */
    private StoreDetailRepairAdapter repairAdapter;
    private SpecialDiscountAdapter discountAdapter;
    private SuperAdapter<CategoryServiceDetailResBean> categoryAdapter;
    private SuperAdapter<SubcategoryinfoBeanList> subcategoryAdapter;
    private StoreDetailWashCarServiceAdapter washServiceAdapter;

    /**
     * Receives navigation events forwarded from the wash and discount adapters; null means those
     * taps do nothing.
     */
    private ResultCallback2<SubcategoryinfoBeanList> navigateListener;

    /**
     * Both constructors only hand the host and root view to BaseStateView; views are looked up
     * later in initView.
     */
    public CarWashServicePresenter(BaseActivity activity, View rootView){
        super(activity, rootView);
    }

    public CarWashServicePresenter(ArgumentFragment fragment, View rootView){
        super(fragment, rootView);
    }
    /**
     * Builds the animator, finds the views and creates all five adapters, but binds only the
     * category adapter. The item list gets its adapter later in updateAdapters, according to the
     * selected category.
     */
    @Override
    public void initView() {
        //动画
        animator = ValueAnimator.ofInt(1,10);
        animator.setDuration(150L);
        animator.setInterpolator(new LinearInterpolator());

        noServiceView = findView(R.id.view_carwashserver_noservice);
        categoryRecycler = findView(R.id.view_carwashserver_lists);
        categoryRecycler.configure();
        //分类
        categoryAdapter = new SuperAdapter<CategoryServiceDetailResBean>(activity,categories,R.layout.item_hometab_list) {
            @Override
            public void onBind(SuperViewHolder viewHolder, int viewType, int layoutPosition, CategoryServiceDetailResBean categoryServiceDetailResBean) {
                TextView text = viewHolder.getView(R.id.item_carwashserver_list_name);
                text.setText(categoryServiceDetailResBean.getCategoryName());
                View sline = viewHolder.getView(R.id.item_carwashserver_list_view);
                View aline = viewHolder.getView(R.id.item_carwashserver_list_aview);
                TextPaint paint = text.getPaint();
                // The selected row is drawn larger, bold, in the highlight colour with its
                // indicator visible; the else branch must undo each of these because rows are
                // recycled.
                if(selectedCategoryIndex == layoutPosition){
                    playCategoryAnimation(layoutPosition,aline);
                    paint.setFakeBoldText(true);
                    text.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                    text.setTextColor(activity.getColorRes(R.color.cff5400));
                    sline.setVisibility(View.VISIBLE);
                }else{
                    paint.setFakeBoldText(false);
                    text.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                    text.setTextColor(activity.getColorRes(R.color.c222222));
                    sline.setVisibility(View.GONE);
                }
                // Tapping the category that is already selected does nothing; any other row
                // rebuilds the item list for that position.
                viewHolder.setOnClickListener(R.id.item_carwashserver_list_root, v -> {
                    if(selectedCategoryIndex != layoutPosition){
                        loadCategoryItems(layoutPosition);
                    }
                });
            }
        };

        //子分类
        itemRecycler = findView(R.id.view_carwashserver_items);
        //普通服务
        washServiceAdapter = new StoreDetailWashCarServiceAdapter(activity);
        washServiceAdapter.setNavigateListener(new ResultCallback2<SubcategoryinfoBeanList>(){
            @Override
            public void getOneT(SubcategoryinfoBeanList bean) {
                if(navigateListener!=null){
                    navigateListener.getOneT(bean);
                }
            }
        });
        // A checked wash item is reported as type "1" together with the current category's jump
        // URL and name, so selectedCategoryIndex must point to an existing category.
        washServiceAdapter.setCheckListener(new ResultCallback2<SubcategoryinfoBeanList>() {
            @Override
            public void getOneT(SubcategoryinfoBeanList bean) {
                if (headListener != null) {
                    headListener.onSubcategorySelected("1", bean,
                            categories.get(selectedCategoryIndex).getJumpUrl(),
                            categories.get(selectedCategoryIndex).getCategoryName());
                }
            }
        });

        //列表服务
        subcategoryAdapter  = new SuperAdapter<SubcategoryinfoBeanList>(activity,subcategories,R.layout.item_carwashserver_item2) {
            @Override
            public void onBind(SuperViewHolder viewHolder, int viewType, int layoutPosition, SubcategoryinfoBeanList item) {
                TextView name = viewHolder.getView(R.id.item_carwashserver2_name);
                TextView btnname = viewHolder.getView(R.id.item_carwashserver2_btn_more);
                // Only the last row shows the "more" button: with 3 subcategories, only position 2
                // shows it.
                btnname.setVisibility(layoutPosition == subcategories.size()-1?View.VISIBLE:View.GONE);
                TextView cprice = viewHolder.getView(R.id.item_carwashserver2_cprice);
                YRecyclerView recyclerView = viewHolder.getView(R.id.item_carwashserver2_recycler);
                name.setText(item.getSubcategoryName());
                cprice.setText(AppUtils.trimTrailingZeros(item.getCprice()+""));

                // Type "2" rows replace the car-type list with a single built entry made from the
                // subcategory's service name, image and subtitle, so they always show exactly one
                // inner card; other rows show one card per car-type entry.
                List<CarTypeInfoResBeanListBean> datas = item.getCarTypeInfoResBeanList();
                if(TextUtils.equals("2",item.getMaintainType())){
                    datas = new ArrayList<>();
                    CarTypeInfoResBeanListBean data = new CarTypeInfoResBeanListBean();
                    data.setEngineOilName(item.getServiceName());
                    data.setImgUrl(item.getServiceImg());
                    data.hint = item.getSubtitle();
                    datas.add(data);
                }
                // A new inner adapter is bound on every outer bind, so the inner list always
                // matches the current item.
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.configure();
                recyclerView.setNoSlide(false);
                recyclerView.bindAdapter(new SuperAdapter<CarTypeInfoResBeanListBean>(activity,
                        datas, R.layout.item_carwashserver_item2_oil){
                    @Override
                    public void onBind(SuperViewHolder viewHolder, int viewType, int layoutPosition, CarTypeInfoResBeanListBean bean) {
                        // Tapping an inner card clears the checked item and opens maintenance with
                        // that card's oil code; the maintenance flag is true only for type "2"
                        // rows.
                        viewHolder.setOnClickListener(R.id.item_carwashserver_item2_oil_root,view -> {
                                selectedItemIndex = -1;
                                openMaintenance(bean.getEngineOilCode(),TextUtils.equals(item.getMaintainType(),"2"));
                        });
                        SimpleDraweeView image = viewHolder.getView(R.id.item_carwashserver2_item2_oil_img);
                        TextView name = viewHolder.getView(R.id.item_carwashserver2__item2_oiloilname);
                        TextView hint = viewHolder.getView(R.id.item_carwashserver2__item2_oiloilhint);
                        FrescoImageLoader.showImage(image,bean.getImgUrl());
                        name.setText(bean.getEngineOilName());
                        // The hint is hidden first and shown only for non-empty text, so a
                        // recycled view does not keep an older row's hint.
                        hint.setVisibility(View.GONE);
                        if(!TextUtils.isEmpty(bean.hint)){
                            hint.setVisibility(View.VISIBLE);
                            hint.setText(bean.hint);
                        }
                    }
                });
                viewHolder.setText(R.id.item_carwashserver2_cprice,AppUtils.trimTrailingZeros(item.getCprice()+""));
                // The "more" button and the whole row lead to the same place: onServiceClick with
                // type "2", which opens maintenance with an empty oil code.
                btnname.setOnClickListener(view -> {
                    selectedItemIndex = -1;
                    onServiceClick("2",null);
                });
                viewHolder.setOnClickListener(R.id.item_carwashserver2_root,view -> {
                    selectedItemIndex = -1;
                    onServiceClick("2",null);
                });
            }
        };

        //维修列表
        repairAdapter = new StoreDetailRepairAdapter(activity);
        // The tapped bean is ignored; the web page opened is the current category's jump URL.
        repairAdapter.setNavigateListener(bean -> openCategoryUrl(bean));
        //特惠可以选择
        discountAdapter = new SpecialDiscountAdapter(activity);
        // A checked discount item is reported to the head listener as type "4" and is not stored
        // in selectedItemIndex.
        discountAdapter.setCheckListener(SubcategoryinfoBeanList -> notifySpecialDiscountSelected(SubcategoryinfoBeanList));
        discountAdapter.setNavigateListener(new ResultCallback2<SubcategoryinfoBeanList>() {
            @Override
            public void getOneT(SubcategoryinfoBeanList bean) {
                if(navigateListener!=null){
                    navigateListener.getOneT(bean);
                }
            }
        });

        // Only the category list is bound here; the item list is configured without an adapter
        // until updateAdapters picks one.
        categoryRecycler.bindAdapter(categoryAdapter);
        itemRecycler.setNoSlide(false);
        itemRecycler.configure();
    }
    /**
     * Resets the indicator's offset and removes the listeners left by earlier rows before
     * attaching new ones, so a run moves only this view.
     */
    private void playCategoryAnimation(final int index,View view){
        view.setTranslationX(0);
        view.clearAnimation();
        animator.removeAllUpdateListeners();
        animator.removeAllListeners();
        animator.addUpdateListener(valueAnimator -> updateItemTranslation(index,view, valueAnimator));
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // When the run ends, the indicator is hidden if its row is still selected and
                // shown otherwise; the listeners then detach so later runs do not touch this view.
                view.setVisibility(selectedCategoryIndex ==index ? View.GONE:View.VISIBLE);
                animator.removeAllListeners();
                animator.removeAllUpdateListeners();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Cancellation does the same as a normal end, so the indicator never stays half
                // moved with listeners still attached.
                view.setVisibility(selectedCategoryIndex ==index ? View.GONE:View.VISIBLE);
                animator.removeAllListeners();
                animator.removeAllUpdateListeners();
            }
        });
        animator.start();

    }
    private void updateItemTranslation(final int index,View view, ValueAnimator valueAnimator) {
        // The animated value runs from 1 to 10, and m*20/10 maps it to 2 through 20 pixels in
        // integer steps: m = 5 gives 10.
        int m = (int)valueAnimator.getAnimatedValue();
        // Movement only happens while this row is still the selected one; if the selection moved
        // away during the run, the view keeps its last offset.
        if(selectedCategoryIndex == index){
            view.setTranslationX(m*20/10);
        }
    }

    /**
     * 按子分类编码选中项目
     */
    private void selectSubcategoryByCode(String code,List<SubcategoryinfoBeanList> datas){
        // Sets selectedItemIndex to the first entry whose code matches and stops. A null list, a
        // null code or no match leaves the current index unchanged, and null entries are skipped.
        if(datas==null) return;

        for (int i = 0; i < datas.size(); i++) {
            SubcategoryinfoBeanList bean = datas.get(i);
            if(bean==null) continue;
            if(code==null) return;
            if(TextUtils.equals(bean.getSubcategoryCode(),code)){
                selectedItemIndex = i;
                return;
            }
        }
    }

    /**
     * 加载对应的分类的项目
     */
    private void loadCategoryItems(int index){

        // Rebuilds subcategories for the category at index and pushes the result to the adapters.
        // An index outside categories leaves the item list empty.
        selectedCategoryIndex=index;
        selectedItemIndex = 0;
        subcategories.clear();

        if(categories!=null&&selectedCategoryIndex<categories.size()){
            categoryCode=categories.get(selectedCategoryIndex).getCategoryCode();
            // Only the category exactly at repairCategoryIndex is filtered and priced; other
            // repair-range categories fall through to the plain copy below.
            if(selectedCategoryIndex==repairCategoryIndex){//小保养需要计算其单价
                List<SubcategoryinfoBeanList> list = categories.get(selectedCategoryIndex).getSubcategoryinfoBeanList();
                if(list!=null&&list.size()>0){
                    for (int i = 0; i < list.size(); i++) {
                        if(list.get(i)==null){
                            continue;
                        }
                        // Type "1" items with car-type entries get their price recomputed, type
                        // "2" items are kept as they are, and any other type is dropped from the
                        // list.
                        if(TextUtils.equals(list.get(i).getMaintainType(),"1")&&list.get(i).getCarTypeInfoResBeanList()!=null&&list.get(i).getCarTypeInfoResBeanList().size()>0 ){
                            List<SubcategoryinfoBeanList.CarTypeInfoResBeanListBean> ccList = list.get(i).getCarTypeInfoResBeanList();
                            double moneyCount = 0;
                            for (int j = 0; j < ccList.size(); j++) {
                                CarTypeInfoResBeanListBean bean = ccList.get(j);
                                try {
                                    // The total is the sum of engine count times unit price:
                                    // entries (4, "30") and (1, "50") give 4*30 + 1*50 = 170. A
                                    // bad or null value resets the running total to 0, and the
                                    // loop goes on adding the entries that follow.
                                    moneyCount = DecimalUtils.addDecimal(moneyCount + "", DecimalUtils.multiplyDecimal(bean.getEngineNum() + "", bean.getCprice()) + "");
                                } catch (NumberFormatException e) {
                                    moneyCount=0;
                                } catch (NullPointerException e) {
                                    moneyCount=0;
                                }

                            }
                            // The total is written back into the category's own bean, so it is
                            // stored in the shared data and recomputed on every visit.
                            categories.get(selectedCategoryIndex).getSubcategoryinfoBeanList().get(i).setCprice(moneyCount);
                            subcategories.add(categories.get(selectedCategoryIndex).getSubcategoryinfoBeanList().get(i));
                        }else if(TextUtils.equals(list.get(i).getMaintainType(),"2")){
                            subcategories.add(categories.get(selectedCategoryIndex).getSubcategoryinfoBeanList().get(i));
                        }
                    }
                }
            }else {
                subcategories.addAll(categories.get(selectedCategoryIndex).getSubcategoryinfoBeanList());
            }
        }

        // Re-checks the requested subcategory if it exists in this category; otherwise the checked
        // row stays at 0.
        selectSubcategoryByCode(subcategoryCode,subcategories);
        updateAdapters();
    }

    @Override
    public void clearActivity() {
        super.clearActivity();
        // Disposing here stops a load still in progress from updating views after the host is
        // cleared.
        if(disposable!=null&&!disposable.isDisposed()){
            disposable.dispose();
        }
        headListener = null;
    }

    /**特惠通知下面选择
     * @param bean
     */
    private void notifySpecialDiscountSelected(SubcategoryinfoBeanList bean){
        // 选中SpecialDiscountAdapter时，不记录选中项SpecialDiscountAdapter
        if (headListener != null) {
            // Sends type "4" with the current category's jump URL and name; the bean is only
            // forwarded to the listener.
            headListener.onSubcategorySelected("4", bean, categories.get(selectedCategoryIndex).getJumpUrl(),
                    categories.get(selectedCategoryIndex).getCategoryName());
        }
    }

    /**
     * 点击了服务，跳转
     */
    public void onServiceClick(String serviceType, String url) {
        //小保养
        if (TextUtils.equals("2", serviceType)) {
            // Type "2" opens the maintenance screen through LogInActivity.startAct with an empty
            // oil code and the maintenance flag set, and logs the analytics event; any other type
            // opens url in the web view with shopCode appended.
            LogInActivity.startAct(activity,MaintenanceActivity.getIntent(activity,"",true,shopCode,loveCar));
            MobclickAgent.onEvent(activity, "shop_detail_maintain");
        } else {
            // 跳转到H5
            WebViewActivity.startActivity(activity, UrlUtils.appendParam(url, "shopCode", shopCode), carInfo);
        }
    }
    /**
     * 跳转保养页面
     */
    public void openMaintenance(String engineOilCode,boolean isMaintain){

        // Passes the oil code, maintenance flag, shop code and current car to the maintenance
        // intent, launched through LogInActivity.startAct, and logs the same analytics event as
        // onServiceClick.
        LogInActivity.startAct(activity,MaintenanceActivity.getIntent(activity,engineOilCode,isMaintain,shopCode,loveCar));
        MobclickAgent.onEvent(activity, "shop_detail_maintain");
    }
    /**
     * 刷新选中分类
     */
    private void refreshSelectedCategory() {
        // Reloads the current category, which resets the checked row to 0 before reapplying
        // subcategoryCode.
        loadCategoryItems(selectedCategoryIndex);
    }

    private void openWebPage(String url){
        // carInfo is null unless setLoveCar was given a car.
        WebViewActivity.startActivity(activity, UrlUtils.appendParam(url, "shopCode", shopCode), carInfo);
    }

    /**
     * 跳转当前分类的H5页面
     */
    private void openCategoryUrl(SubcategoryinfoBeanList bean) {
        // 不记录选中项
        selectedItemIndex = -1;
        // selectedCategoryIndex must be valid here, since the current category supplies the URL.
        openWebPage(categories.get(selectedCategoryIndex).getJumpUrl());
    }

    /**
     * Reflects the category the user last opened, not only the code passed to loadDetailData.
     */
    public String getCategoryCode2() {
        return categoryCode;
    }

    /**
     * Resets all selection state and hides all three views before deciding what to show. The empty
     * check ignores headBean: with no wash, repair or sale lists the empty view is shown, the
     * listener gets the current serviceType with null values, and nothing more is loaded.
     */
    public void loadDetailData( String categoryCode, String subcategoryCode, List<CategoryServiceDetailResBean> washCarServices,
                                List<CategoryServiceDetailResBean> repairServices, List<CategoryServiceDetailResBean> sales,
                               CategoryServiceDetailResBean headBean){
        this.categoryCode = categoryCode;
        this.subcategoryCode = subcategoryCode;
        categories.clear();
        subcategories.clear();
        selectedCategoryIndex = 0;
        selectedItemIndex = 0;
        this.repairCategoryIndex = -1;
        this.discountCategoryIndex = -1;
        categoryRecycler.setVisibility(View.GONE);
        itemRecycler.setVisibility(View.GONE);
        noServiceView.setVisibility(View.GONE);

        if((washCarServices==null||washCarServices.size()==0)&&(repairServices==null||repairServices.size()==0)&&
                (sales==null||sales.size()==0)){
            noServiceView.setVisibility(View.VISIBLE);
            if(headListener!=null){
                headListener.onSubcategorySelected(serviceType, null, null, null);
            }
            return;
        }
        categoryRecycler.setVisibility(View.VISIBLE);
        itemRecycler.setVisibility(View.VISIBLE);
        // The new load's mapping step is given this presenter together with every argument, and
        // its result ends in onCategoriesLoaded.
        if(disposable!=null&&!disposable.isDisposed()){
            disposable.dispose();
        }
        // The mapping step runs on the main thread and its result is applied on the main thread.
        // Any earlier pending load is disposed first, so only the latest call reaches
        // onCategoriesLoaded.
        disposable = Observable.just(1)
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(new ServiceSubmitAction(this,headBean,washCarServices,repairServices,sales,categoryCode,this.subcategoryCode))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> onCategoriesLoaded(obj));

    }

    /**
     * Runs loadCategoriesSync and returns item unchanged. Any failure, checked or not, is rethrown
     * unwrapped through sneakyThrow, so the method declares no checked exceptions.
     */
    public Integer loadCategories(CategoryServiceDetailResBean headBean, List<CategoryServiceDetailResBean> washCarServices,
                                  List<CategoryServiceDetailResBean> repairServices, List<CategoryServiceDetailResBean> sales,
                                  String categoryCode,String subcategoryCode,Integer item){
        try {
            loadCategoriesSync(headBean,washCarServices,repairServices,sales,categoryCode,subcategoryCode,item);
            return item;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 不包装直接抛出受检异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so a checked throwable leaves without being wrapped;
        // the RuntimeException return type only lets callers write "throw sneakyThrow(t)", since
        // the method never returns.
        throw (T) thrown;
    }

    /**
     * Builds categories in the order head, wash, repair, sales, and records where each range
     * starts. With a head, 2 wash, 1 repair and 3 sale categories: head is 0, wash 1 to 2,
     * repairCategoryIndex 3 and discountCategoryIndex 4, so the sales are 4 to 6.
     */
    Integer loadCategoriesSync(CategoryServiceDetailResBean headBean, List<CategoryServiceDetailResBean> washCarServices,
                                       List<CategoryServiceDetailResBean> repairServices, List<CategoryServiceDetailResBean> sales,
                                       String categoryCode,String subcategoryCode,Integer item) throws Exception{
        selectedCategoryIndex = 0;
        selectedItemIndex = 0;
        categories.clear();
        subcategories.clear();
        if (headBean != null) {
            this.headCategoryIndex = categories.size();
            categories.add(headBean);
        }else{
            this.headCategoryIndex = -1;
        }
        if (washCarServices != null && washCarServices.size() > 0) {
            categories.addAll(washCarServices);
        }
        if (repairServices != null && repairServices.size() > 0) {
            repairCategoryIndex = categories.size();
            categories.addAll(repairServices);
        }else{
            repairCategoryIndex = -1;
        }
        if (sales != null && sales.size() > 0) {
            discountCategoryIndex = categories.size();
            categories.addAll(sales);
        }else{
            discountCategoryIndex = -1;
        }
        // A null categoryCode stops at the first non-null category and keeps index 0. With a
        // subcategoryCode the first matching category wins; without one the loop goes on, so the
        // last match wins.
        for (int i = 0; i < categories.size(); i++) {
            CategoryServiceDetailResBean bean = categories.get(i);
            if(bean==null) continue;
            if(categoryCode==null) {
                break;
            }else {
                if (TextUtils.equals(bean.getCategoryCode(), categoryCode)) {
                    selectedCategoryIndex=i;
                    if(subcategoryCode!=null) {
                        selectSubcategoryByCode(subcategoryCode,bean.getSubcategoryinfoBeanList());
                        break;
                    }
                }
            }
        }
        // True when the selected index is at or past the first repair or discount range that
        // exists, or when categories is empty. With r=3, d=4, index 2 takes the direct copy below,
        // while index 5 is handed to refreshSelectedCategory, which does the repair pricing and
        // ends in updateAdapters again.
        if((selectedCategoryIndex>=repairCategoryIndex||repairCategoryIndex==-1)&&
                (selectedCategoryIndex>=discountCategoryIndex||repairCategoryIndex!=-1||discountCategoryIndex==-1)&&
                (selectedCategoryIndex>=categories.size()||repairCategoryIndex!=-1||discountCategoryIndex!=-1)){
            TaskExecutor.getInstance().executeTask(() ->refreshSelectedCategory());
            return item;
        }
        // Head and wash selections copy the category's subcategories as they are, with no pricing
        // step.
        if(selectedCategoryIndex<categories.size()){
            subcategories.addAll(categories.get(selectedCategoryIndex).getSubcategoryinfoBeanList());
        }
        return item;

    }

    /**
     * The item value is ignored; the adapters are refreshed from the state loadCategoriesSync
     * already stored.
     */
    private void onCategoriesLoaded(Integer item) throws Exception{
        updateAdapters();
    }

    /**
     * 设置适配器
     */
    private void updateAdapters() {
        // Shows the categories, scrolls to the selected one, then binds the right-hand adapter for
        // the selected index's range. The discount range is checked first because its indices are
        // also past repairCategoryIndex and would otherwise match the repair branch.
        categoryAdapter.setData(categories);
        categoryAdapter.notifyDataSetHasChanged();
        categoryRecycler.scrollToPosition(selectedCategoryIndex);
        // "4" is kept for the head (discount adapter) branch. "1", "3" and "2" are set for
        // the wash, discount and repair ranges.
        serviceType = "4";
        //维修
        if(selectedCategoryIndex>=discountCategoryIndex&&discountCategoryIndex!=-1){
            serviceType = "3";
            repairAdapter.setData(subcategories);
            repairAdapter.setCheckItemPosition(selectedItemIndex);
            itemRecycler.bindAdapter(repairAdapter);
            // Old headers are removed first so repeated refreshes do not stack the empty-list
            // hint; the hint says the store offers no repair service.
            repairAdapter.removeHeaderView();
            if(subcategories!=null&&subcategories.size()==0){
                View headView = AppUtils.inflateView(activity, R.layout.item_carwashserver_item3_1);
                TextView mItemCarWashServiceHintTv = headView.findViewById(R.id.item_carwashserver3_1_hint);
                mItemCarWashServiceHintTv.setText("门店不能为您提供维修服务，请看看其他门店");
                repairAdapter.addHeaderView(headView);
            }
            repairAdapter.notifyDataSetHasChanged();
            if (headListener != null) {
                // The checked item is null when the index is past the end, as with index 0 on an
                // empty list. Only this branch sends the category's jump URL, and it returns so
                // the common report below is not sent a second time.
                headListener.onSubcategorySelected(serviceType, selectedItemIndex < subcategories.size() ? subcategories.get(selectedItemIndex) : null,
                        categories.get(selectedCategoryIndex)!=null?categories.get(selectedCategoryIndex).getJumpUrl():null, categories.get(selectedCategoryIndex).getCategoryName());
            }
            return;
        }
        //小保养
        if(selectedCategoryIndex>=repairCategoryIndex&&repairCategoryIndex!=-1){
            serviceType = "2";
            subcategoryAdapter.setData(subcategories);
            itemRecycler.bindAdapter(subcategoryAdapter);
            // Same header handling as above, with a hint that the store cannot service this car.
            // No checked position is passed to this adapter.
            subcategoryAdapter.removeHeaderView();
            if(subcategories!=null&&subcategories.size()==0){
                View headView = AppUtils.inflateView(activity, R.layout.item_carwashserver_item3_1);
                TextView mItemCarWashServiceHintTv = headView.findViewById(R.id.item_carwashserver3_1_hint);
                mItemCarWashServiceHintTv.setText("门店不能为您的爱车保养，请到小保养频道看看吧");
                subcategoryAdapter.addHeaderView(headView);
            }
            subcategoryAdapter.notifyDataSetHasChanged();
            //固定头部
        }else if(selectedCategoryIndex==headCategoryIndex&&headCategoryIndex!=-1){
            // The head category keeps serviceType "4" and uses the discount adapter with the
            // checked row.
            discountAdapter.setData(subcategories);
            discountAdapter.setCheckItemPosition(selectedItemIndex);
            itemRecycler.bindAdapter(discountAdapter);
            discountAdapter.notifyDataSetHasChanged();
        }else{
            //洗车服务
            serviceType = "1";
            washServiceAdapter.setData(subcategories);
            washServiceAdapter.setCheckItemPosition(selectedItemIndex);
            itemRecycler.bindAdapter(washServiceAdapter);
            washServiceAdapter.notifyDataSetHasChanged();
        }
        // Reports the result of the repair, head and wash branches, with a null jump URL.
        if (headListener != null) {
            headListener.onSubcategorySelected(serviceType, selectedItemIndex < subcategories.size() ? subcategories.get(selectedItemIndex) : null,
                    null, categories.get(selectedCategoryIndex).getCategoryName());
        }

    }
    public void setNavigateListener2(ResultCallback2<SubcategoryinfoBeanList>navigateListener) {
        this.navigateListener = navigateListener;
    }
    public void setHeadListener(CarWashDetailsHeadView.SubcategorySelectListener headListener) {
        this.headListener = headListener;
    }
    /**
     * Keeps the car for maintenance intents and builds the web-view car data from its id, brand
     * name and URL, model name and car type; a null car clears both.
     */
    public void setLoveCar(LoveCarData car) {
        this.loveCar = car;
        if(car!=null){
            carInfo = new EXH5LocationData();
            carInfo.setId(car.getId());
            carInfo.setBrandName(car.getBrandName());
            carInfo.setBrandUrl(car.getBrandUrl());
            carInfo.setModelName(car.getModelName());
            carInfo.setCarType(car.getCarType());
        }else{
            carInfo = null;
        }
    }
    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }
}
