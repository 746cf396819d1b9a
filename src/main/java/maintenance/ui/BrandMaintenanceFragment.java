package maintenance.ui;

import com.calvator.car.R;
import com.calvator.car.business.car.javabean.res.LoveCarData;
import com.calvator.car.business.maintenance.activity.StoreDetailsActivity;
import com.calvator.car.business.maintenance.javabean.res.StoreListRes;
import com.calvator.car.view.recycleview.YRecyclerView;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.fragment.InitFragment;
import binder.StoreItemBinder;

/**
 * Brand-maintenance tab: the chain stores that serve the car; a tap opens the store.
 */
public class BrandMaintenanceFragment extends InitFragment {

    private final List<StoreListRes.MaintainStoreListBeanBean> stores = new ArrayList<>();
    private SuperAdapter<StoreListRes.MaintainStoreListBeanBean> adapter;
    private LoveCarData carData;
    private String engineOilCode;
    private StoreListRes.MaintainStoreListBeanBean selectedStore;

    public static BrandMaintenanceFragment newInstance() {
        return new BrandMaintenanceFragment();
    }

    public void setCarData(LoveCarData carData) {
        this.carData = carData;
    }

    public void setCarParams(String modelCode, String displacement, String carYear, String carType, String engineOilCode) {
        this.engineOilCode = engineOilCode;
    }

    public void setStores(List<StoreListRes.MaintainStoreListBeanBean> list) {
        stores.clear();
        if (list != null) {
            stores.addAll(list);
        }
        if (adapter != null) {
            adapter.notifyDataSetHasChanged();
        }
    }

    public void setSelectedStore(StoreListRes.MaintainStoreListBeanBean store) {
        this.selectedStore = store;
    }

    @Override
    public void initEvents() {
    }

    @Override
    public void initRecyclerView() {
        YRecyclerView list = findView(R.id.brand_maintenance_list);
        adapter = new SuperAdapter<StoreListRes.MaintainStoreListBeanBean>(self, stores, R.layout.item_car_wash) {
            @Override
            public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, StoreListRes.MaintainStoreListBeanBean item) {
                StoreItemBinder.bind(holder, item, null, true);
                holder.setOnClickListener(R.id.carWashItemLin, v -> StoreDetailsActivity.startAct(self, item.getShopCode(), null, 1, item));
            }
        };
        list.bindAdapter(adapter);
    }

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_brand_maintenance;
    }
}
