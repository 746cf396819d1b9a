/*
 * Fills a TabLayout from a string-array resource, giving each tab an inflated custom view, and
 * styles the selected tab bold at size 23 and the others normal at size 14. The helper registers
 * itself for tab events at construction. It records the selected position, forwards it to an
 * optional listener and can also link a ViewPager. A null TabLayout leaves context and tabLayout
 * unset, so setTabs, getTabView and updateTabTextView then return early.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ArrayRes;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calvator.car.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.LogUtils;

/*
 * TabLayout的关联处理类
 *
 */
public class TabLayoutHelper implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    private Context context;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private int currentPosition = 0;//用来记录当前的tabLayout的选中项:
    private OnCheckTabPositionListener listener;
    private List<String> tabTitles = new ArrayList<>();
    /**
     * When false, no custom views are set and updateTabTextView does nothing, leaving the tabs'
     * default look.
     */
    private boolean isUpdateTabTextView = true;

    public TabLayoutHelper(TabLayout tabLayout, @ArrayRes int tabsResourceId) {
        this(tabLayout, tabsResourceId, true);
    }

    public TabLayoutHelper(TabLayout tabLayout, @ArrayRes int tabsResourceId, boolean isUpdateTabTextView) {
        setup(tabLayout, tabsResourceId, isUpdateTabTextView);
    }

    private void setup(TabLayout tabLayout, @ArrayRes int tabsResourceId, boolean isUpdateTabTextView) {
        if (tabLayout == null) return;

        this.tabLayout = tabLayout;
        this.context = tabLayout.getContext();
        this.isUpdateTabTextView = isUpdateTabTextView;
        // Registering before setTabs means that adding the first tab, which TabLayout selects,
        // already reaches onTabSelected. At that point no custom view and no listener exist, so
        // that call only records position 0.
        this.tabLayout.addOnTabSelectedListener(this);
        setTabs(tabsResourceId);
    }

    /**
     * 就是获取当前tab选中的位置
     *
     * @return currentPosition
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    public View getTabView(int position) {

        LogUtils.logInfo("--------------------------getTabView currentPosition = " + position + "mContext = " + (context == null));

        if (context == null) return null;

        // Inflating with a null parent means the root's layout attributes in item_tab are not
        // applied. The title text and colour are set only when position has a title.
        View view = LayoutInflater.from(context).inflate(R.layout.item_tab, null);
        TextView textView = view.findViewById(R.id.tab_item_textview);
        //设置title
        LogUtils.logInfo("--------------------------getTabView Tabs = " + (tabTitles != null) + "<> = " + (tabTitles.size() > position));
        if (tabTitles != null && tabTitles.size() > position) {
            String title = tabTitles.get(position);
            textView.setText(title);
            textView.setTextColor(context.getResources().getColor(R.color.c222222));
        }
        return view;
    }

    /**
     * detachViewPager
     * 解挂ViewPager
     */
    public void detachViewPager() {
        if (viewPager != null) {
            // Only the page listener is removed; the link made by TabLayout.setupWithViewPager
            // stays, and the viewPager reference is kept.
            viewPager.removeOnPageChangeListener(this);
        }
    }

    /**
     * setOnCheckTabPositionListener
     * 设置tabLayout的监听器
     *
     * @param listener listener
     */
    public void setOnCheckTabPositionListener(OnCheckTabPositionListener listener) {
        this.listener = listener;
    }

    /**
     * setTabs
     */
    public void setTabs(@ArrayRes int tabsResourceId) {
        if (context == null || tabLayout == null) {
            return;
        }

        // Arrays.asList gives a fixed-size view of the resource array, which is copied into
        // tabTitles so that field stays mutable.
        List<String> Tabs = Arrays.asList(context.getResources().getStringArray(tabsResourceId));
        // The titles and the tabs of tabLayout are both replaced on every call, so a title index
        // matches a tab index.
        this.tabTitles.clear();
        tabLayout.removeAllTabs();
        if (Tabs != null) {
            this.tabTitles.addAll(Tabs);
        }

        // An empty array leaves the layout with no tabs and skips styling.
        if (tabTitles == null || tabTitles.size() <= 0) {
            return;
        }

        for (int i = 0; i < tabTitles.size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab().setText(this.tabTitles.get(i));
            tabLayout.addTab(tab);

        }
        //设置TabItem的样式和样式的更新:
        //注意设置TabItem的时候,需要区分选中项和非选中项:
        LogUtils.logInfo("--------------------------setTabs isUpdateTabTextView = " + isUpdateTabTextView + "size = " + tabTitles.size());

        if (isUpdateTabTextView) {
            for (int index = 0; index < tabTitles.size(); index++) {
                TabLayout.Tab tab = tabLayout.getTabAt(index);
                LogUtils.logInfo("--------------------------setTabs tab = " + (tab == null));

                if (tab != null) {
                    // Each tab gets a fresh custom view from getTabView, showing its title in the
                    // darker colour.
                    tab.setCustomView(getTabView(index));
                }
            }
            //---获取当前tabLayout的选中项的position并且更新选中项的样式:
            updateTabTextView(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()), true);
        }
    }

    /**
     * setupWithViewPager
     *
     * @param viewPager viewPager
     */
    public void setupWithViewPager(final ViewPager viewPager) {
        if (viewPager != null) {
            this.viewPager = viewPager;
            // TabLayout.setupWithViewPager rebuilds the tabs from the pager adapter's page titles.
            // Adding this helper as page listener only hooks the empty callbacks below.
            tabLayout.setupWithViewPager(viewPager);
            this.viewPager.addOnPageChangeListener(this);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    /**
     * Restyles the tab's custom view by looking up tab_item_textview and copying the tab's own
     * text into it. It returns unchanged when styling is off or the tab has no custom view.
     */
    public void updateTabTextView(TabLayout.Tab tab, boolean isSelect) {


        LogUtils.logInfo("-------------updateTabTextView" + !isUpdateTabTextView + " ==2== " + (context == null || tabLayout == null) + "==3==" + (tab == null || tab.getCustomView() == null) + "==4==" + "isSelect " + isSelect);

        if (!isUpdateTabTextView) return;
        if (context == null || tabLayout == null || tab == null || tab.getCustomView() == null)
            return;

        if (isSelect) {
            TextView textItemTextView = tab.getCustomView().findViewById(R.id.tab_item_textview);

            textItemTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textItemTextView.setTextColor(context.getResources().getColor(R.color.c222222));
            textItemTextView.setText(tab.getText());
            textItemTextView.setTextSize(23);
            textItemTextView.setTextColor(context.getResources().getColor(R.color.c222222));
        } else {
            //--处理样式:---未选中:
            TextView textItemTextView = tab.getCustomView().findViewById(R.id.tab_item_textview);

            textItemTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            textItemTextView.setText(tab.getText());
            textItemTextView.setTextSize(14);
            textItemTextView.setTextColor(context.getResources().getColor(R.color.c666666));

        }


    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Unselecting resets the previous tab to the normal, size-14, lighter-coloured style.
        updateTabTextView(tab, false);
    }

    //---将tabLayout的上选中项的监听事件暴露出
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The position is stored before the listener runs, so getCurrentPosition already reports
        // the new tab inside the callback.
        int position = tab.getPosition();
        currentPosition = position;

        if (listener != null) {
            listener.onCheckTabPosition(position);
        }

        updateTabTextView(tab, true);

    }

    /**
     * Receives the index of each newly selected tab; reselecting the current tab does not call it.
     */
    public interface OnCheckTabPositionListener {

        /**
         * onCheckTabPosition
         *
         * @param position position
         */
        void onCheckTabPosition(int position);
    }
}
