/*
 * Lists stores and opens a package popup for each tap. Data arrives through setters. setStores
 * refills the list the adapter reads, and setCarData keeps the car that is handed to each popup.
 * initRecyclerView builds the adapter over that same list: each row is bound through
 * StoreItemBinder, and a tap on carWashItemLin calls showPackages. The popup that is shown is kept
 * in a field so the popup's own callback can close it.
 */
package maintenance.ui;

import com.calvator.car.R;
import com.calvator.car.business.car.javabean.res.LoveCarData;
import com.calvator.car.business.maintenance.dialog.BrandPopupView;
import com.calvator.car.business.maintenance.javabean.res.StoreListRes;
import com.calvator.car.view.recycleview.YRecyclerView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.fragment.InitFragment;
import binder.StoreItemBinder;

/**
 * Brand-maintenance tab: the chain stores that serve the car; a tap shows the store's packages (BrandPopupView),
 * whose submit opens the order page.
 */
public class BrandMaintenanceFragment extends InitFragment {

    /**
     * The adapter holds this exact instance, so setStores clears and refills it in place. The
     * adapter therefore keeps seeing current data.
     */
    private final List<StoreListRes.MaintainStoreListBeanBean> stores = new ArrayList<>();
    private SuperAdapter<StoreListRes.MaintainStoreListBeanBean> adapter;
    private LoveCarData carData;
    private String engineOilCode;
    private StoreListRes.MaintainStoreListBeanBean selectedStore;
    private BasePopupView packagesPopup;

    public static BrandMaintenanceFragment newInstance() {
        return new BrandMaintenanceFragment();
    }

    public void setCarData(LoveCarData carData) {
        this.carData = carData;
    }

    /**
     * Of the five arguments, only the last one is kept.
     */
    public void setCarParams(String modelCode, String displacement, String carYear, String carType, String engineOilCode) {
        this.engineOilCode = engineOilCode;
    }

    /**
     * Null counts as empty and leaves the list cleared. This can run before the view exists, and
     * the adapter then picks up the filled list when it is built.
     */
    public void setStores(List<StoreListRes.MaintainStoreListBeanBean> list) {
        stores.clear();
        if (list != null) {
            stores.addAll(list);
        }
        // The adapter is null until initRecyclerView runs, so the notify is skipped before that.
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
                holder.setOnClickListener(R.id.carWashItemLin, v -> showPackages(item));
            }
        };
        list.bindAdapter(adapter);
    }

    private void showPackages(StoreListRes.MaintainStoreListBeanBean store) {
        // The lambda reads packagesPopup when it runs, after the next line has assigned it. Each
        // tap overwrites the field, so the callback closes the most recently shown popup.
        BrandPopupView popup = new BrandPopupView(self, () -> packagesPopup.dismiss());
        popup.setLoveCarData(carData);
        packagesPopup = new XPopup.Builder(self).asCustom(popup.setStore(store, 0)).show();
    }

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_brand_maintenance;
    }
}
