/*
 * Shows the engine oils of a maintenance item as rows with image, name, count and price, and
 * reports their total litres. Every change to the owned oil list redraws all rows and then
 * recomputes the total. The total goes to the single callback registered through getTotalL, if
 * there is one. The two change buttons are hidden until change(true) is called, and save passes a
 * copy of the list to the host fragment only when it is a MaintenanceOilFragment.
 */
package com.calvator.car.business.maintenance.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.maintenance.javabean.res.EngineOilDefaultRes;
import com.calvator.car.view.util.BaseLinearLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import app.callback2.ResultCallback2;
import app.fragment.ArgumentFragment;
import app.util.AppUtils;
import app.util.FrescoImageLoader;
import maintenance.ui.MaintenanceOilFragment;

//保养 机油
public class ItemMaintenance1 extends BaseLinearLayout {
    private LinearLayout oilList;
    private View changeBtn1;
    private View changeBtn2;
    private View splitView;
    /**
     * Owned by this view and never replaced, only cleared and refilled; it may hold null entries,
     * which drawing and totalling skip.
     */
    private final List<EngineOilDefaultRes.DefalutBeanListBean> oils = new ArrayList<>();
    /**
     * Only the latest callback is kept, so a later getTotalL call replaces it.
     */
    private ResultCallback2<String> totalCallback;

    public ItemMaintenance1(ArgumentFragment weakRefF, Context context, View.OnClickListener listener) {
        super(weakRefF, context);
        // Needs the buttons to have been found by initView during the superclass constructor. The
        // activity constructor sets no listeners, so there the buttons do nothing when clicked.
        changeBtn1.setOnClickListener(listener);
        changeBtn2.setOnClickListener(listener);
    }

    public ItemMaintenance1(BaseActivity weakRefActivity, Context context) {
        super(weakRefActivity, context);
    }

    @Override
    public int getLayoutID() {
        return R.layout.item_maintenance1;
    }

    @Override
    public void initView() {
        oilList = findViewById(R.id.item_maintenance1_list);
        changeBtn1 = findViewById(R.id.item_maintenance1_change1);
        changeBtn2 = findViewById(R.id.item_maintenance1_change2);
        splitView = findViewById(R.id.item_maintenance1_split);
        change(false);
    }

    //绑定机油列表
    public void setData(List<EngineOilDefaultRes.DefalutBeanListBean> list) {
        oils.clear();
        // A null list leaves the view empty instead of throwing.
        if (list != null) {
            oils.addAll(list);
        }
        bindOils();
    }

    private void bindOils() {
        // Clears the old rows first, so redrawing after each change does not duplicate them.
        oilList.removeAllViews();
        for (EngineOilDefaultRes.DefalutBeanListBean bean : oils) {
            if (bean == null) {
                continue;
            }
            // Inflated with the list as parent but not attached, so the row gets the list's layout
            // params; it is added explicitly below.
            View row = LayoutInflater.from(getContext()).inflate(R.layout.item_maintenance1_oil, oilList, false);
            FrescoImageLoader.showImage((SimpleDraweeView) row.findViewById(R.id.item_maintenance1_oil_img), bean.getImgUrl());
            ((TextView) row.findViewById(R.id.item_maintenance1_oil_name)).setText(bean.getDisplayName());
            ((TextView) row.findViewById(R.id.item_maintenance1_oil_num)).setText("x" + bean.getNum());
            ((TextView) row.findViewById(R.id.item_maintenance1_oil_price)).setText(AppUtils.formatYuan(AppUtils.trimTrailingZeros(bean.getCprice())));
            oilList.addView(row);
        }
        notifyTotal();
    }

    /**
     * Reports the total litres, e.g. one 4L and two 1L bottles give "共6L".
     */
    public void getTotalL(ResultCallback2<String> callback) {
        totalCallback = callback;
        // Reports at once, so a caller that registers after the data was set still gets the
        // current total.
        notifyTotal();
    }

    private void notifyTotal() {
        if (totalCallback == null) {
            return;
        }
        double total = 0;
        for (EngineOilDefaultRes.DefalutBeanListBean bean : oils) {
            if (bean != null && !TextUtils.isEmpty(bean.getCapacity())) {
                // Keeps only digits and dots; for example, capacity "1.5L" with num 2 gives 1.5 ×
                // 2 = 3.0. An entry whose capacity is empty or has no digits adds nothing.
                String litre = bean.getCapacity().replaceAll("[^0-9.]", "");
                if (!TextUtils.isEmpty(litre)) {
                    total += Double.parseDouble(litre) * bean.getNum();
                }
            }
        }
        // The sum becomes text such as "3.0" before trimTrailingZeros formats it; with no oils the
        // total is 0.
        totalCallback.getOneT("共" + AppUtils.trimTrailingZeros("" + total) + "L");
    }

    //切换 更换机油 模式
    public void change(boolean changing) {
        changeBtn1.setVisibility(changing ? VISIBLE : GONE);
        changeBtn2.setVisibility(changing ? VISIBLE : GONE);
    }

    //保存当前机油, 交给页面计算价格
    public void save() {
        ArgumentFragment fragment = weakRefFragment != null ? weakRefFragment.get() : null;
        // Nothing happens when the fragment reference is unset or cleared, or when the host is
        // another fragment type. The list is copied so the fragment cannot change this view's oils
        // through it.
        if (fragment instanceof MaintenanceOilFragment) {
            ((MaintenanceOilFragment) fragment).submitOilList(new ArrayList<>(oils));
        }
    }

    //加入1L装机油
    public void processAdd1LData(EngineOilDefaultRes.DefalutBeanListBean bean) {
        // Appends without a null or duplicate check, so the same oil can appear twice and both
        // entries count toward the total.
        oils.add(bean);
        bindOils();
    }

    public void hideBtn() {
        change(false);
    }

    public void hideSplit(boolean hide) {
        splitView.setVisibility(hide ? GONE : VISIBLE);
    }
}
