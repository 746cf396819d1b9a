/*
 * Drives an engine-oil filter panel with three fixed groups (brand, oil type and viscosity), each
 * shown as a grid inside one row of a recycler list. bindOilList fills the three item lists from
 * an EngineOilListRes and rebuilds the adapters, and taps toggle flags in checkedStates keyed by
 * each item's brand, synthetic or viscosity string. Confirm snapshots those flags and the pending
 * draft list, builds comma-joined selections and hands them to the FilterListener. Reset clears
 * the flags and shows the default list until the next confirm, and restoreFilter rolls unconfirmed
 * taps back to the last confirmed state. restoreFilter does nothing until a default list has been
 * bound.
 */
package app.maintenance.ui;

import android.view.View;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.maintenance.javabean.res.EngineOilListRes;
import com.calvator.car.business.maintenance.view.SelectBtnView;
import com.calvator.car.view.recycleview.YRecyclerView;
import com.noober.background.drawable.DrawableCreator;
import com.noober.background.view.BLTextView;
import com.noober.background.view.BLView;

import app.ui.state.BaseStateView;

import org.byteam.superadapter.SuperViewHolder;

import display.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import app.util.FrescoImageLoader;
import app.util.AppUtils;

import app.callback.FilterListener;

import org.byteam.superadapter.SuperAdapter;

public class EngineOilFilter extends BaseStateView {
    private YRecyclerView filterList;
    private BLTextView resetButton, confirmButton;

    private List<String> filterTitles = new ArrayList<>();
    private List<EngineOilListRes.BrandBeansBean> brandList = new ArrayList<>();
    private List<EngineOilListRes.SyntheticBeansBean> syntheticList = new ArrayList<>();
    private List<EngineOilListRes.Viscosity> viscosityList = new ArrayList<>();

    private SuperAdapter filterAdapter;
    /**
     * Checked flag per item key; keys from all three groups share this one map, so equal strings
     * share one flag, and a missing key counts as unchecked. Reset and restore replace the map
     * instead of clearing it, and every callback reads the field at run time, so it always sees
     * the current map.
     */
    private ConcurrentHashMap<String, Boolean> checkedStates = new ConcurrentHashMap<>();

    /**
     * Comma-joined keys of the checked, checkable items, rebuilt by the collect methods on each
     * confirm with a listener; an empty string when nothing qualifies.
     */
    private String selectedBrands, selectedSynthetics, selectedViscosities;

    private FilterListener listener;
    private EngineOilListRes defaultOilList;      // 机油默认的列表
    /**
     * Flags as they stood at the last confirm; restoreFilter copies them back into checkedStates.
     */
    private ConcurrentHashMap<String, Boolean> savedCheckedStates = new ConcurrentHashMap<>();
    private EngineOilListRes draftOilList;        // 待确认的机油列表
    private EngineOilListRes appliedOilList;      // 已确认的机油列表
    /**
     * Set by reset; while true, the next confirm stores no applied list, so restoreFilter falls
     * back to the default list.
     */
    private boolean resetPending = false;

    public EngineOilFilter(BaseActivity activity, View view, String brands, String synthetics, String viscosities, String BI, FilterListener listener) {
        super(activity, view);
        // The listener may be null, and then onConfirm skips building the selections and
        // notifying.
        this.listener = listener;
    }

    /**
     * 获取勾选的品牌
     */
    private void collectBrands() {
        // Appends each checkable, checked brand and a comma, then drops the final comma; e.g.
        // brands A (checked), B (checked but not checkable) and C (checked) give "A,C", and none
        // checked gives "".
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < brandList.size(); i++) {
            boolean isCheck = checkedStates.get(brandList.get(i).getBrand()) != null ? checkedStates.get(brandList.get(i).getBrand()) : false;
            if (brandList.get(i).isCanCheck() && isCheck) {
                sb.append(brandList.get(i).getBrand());
                sb.append(",");
            }
        }
        //删除最后一个","号
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        this.selectedBrands = sb.toString();
    }

    /**
     * 获取勾选的机油类型
     */
    private void collectSynthetics() {
        // Same pass as collectBrands over the oil-type list, keyed and joined by getSynthetic.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < syntheticList.size(); i++) {
            boolean isCheck = checkedStates.get(syntheticList.get(i).getSynthetic()) != null ? checkedStates.get(syntheticList.get(i).getSynthetic()) : false;
            if (syntheticList.get(i).isCanCheck() && isCheck) {
                sb.append(syntheticList.get(i).getSynthetic());
                sb.append(",");
            }
        }
        //删除最后一个","号
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        this.selectedSynthetics = sb.toString();
    }

    /**
     * 获取勾选的粘度
     */
    private void collectViscosities() {
        // Same pass as collectBrands over the viscosity list, keyed and joined by getViscosity.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < viscosityList.size(); i++) {
            boolean isCheck = checkedStates.get(viscosityList.get(i).getViscosity()) != null ? checkedStates.get(viscosityList.get(i).getViscosity()) : false;
            if (viscosityList.get(i).isCanCheck() && isCheck) {
                sb.append(viscosityList.get(i).getViscosity());
                sb.append(",");
            }
        }
        //删除最后一个","号
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        this.selectedViscosities = sb.toString();
    }

    @Override
    public void initView() {
        filterList = findView(R.id.oil_screen_recycler);
        resetButton = findView(R.id.oil_screen_reset);
        confirmButton = findView(R.id.oil_screen_confirm);

        confirmButton.setOnClickListener(v -> onConfirm(v));
        resetButton.setOnClickListener(v -> onReset(v));
    }

    private void onConfirm(View v) {
        // Snapshot is taken before any reset state is cleared below, because restoreFilter
        // reinstates exactly these flags.
        savedCheckedStates = AppUtils.deepCopy(checkedStates);
        // A pending reset stores null, as does a later confirm with no new draft, and
        // restoreFilter() then shows the default list.
        appliedOilList = resetPending ? null : AppUtils.deepCopy(draftOilList);
        // With no listener, the reset flag and the draft stay as they are and no selection strings
        // are built.
        if (listener != null) {
            if (resetPending) {
                resetPending = false;
                draftOilList = null;
            }
            // Each collect call reads checkedStates together with the item lists currently bound,
            // which after a reset are the default list's items.
            collectBrands();
            collectSynthetics();
            collectViscosities();
            listener.onFilterChanged(selectedBrands, selectedSynthetics, selectedViscosities);
        }
    }

    private void onReset(View v) {
        // Replaces the map instead of clearing it, so the last confirmed flags held in
        // savedCheckedStates are not touched through this field.
        checkedStates = new ConcurrentHashMap<>();
        resetPending = true;
        // Both flags are false, so defaultOilList and draftOilList keep their values and only the
        // display switches to the default list.
        bindOilList(defaultOilList, false, false);  // 重置成为默认列表
    }

    /**
     * Discards unconfirmed taps and any pending reset, then redisplays the last confirmed list, or
     * the default one if none was stored, with its confirmed flags.
     */
    public void restoreFilter() {
        if (defaultOilList != null) {
            checkedStates = AppUtils.deepCopy(savedCheckedStates);
            resetPending = false;
            bindOilList(appliedOilList == null ? defaultOilList : appliedOilList, false, false);
        }
    }

    /**
     * isDefault stores f as the list that reset returns to; isDraft stores it as the list the next
     * confirm applies. Every call clears and refills the three item lists and builds a fresh outer
     * adapter, so the grids show only f's items, while checkedStates is left as it is.
     */
    public void bindOilList(@NonNull EngineOilListRes f, boolean isDefault, boolean isDraft) {
        if (isDefault) {
            defaultOilList = AppUtils.deepCopy(f);
        }
        if (isDraft) {
            draftOilList = AppUtils.deepCopy(f);
        }
        filterTitles.clear();
        brandList.clear();
        syntheticList.clear();
        viscosityList.clear();

        // The outer adapter maps row positions 0, 1 and 2 to the brand, type and viscosity grids,
        // so these titles must stay in this order.
        filterTitles.add("机油品牌");
        filterTitles.add("机油类型");
        filterTitles.add("机油粘度");

        // A null or empty group leaves its list empty, giving a row with a title and an empty
        // grid.
        if (f != null) {
            if (f.getBrandBeans() != null && f.getBrandBeans().size() > 0) {
                brandList.addAll(f.getBrandBeans());
            }
            if (f.getSyntheticBeans() != null && f.getSyntheticBeans().size() > 0) {
                syntheticList.addAll(f.getSyntheticBeans());
            }
            if (f.getViscosityList() != null && f.getViscosityList().size() > 0) {
                viscosityList.addAll(f.getViscosityList());
            }
        }

        filterAdapter = new SuperAdapter<String>(activity, filterTitles, R.layout.item_oil_screen) {
            @Override
            public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, String item) {
                //分类标题
                holder.setText(R.id.oil_screen_title, item);
                GridView gridView = holder.getView(R.id.oil_screen_grid);

                // Each time a row binds, it gets a new grid adapter over the shared list field for
                // its group.
                if (layoutPosition == 0) {
                    //机油品牌
                    gridView.setAdapter(new SuperAdapter<EngineOilListRes.BrandBeansBean>(activity, brandList, R.layout.item_oil_screen_type1) {
                        @Override
                        public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, EngineOilListRes.BrandBeansBean item) {
                            BLView bl = holder.getView(R.id.oil_screen_bg);
                            holder.setText(R.id.oil_screen_type1_name, item.getBrandName());
                            View root = holder.getView(R.id.oil_screen_type1_root);
                            SimpleDraweeView img = holder.getView(R.id.oil_screen_type1_img);
                            FrescoImageLoader.showImage(img, item.getBrandImage());

                            //设置图片的圆角
                            RoundingParams roundingParams = RoundingParams.fromCornersRadius(5.0F);
                            roundingParams.setBorderColor(getColor2(R.color.transparent));
                            img.getHierarchy().setRoundingParams(roundingParams);

                            // 设置背景边框,默认边框 0
                            DrawableCreator.Builder builder = new DrawableCreator.Builder().setCornersRadius(DensityUtil.dp2px(5));

                            // 不可选的置灰
                            if (!item.isCanCheck()) {
                                // A disabled item is forced to false whenever it is shown, so a
                                // flag left under the same key from an earlier list is cleared
                                // from the map.
                                checkedStates.put(item.getBrand(), false);
                                holder.setTextColor(R.id.oil_screen_type1_name, getColor2(R.color.c222222));
                                // Disabled look: text and image at half alpha on a grey fill with
                                // a zero-width transparent border.
                                holder.setAlpha(R.id.oil_screen_type1_name, 0.5f);
                                builder.setSolidColor(ContextCompat.getColor(getContext(), R.color.cf8f8f8));
                                builder.setStrokeWidth(DensityUtil.dp2pxFloat(0));
                                builder.setStrokeColor(getContext().getResources().getColor(R.color.transparent));
                                img.setAlpha(0.5f);
                            } else {
                                holder.setAlpha(R.id.oil_screen_type1_name, 1.0f);
                                // Checked tiles get a tinted fill, a 0.5dp coloured border and
                                // highlight text; unchecked ones get a grey fill and a zero-width
                                // transparent border.
                                boolean isCheck = checkedStates.get(item.getBrand()) != null ? checkedStates.get(item.getBrand()) : false;
                                if (isCheck) {
                                    builder.setSolidColor(ContextCompat.getColor(getContext(), R.color.cfffaf7));
                                    builder.setStrokeWidth(DensityUtil.dp2pxFloat(0.5f));
                                    builder.setStrokeColor(getContext().getResources().getColor(R.color.cff712c));
                                    holder.setTextColor(R.id.oil_screen_type1_name, getColor2(R.color.cff5400));
                                } else {
                                    builder.setSolidColor(ContextCompat.getColor(getContext(), R.color.cf8f8f8));
                                    builder.setStrokeWidth(DensityUtil.dp2pxFloat(0));
                                    builder.setStrokeColor(getContext().getResources().getColor(R.color.transparent));
                                    holder.setTextColor(R.id.oil_screen_type1_name, getColor2(R.color.c222222));
                                }
                            }
                            bl.setBackground(builder.build());
                            // Taps on disabled tiles are ignored. notifyDataSetHasChanged here
                            // resolves to this grid's own adapter, so only the brand grid rebinds
                            // and picks up the new colours.
                            root.setOnClickListener(v -> {
                                if (item.isCanCheck()) {
                                    boolean currentValue = checkedStates.get(item.getBrand()) != null ? checkedStates.get(item.getBrand()) : false;
                                    checkedStates.put(item.getBrand(), !currentValue);
                                    notifyDataSetHasChanged();
                                }
                            });
                        }
                    });
                } else if (layoutPosition == 1) {
                    //机油类型
                    gridView.setAdapter(new SuperAdapter<EngineOilListRes.SyntheticBeansBean>(activity, syntheticList, R.layout.item_oil_screen_type2) {
                        @Override
                        public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, EngineOilListRes.SyntheticBeansBean item) {
                            // 机油类型的标签View
                            SelectBtnView selectBtnView = holder.getView(R.id.oil_screen_type2_name);
                            selectBtnView.setText(item.getSyntheticTag());
                            // The enabled state follows isCanCheck, and the click handler below
                            // checks it again before toggling.
                            selectBtnView.setEnabled(item.isCanCheck());

                            if (!item.isCanCheck()) {
                                // Cleared before isCheck is read at the end of this bind, so a
                                // disabled tag always renders unchecked.
                                checkedStates.put(item.getSynthetic(), false);
                            }
                            selectBtnView.setOnCheckListener(v -> {
                                if (item.isCanCheck()) {
                                    // Flips the stored flag, with a missing key read as false, and
                                    // rebinds only this grid.
                                    boolean currentValue = checkedStates.get(item.getSynthetic()) != null ? checkedStates.get(item.getSynthetic()) : false;
                                    checkedStates.put(item.getSynthetic(), !currentValue);
                                    notifyDataSetHasChanged();
                                }
                            });

                            boolean isCheck = checkedStates.get(item.getSynthetic()) != null ? checkedStates.get(item.getSynthetic()) : false;
                            selectBtnView.setCheck(isCheck);
                        }
                    });
                } else if (layoutPosition == 2) {
                    //机油粘度
                    gridView.setAdapter(new SuperAdapter<EngineOilListRes.Viscosity>(activity, viscosityList, R.layout.item_oil_screen_type2) {
                        @Override
                        public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, EngineOilListRes.Viscosity item) {
                            SelectBtnView selectBtnView = holder.getView(R.id.oil_screen_type2_name);
                            // The viscosity string is both the label shown and the key in
                            // checkedStates.
                            selectBtnView.setText(item.getViscosity());
                            selectBtnView.setEnabled(item.isCanCheck());

                            if (!item.isCanCheck()) {
                                // Same rule as the oil-type grid: the flag is cleared before it is
                                // read below, so a disabled tag renders unchecked.
                                checkedStates.put(item.getViscosity(), false);
                            }
                            selectBtnView.setOnCheckListener(v -> {
                                if (item.isCanCheck()) {
                                    boolean currentValue = checkedStates.get(item.getViscosity()) != null ? checkedStates.get(item.getViscosity()) : false;
                                    checkedStates.put(item.getViscosity(), !currentValue);
                                    notifyDataSetHasChanged();
                                }
                            });

                            boolean isCheck = checkedStates.get(item.getViscosity()) != null ? checkedStates.get(item.getViscosity()) : false;
                            selectBtnView.setCheck(isCheck);
                        }
                    });
                }
            }
        };
        // Attaching the fresh outer adapter redraws all three rows from the lists filled above.
        filterList.bindAdapter(filterAdapter);
    }
}
