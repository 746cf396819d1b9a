/*
 * Builds a row of up to five icon cells inside the holder's view, one IconItemHolder per entry,
 * and keeps those holders so later colour and animation calls can reach them. bindIcons and
 * bindStoreIcons differ in layout, in the minimum entry count and in which item binding they call.
 * Both discard the previous cells before inflating new ones, and each cell is told its position
 * and the total count it belongs to.
 */
package app.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.callback2.ItemClickCallback;

import com.calvator.car.R;
import com.calvator.car.business.home.res.GetIconInfoRes;

import app.ui.state.BaseStateView;

import java.util.ArrayList;
import java.util.List;

import app.fragment.ArgumentFragment;

/**
 *
 * 描述:底部图标
 */
public class IconGridHolder extends BaseStateView {

    private List<IconItemHolder> itemHolders = new ArrayList<>();

    /**
     * Passed to each new cell by both bind methods; setDefaultColor replaces it and also updates
     * cells already built.
     */
    private int defaultColor = R.id.defaultcolor;
    private ArgumentFragment host;

    /**
     * 解析界面
     */
    public LayoutInflater inflater;

    public IconGridHolder(ArgumentFragment host, View view) {
        super(host.self, view);
        this.host = host;
        inflater = LayoutInflater.from(host.self);
    }

    @Override
    public void initView() {

    }

    /**
     * 绑定item数据
     *
     * @param list     数据
     * @param callback 点击回调
     */
    public void bindIcons(List<GetIconInfoRes.FirstIconListBean> list, ItemClickCallback callback) {
        // Fewer than three entries hide the whole row, and more than five are cut to five. With
        // seven entries, cells 0 to 4 are built and each is told the count 5.
        if (list == null || list.isEmpty() || list.size() < 3) {
            setVisible(false);
            return;
        }
        setVisible(true);
        itemHolders.clear();//解绑
        // The holder's view must be a ViewGroup; old cells are removed first so that repeated
        // binds do not stack.
        final ViewGroup container = (ViewGroup) view;
        container.removeAllViews();
        final int size = list.size() > 5 ? 5 : list.size();
        for (int i = 0; i < size; i++) {
            final GetIconInfoRes.FirstIconListBean item = list.get(i);
            View child = inflater.inflate(R.layout.item_appicon3_5, container, false);
            IconItemHolder holder = new IconItemHolder(host, child);
            itemHolders.add(holder);
            itemHolders.get(i).setTitleColor(defaultColor);//设置图标颜色
            holder.bindItem(item, i, size, callback);
            container.addView(holder.view);
        }
    }

    /**
     *
     * @param list 数据
     * @param callback 点击回调
     */
    public void bindStoreIcons(List<GetIconInfoRes.FirstIconListBean> list, ItemClickCallback callback) {
        // Unlike bindIcons, one entry is enough here; only a null or empty list hides the row.
        if (list == null || list.isEmpty()) {
            view.setVisibility(View.GONE);
            return;
        }
        itemHolders.clear();//解绑
        view.setVisibility(View.VISIBLE);
        final ViewGroup container = (ViewGroup) view;
        container.removeAllViews();
        final int size = list.size() > 5 ? 5 : list.size();
        for (int i = 0; i < size; i++) {
            final GetIconInfoRes.FirstIconListBean item = list.get(i);
            View child = inflater.inflate(R.layout.item_appicon3_5_bystorechannel, container, false);
            IconItemHolder holder = new IconItemHolder(host, child);
            itemHolders.add(holder);
            itemHolders.get(i).setTitleColor(defaultColor);
            holder.bindSimpleItem(item, i, size, callback);
            container.addView(holder.view);
        }
    }

    /**
     * 主界面pause
     */
    public void pauseItems() {
        // The hide path of bindIcons returns before the list is cleared, so after a bind that hid
        // the row this still reaches the earlier bind's cells.
        if (itemHolders != null) {
            for (int i = 0; i < itemHolders.size(); i++) {
                itemHolders.get(i).updateSubAnimation();
            }
        }
    }

    /***
     * 主界面resume
     */
    public void resumeItems() {
        // Calls clearSubAnimation on the same set of cells that pauseItems reaches.
        if (itemHolders != null) {
            for (int i = 0; i < itemHolders.size(); i++) {
                itemHolders.get(i).clearSubAnimation();
            }
        }
    }


    /**
     * Updates cells already built and every cell built by later binds.
     */
    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
        if (itemHolders != null) {
            for (int i = 0; i < itemHolders.size(); i++) {
                itemHolders.get(i).setTitleColor(this.defaultColor);
            }
        }
    }
}
