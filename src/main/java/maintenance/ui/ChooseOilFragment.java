/*
 * Shows a paged, selectable list of engine oils for one car and reports the tapped oil to the
 * hosting activity. newInstance stores the car's model code, displacement and year as arguments,
 * and initEvents reads them back. getData posts them together with the city, the page number and
 * any filter set through setFilter. Responses arrive through the oil-list view model observed in
 * initData and land in handleOilList, which updates the page total, hands the whole response to
 * the host and appends the items. Each row is drawn in bindItem, and a tap goes through
 * onOilItemClick to notifyOilSelected.
 */
package maintenance.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.callback2.KeyedResultCallback;
import app.callback2.ResultCallback2;
import app.fragment.BaseRecyclerFragment;
import app.util.AppHelper;
import app.util.AppUtils;
import app.util.FrescoImageLoader;

import com.calvator.car.R;
import com.calvator.car.business.maintenance.javabean.req.EngineOilListReq;
import com.calvator.car.business.maintenance.javabean.res.EngineOilDefaultRes;
import com.calvator.car.business.maintenance.javabean.res.EngineOilListRes;
import com.noober.background.drawable.DrawableCreator;
import com.noober.background.view.BLTextView;

import org.byteam.superadapter.SuperViewHolder;

import display.DensityUtil;

import viewmodel.MaintenanceViewModels;

public class ChooseOilFragment extends BaseRecyclerFragment<EngineOilDefaultRes.DefalutBeanListBean> {

    /**
     * Car identity from the arguments, sent on every request; the separate selected* filter values
     * stay null until setFilter is called.
     */
    private String modelCode;
    private String displacement;
    private String carYear;
    private String selectedModelCode;
    private String selectedDisplacement;
    private String selectedCarYear;

    private void notifyOilSelected(EngineOilDefaultRes.DefalutBeanListBean bean) {
        // The selection is dropped silently when the host activity does not implement
        // ResultCallback2, so a tap never fails on an unexpected host.
        if (getActivity() instanceof ResultCallback2) {
            ((ResultCallback2<EngineOilDefaultRes.DefalutBeanListBean>) getActivity())
                    .getOneT(bean);
        }
    }

    /**
     * The host must implement KeyedResultCallback, since the cast is unchecked. A null response shows
     * the error layout and adds no items.
     */
    private void handleOilList(EngineOilListRes res) {
        if (res != null) {
            setPageTotal(res.getTotalCount());
            ((KeyedResultCallback<EngineOilListRes>) getActivity()).getOneInt(null, res);
            addAll(res.getMaintainOilEngineList());
        }else{
            if (null != errorView) {
                errorView.setErrorLayoutVisible(true);
            }
        }
    }

    private void onOilItemClick(EngineOilDefaultRes.DefalutBeanListBean oilBean, View view) {
        notifyOilSelected(oilBean);
    }

    public static ChooseOilFragment newInstance(String modelCode, String displacement,
                                                String carYear) {
        Bundle args = new Bundle();
        args.putString("ARG1", modelCode);
        args.putString("ARG2", displacement);
        args.putString("ARG3", carYear);
        ChooseOilFragment fragment = new ChooseOilFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void bindItem(SuperViewHolder holder, int position, EngineOilDefaultRes.DefalutBeanListBean bean) {
        FrescoImageLoader.showImage(holder.getView(R.id.item_chooseoil_sview1),
                bean.getImgUrl());

        holder.setText(R.id.item_chooseoil_text1, bean.getDisplayName());
        holder.setOnClickListener(R.id.item_chooseoil_root, v -> onOilItemClick(bean, v));

        String tag = bean.getEngineOilTypeTag();

        BLTextView tagView = holder.getView(R.id.item_chooseoil_text2);
        BLTextView capacityView = holder.getView(R.id.item_chooseoil_text3);
        // An empty or null tag hides the tag badge; its colors and text are still set below, so a
        // recycled row that later gets a tag shows correctly.
        tagView.setVisibility(TextUtils.isEmpty(tag) ? View.GONE : View.VISIBLE);

        int tagColor = AppUtils.parseColorOrDefault(bean.getEngineOilTypeColor(),
                self.getColorRes(R.color.c2c7bfc));

        // Both badges get the same outlined style: white fill, a 0.5 dp border in the badge's
        // color, a 10 dp corner radius, and text in the border color.
        DrawableCreator.Builder tagBuilder = new DrawableCreator.Builder()
                .setCornersRadius(DensityUtil.dp2px(10));
        tagBuilder.setSolidColor(self.getColorRes(R.color.white));
        tagBuilder.setStrokeWidth(DensityUtil.dp2pxFloat(0.5F));
        tagBuilder.setStrokeColor(tagColor);
        tagView.setBackground(tagBuilder.build());
        tagView.setTextColor(tagColor);

        int capacityColor = AppUtils.parseColorOrDefault(bean.getCapacityColor(),
                self.getColorRes(R.color.cff3f40));
        DrawableCreator.Builder capacityBuilder = new DrawableCreator.Builder()
                .setCornersRadius(DensityUtil.dp2px(10));
        capacityBuilder.setSolidColor(self.getColorRes(R.color.white));
        capacityBuilder.setStrokeWidth(DensityUtil.dp2pxFloat(0.5F));
        capacityBuilder.setStrokeColor(capacityColor);
        capacityView.setBackground(capacityBuilder.build());
        capacityView.setTextColor(capacityColor);

        tagView.setText(tag);
        capacityView.setText(bean.getCapacity());
        holder.setText(R.id.item_chooseoil_text4_1, AppUtils.trimTrailingZeros(bean.getCprice()));
    }

    /**
     * Stores the user's filter and reloads through onLoadData; the car values from the arguments
     * are kept and sent alongside the filter.
     */
    public void setFilter(String modelCode, String displacement, String year) {
        selectedModelCode = modelCode;
        selectedDisplacement = displacement;
        selectedCarYear = year;

        onLoadData();
    }

    @Override
    public void initEvents() {
        setReloadOnResume(true);

        modelCode = getString("ARG1");
        displacement = getString("ARG2");
        carYear = getString("ARG3");
    }

    @Override
    public void onLazyInit() {
        checkNet();
    }

    @Override
    public void getData(int pageNum) {
        // Request tracking is on only for the first page, so pageNum 1 is tracked and pageNum 2 is
        // not; the page number is sent as a string, e.g. 2 becomes "2".
        getViewModel(MaintenanceViewModels.OilListViewModel.class).setTrackRequest(1 == pageNum)
                .requestPostWithClass("/v6_3/maintain/queryEngineOilList", new EngineOilListReq(modelCode,
                        displacement, carYear, AppHelper.getCity(), pageNum + "", selectedModelCode
                        , selectedDisplacement, selectedCarYear), EngineOilListRes.class);
        // The request is issued before the network check, so with no connection the error layout
        // is shown after the call has already been made.
        if (!checkNetWork()) {
            if (null != errorView) {
                errorView.setErrorLayoutVisible(true);
            }
        }
    }

    @Override
    public void initData() {
        // Pull-to-refresh is turned off; loading comes only from setFilter, onLoadData and paging.
        refreshLayout.setEnableRefresh(false);

        // Observing with this fragment as owner ties delivery to its lifecycle; every page's
        // result goes through handleOilList.
        getViewModel(MaintenanceViewModels.OilListViewModel.class).getResult().observe(this, this::handleOilList);
    }

    @Override
    public void onLoadData() {
        onRefreshing();
    }

    @Override
    public void onEmptyData() {
        setErrorTexImage(R.string.state_no_oil, R.mipmap.icon_empty_nooil, false);
    }

    @Override
    public int getItemLayoutRes() {
        return R.layout.item_chooseoil;
    }

}
