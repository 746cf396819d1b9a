/*
 * Shows the default engine oil for the current car plus any bundled services and gifts, and lets
 * the user swap oils. setCarData supplies the car codes and triggers a reload once the fragment is
 * lazily loaded. renderOilDefaults rebuilds the scrolling item container from an
 * EngineOilDefaultRes and remembers it, while submitOilList and the null case hand results back to
 * a host that implements ResultCallback2. The change buttons open ChooseOilActivity, whose result
 * returns through onActivityResult with request code 111. Liter-oil lookups go out through
 * requestLiterOil and come back to showLiterOil via the view model observed in initData.
 */
package maintenance.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.callback2.ResultCallback2;
import app.fragment.InitFragment;
import app.maintenance.ui.MaintenancePayBar;

import com.calvator.car.CNApplication;
import com.calvator.car.R;
import com.calvator.car.business.car.javabean.res.LoveCarData;
import com.calvator.car.business.maintenance.activity.ChooseOilActivity;
import com.calvator.car.business.maintenance.javabean.req.LiterEngineOilReq;
import com.calvator.car.business.maintenance.javabean.res.EngineOilDefaultRes;
import com.calvator.car.business.maintenance.view.ItemMaintenance1;
import com.calvator.car.business.maintenance.view.ItemMaintenance2;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import app.util.AppUtils;

import viewmodel.MaintenanceViewModels;

public class MaintenanceOilFragment extends InitFragment implements View.OnClickListener {

    /**
     * Car codes filled by setCarData and passed to ChooseOilActivity when a change button is
     * tapped; they stay null until a non-null car is set.
     */
    public String modelCode = null;
    public String displacement = null;
    public String carYear = null;
    private ScrollView scrollView;
    private LinearLayout itemContainer;
    private TextView sizeText;
    private LinearLayout headerLayout;
    private TextView oilButton;
    private ItemMaintenance1 oilItemView;
    private View footerView;
    /**
     * True while the user is choosing another oil; flipped by the bottom button, settable by the
     * host and applied by toggleOilSelection.
     */
    private boolean selectingOther = false;
    private String title;
    private String subtitle;
    private LoveCarData carData;
    private MaintenancePayBar payPresenter;
    private EngineOilDefaultRes oilDefaultRes;

    /**
     * Needs oilItemView, so it must run after renderOilDefaults has created it. Leaving selection
     * mode saves the oil item's state before locking it, so the choice made while editing is kept;
     * entering it unlocks the item and relabels the button to save.
     */
    private void toggleOilSelection() {
        if (selectingOther) {
            oilButton.setText(R.string.save_oil);
            oilItemView.change(true);
        } else {
            oilItemView.save();
            oilItemView.change(false);
            oilButton.setText(R.string.select_oil);
        }
    }

    private void setSizeText(String text) {
        sizeText.setText(text);
    }

    public static MaintenanceOilFragment newInstance(String title, String subtitle) {
        Bundle args = new Bundle();
        args.putString("ARG1", title);
        args.putString("ARG2", subtitle);
        MaintenanceOilFragment fragment = new MaintenanceOilFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void showLiterOil(List<EngineOilDefaultRes.DefalutBeanListBean> list) {
        // A null list, an empty list or a null first element all count as no 1 L option and only
        // show a toast; otherwise only the first element is added to the oil item.
        if (null == list || list.size() <= 0 || null == list.get(0)) {
            AppUtils.showToast(CNApplication.getInstance(), "该机油暂不提供1L规格");
        } else {
            oilItemView.processAdd1LData(list.get(0));
        }
    }

    @Override
    public void initEvents() {
        setReloadOnResume(true);

    }

    @Override
    public void initRecyclerView() {
        scrollView = findView(R.id.maintenance_scroll);
        itemContainer = findView(R.id.maintenance_layout);

        headerLayout = findView(R.id.maintenance_head);
        // The header stays hidden until renderOilDefaults receives a non-null response.
        headerLayout.setVisibility(View.GONE);
        sizeText = findView(R.id.maintenance_size1);
        footerView = findView(R.id.view_maintenance_footer);

        title = getString("ARG1");
        subtitle = getString("ARG2");

        oilButton = findView(R.id.maintenance_btn1);
        oilButton.setOnClickListener(this);
        payPresenter = new MaintenancePayBar(this, findView(R.id.maintenance_pay));
        payPresenter.setShopCode(subtitle);
        // carData may still be null here if setCarData has not run yet; setCarData pushes the car
        // to the presenter again once the presenter exists.
        payPresenter.setCarData(carData);
    }

    @Override
    public void onLazyInit() {
        checkNet();
    }

    @Override
    public void initData() {
        final MaintenanceOilFragment self = this;
        getViewModel(MaintenanceViewModels.LiterOilViewModel.class).getResult().observe(this, self::showLiterOil);
    }

    public void requestLiterOil(LiterEngineOilReq literEngineOilReq) {
        getViewModel(MaintenanceViewModels.LiterOilViewModel.class)
                .requestWithHeader("/v6_3/maintain/queryLiterEngineOil", literEngineOilReq, EngineOilDefaultRes.DefalutBeanListBean[].class);
    }

    public void refreshPay(EngineOilDefaultRes res) {
        if (null != payPresenter) {
            payPresenter.refreshProducts(res);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 111 is handled; the chosen response is read
        // from the ARG1 extra, and a null value there takes the null branch of renderOilDefaults.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            Bundle args = data.getExtras();
            EngineOilDefaultRes res = (EngineOilDefaultRes) args.getSerializable("ARG1");
            renderOilDefaults(res);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_maintenance;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_maintenance1_change2:
            case R.id.item_maintenance1_change1:
                ChooseOilActivity.startActivity(MaintenanceOilFragment.this, null, modelCode, displacement, carYear);
                break;
            case R.id.maintenance_btn1:
                // The mode is decided from the button's current label, not the flag: the save
                // label leaves selection mode, the select label enters it and logs an analytics
                // event, then toggleOilSelection applies the new state.
                if (TextUtils.equals(oilButton.getText(), self.getString(R.string.save_oil))) {
                    selectingOther = false;
                } else if (TextUtils.equals(oilButton.getText(), self.getString(R.string.select_oil))) {
                    selectingOther = true;
                    MobclickAgent.onEvent(self, "maintain_home_other_oil");
                }
                toggleOilSelection();
                break;
        }
    }

    public void submitOilList(List<EngineOilDefaultRes.DefalutBeanListBean> item) {
        // The given list wins, otherwise the last rendered default list is reused; service goods
        // come from the last render when there is one. With both null the host gets a response
        // with nothing set.
        EngineOilDefaultRes res = new EngineOilDefaultRes();
        if (null != item) {
            res.setDefalutBeanList(item);
        } else {
            if (null != oilDefaultRes) {
                res.setDefalutBeanList(oilDefaultRes.getDefalutBeanList());
            }
        }
        if (null != oilDefaultRes) {
            res.setServiceGoodsBean(oilDefaultRes.getServiceGoodsBean());
        }
        if (getActivity() instanceof ResultCallback2) {
            ((ResultCallback2<EngineOilDefaultRes>) getActivity()).getOneT(res);
        }
    }

    public void renderOilDefaults(EngineOilDefaultRes res) {
        footerView.setVisibility(View.GONE);
        oilDefaultRes = res;
        // Clearing first means each call rebuilds the whole list; on a null response the container
        // stays empty, the footer stays hidden and the host is told with null.
        itemContainer.removeAllViews();
        if (null == res) {
            if (getActivity() instanceof ResultCallback2) {
                ((ResultCallback2<EngineOilDefaultRes>) getActivity()).getOneT(null);
            }
            return;
        }
        footerView.setVisibility(View.VISIBLE);
        headerLayout.setVisibility(View.VISIBLE);

        // 机油
        oilItemView = new ItemMaintenance1(this, getContext(), this);
        oilItemView.setData(res.getDefalutBeanList());
        itemContainer.addView(oilItemView);
        oilItemView.getTotalL(s -> setSizeText(s));

        // 其他
        EngineOilDefaultRes.ServiceGoodsBeanBean servicesBean = res.getServiceGoodsBean();
        if (null == servicesBean) {
            scrollView.scrollTo(0, 0);
            toggleOilSelection();
            return;
        }

        List<EngineOilDefaultRes.ServiceGoodsBeanBean.MaintaiServiceResBean> itemList =
                servicesBean.getMaintaiServiceResBean();
        // Ends up holding the item_maintenance2_view of the last service row, or null when there
        // are no service rows.
        View middleView = null;
        if (itemList != null && itemList.size() > 0) {

            // 中间
            View itemMiddleTitle = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_maintenance2_title, null, true);
            itemContainer.addView(itemMiddleTitle);

            int itemCount = itemList.size();
            for (int i = 0; i < itemCount; i++) {
                ItemMaintenance2 itemView = new ItemMaintenance2(this, getContext());
                itemView.bindData(itemList.get(i));
                middleView = itemView.findViewById(R.id.item_maintenance2_view);
                itemContainer.addView(itemView);
            }
        }

        List<EngineOilDefaultRes.ServiceGoodsBeanBean.MaintaiServiceGiveListBean> itemList1 =
                servicesBean.getMaintaiServiceGiveList();
        // That view of the last service row is hidden unless gift rows follow, in which case it is
        // shown again below.
        if (null != middleView) {
            middleView.setVisibility(View.GONE);
        }
        if (itemList1 != null && itemList1.size() > 0) {
            if (null != middleView) {
                middleView.setVisibility(View.VISIBLE);
            }
            // 底部
            View itemBottomTitle = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_maintenance3_title, null, true);
            itemContainer.addView(itemBottomTitle);

            int itemCount1 = itemList1.size();
            for (int i = 0; i < itemCount1; i++) {
                ItemMaintenance2 itemView = new ItemMaintenance2(this, getContext());
                // The second argument is true only for the last gift row, e.g. with 3 gifts only
                // for index 2.
                itemView.bindData(itemList1.get(i), i == itemCount1 - 1);
                itemContainer.addView(itemView);
            }
        }

        // Scrolls back to the top after the rebuild, then applies the current selectingOther state
        // to the new oil item.
        scrollView.scrollTo(0, 0);

        toggleOilSelection();
    }

    public void resetPay() {
        if (null != payPresenter) {
            payPresenter.requestVoucher();
        }
    }

    public void setSelectingOther(boolean selectingOther) {
        this.selectingOther = selectingOther;
    }

    public void setCarData(LoveCarData data) {
        // title is cleared on every call; the car codes change only for a non-null car, so a null
        // car keeps the previous codes. The reload runs only once lazyLoaded is set.
        title = null;
        carData = data;
        if (carData != null) {
            modelCode = carData.getModelCode();
            displacement = carData.getDisplacement();
            carYear = carData.getCarYear();
        }
        if (null != payPresenter) {
            payPresenter.setCarData(carData);
        }
        if (lazyLoaded) {
            onLoadData();
        }
    }

}
