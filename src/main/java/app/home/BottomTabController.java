/*
 * Drives the home screen's bottom tab bar: loadBottomInfo filters the server's tab list on an io
 * thread, bindBottomTabs maps up to five entries onto the five radio buttons and fragment classes,
 * and addTabs rebuilds the fragment tab host. A tap reaches onCheckedChanged, which may refuse it
 * for a missing login or car, put the earlier button back and set a back-check flag;
 * onActivityResult, restoreCheckedTab and restoreLoginTab later re-check that tab once the
 * condition holds. Accepted taps go through onTabChecked, switchTab and commitTab, which record
 * the logical tab in currentIndex, set static flags on HomePageActivity, log an analytics event,
 * then show and refresh the fragment.
 */
package app.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.MyFragmentTabHost;

import app.callback2.BackHandler;
import app.callback2.Callback;
import app.callback2.ResultCallback2;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.car.SeleteBrandCodeActivity;
import com.calvator.car.business.home.HomePageActivity;
import com.calvator.car.business.home.fragment.temp.IndexFragment;
import com.calvator.car.business.home.res.GetBottomInfoRes;
import com.calvator.car.business.home.view.CNRadioButton;
import com.calvator.car.business.home.view.CNRadioGroup;
import com.calvator.car.business.oilcard.OilAndRechargeFragment;
import com.calvator.car.business.user.login.LogInActivity;
import com.calvator.car.business.violation.fragment.QueryViolationFragment;
import com.umeng.analytics.MobclickAgent;

import app.ui.state.BaseStateView;

import pellenex.PelleNexFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.AppUtils;
import app.util.LogUtils;
import app.util.UrlConfig;
import app.util.UrlUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.Disposable;

import app.mine2.MineFragment;

import app.config.AppStateViewModel;

import refresh.DataRefresher;

import app.expedite.web.ExpediteServiceWebFragment;

import app.store.CarWashStoreFragment;
import app.store.StoreChannelFragment2;

/**
 *
 * 描述:底部Tab控制器   主页
 */
public class BottomTabController extends BaseStateView
        implements CNRadioGroup.OnCheckedChangeListener {

    /***
     * Tab的标签
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TabTag {
    }

    /***
     * 首页
     */
    public static final int TAB_INDEX = 0;
    /**
     * 违章查询
     */
    public static final int TAB_VIOLATION = 1;
    /**
     * 新闻
     */
    public static final int TAB_NEWS = 2;
    /**
     * 爱车
     */
    public static final int TAB_CAR_WASH = 3;

    /**
     * TAB_INDEX to TAB_MINE, 0 to 4, also serve as slot positions: onTabChecked maps the five
     * button ids to these values and uses them as indexes into tabClasses and tabButtons.
     */
    public static final int TAB_MINE = 4;

    public static final int TAB_STORE = 5;


    /**
     * Shares the value 5 with TAB_STORE: switchTab records TAB_STORE for the task-center web tab
     * and updateTabState looks for TAB_STORE_ADD_CAR on that same tab, so the two agree.
     */
    public static final int TAB_STORE_ADD_CAR = 5;

    public static final int TAB_STORE_CHANNEL = 6;

    public static final int TAB_TASK_CENTER = 7;

    public static final int TAB_OIL = 8;
    /**
     * 通道  banner  特价特惠
     */
    public static final String CHANNEL_WEB = "1";
    /**
     * 洗车
     */
    public static final String CHANNEL_CAR_WASH = "2";
    /**
     * 加油卡
     */
    public static final String CHANNEL_OIL = "19";
    /**
     * 违章
     */
    public static final String CHANNEL_VIOLATION = "5";
    /**
     * 任务中心
     */
    public static final String CHANNEL_TASK_CENTER = "7";
    /**
     * 首页
     */
    public static final String CHANNEL_INDEX = "10";
    /**
     * 我的
     */
    public static final String CHANNEL_MINE = "11";


    /**
     * Channel codes are compared as strings against each bottom entry's channel; only the eight
     * codes added in the constructor survive filterChannels.
     */
    public static final String CHANNEL_STORE = "16";

    /**
     * 切换tab重写刷新
     */
    public static boolean refreshPending = false;

    /**
     * Prefix of tabLinks keys; slot 2's link is stored under "KEY2".
     */
    public static final String LINK_KEY = "KEY";
    private CNRadioGroup radioGroup;
    private MyFragmentTabHost tabHost;
    /***
     * Tab的类名
     */
    private final Class tabClasses[] = new Class[5];
    /***
     * 可显示的通道
     */
    private List<String> allowedChannels = new ArrayList<>();

    /**
     * Slot i of tabButtons, tabClasses and tabLinks describes the same tab; a button id missing
     * from the layout leaves its slot null, and bindBottomTabs skips it.
     */
    private CNRadioButton tabButtons[] = new CNRadioButton[5];
    private int[] tabButtonIds = {R.id.indexRab, R.id.violationRad, R.id.news,
            R.id.carWash, R.id.mineRad};
    private HashMap<String, String> tabLinks = new HashMap<>();  //点击tab 刷新的接口
    /**
     * Tag of the first tab the next bind adds.
     */
    private int tagBase;
    /**
     * Run by bindBottomTabs when there is no tab data, after the bar has been hidden.
     */
    public Callback callback;
    /**
     * 当前所呈现的主界面
     */
    private int currentIndex = TAB_INDEX;

    /**
     * Slot position of the last tapped button, or -1 for an unknown id; commitTab shows this slot
     * and getCurrentUrl reads its link.
     */
    private int selectedIndex = -1;

    /**
     * Radio button id of the last accepted tab. A refused tap re-checks this button; if that
     * re-check reaches onCheckedChanged, the unchanged id makes it do nothing more.
     */
    private volatile int checkedId; //当前选择
    /**
     * When true, switchTab posts commitTab to the tab host's message queue instead of running it
     * at once; the restore paths set it just before re-checking a tab.
     */
    private boolean suppressCheck;


    /**
     * checkedId starts from whatever button the group already has checked, and the tab host puts
     * fragments into R.id.frameContent.
     */
    public BottomTabController(BaseActivity activity, CNRadioGroup radioGroup, MyFragmentTabHost tabHost) {
        super(activity, radioGroup);
        this.radioGroup = radioGroup;
        this.tabHost = tabHost;
        this.radioGroup.setOnCheckedChangeListener(this);
        for (int i = 0; i < tabButtonIds.length; i++) {
            tabButtons[i] = (CNRadioButton) radioGroup.findViewById(tabButtonIds[i]);
        }
        allowedChannels.clear();//过滤
        allowedChannels.add(CHANNEL_WEB);
        allowedChannels.add(CHANNEL_CAR_WASH);
        allowedChannels.add(CHANNEL_VIOLATION);
        allowedChannels.add(CHANNEL_TASK_CENTER);
        allowedChannels.add(CHANNEL_INDEX);
        allowedChannels.add(CHANNEL_MINE);
        allowedChannels.add(CHANNEL_STORE);
        allowedChannels.add(CHANNEL_OIL);
        checkedId = this.radioGroup.getCheckId();
        this.tabHost.setup(activity, activity.getSupportFragmentManager(), R.id.frameContent);//开始
    }

    /**
     * @param list
     * @return 筛选
     */
    private List filterChannels(List<GetBottomInfoRes.BottomListBean> list) throws Exception {
        int i;
        // An empty list yields null, which bindBottomTabs treats as no data. Null entries and
        // unknown channels are dropped, while order and duplicates are kept. The throws clause
        // lets the method run inside an RxJava map.
        if (list.isEmpty()) {
            return null;
        }
        List<GetBottomInfoRes.BottomListBean> newList = new ArrayList<>();
        for (i = 0; i < list.size(); i++) {
            if (list.get(i) != null && allowedChannels.contains(list.get(i).getChannel())) {
                newList.add(list.get(i));
            }
        }
        return newList;
    }

    /**
     * 加载点击tab的数据
     */
    private void refreshTab(int index) {
        // A fragment implementing ResultCallback2 receives this slot's link, and one implementing
        // Refreshable is refreshed, so a fragment that implements both gets both calls.
        String url = tabLinks.get(LINK_KEY + index);//通道地址
        Fragment fragment = getCurrentFragment();
        if (!TextUtils.isEmpty(url) && fragment instanceof ResultCallback2) {
            ((ResultCallback2) fragment).getOneT(url); //回调
        }
        if (fragment instanceof Refreshable) { //刷新
            ((Refreshable) fragment).refresh();
        }
    }

    /***
     * 数据绑定到UI
     *
     * @param list
     */
    private void bindBottomTabs(List<GetBottomInfoRes.BottomListBean> list) {
        // All special tab ids are reset here so none keeps a value from an earlier
        // bind.
        mTabTaskCenter = -1;//回到默认值
        mTabYW = -1;
        mTabStore = -1;
        loginTabId = -1;
        mTabWZ = -1;
        oilTabId = -1;
        // When there is no data the bar stays hidden, and tabClasses, tabLinks and the tab host
        // keep whatever the last bind left; only the callback runs.
        radioGroup.setVisibility(View.GONE);//隐藏Bottom
        if (list == null || list.size() == 0) {
            if (callback != null) {
                callback.onCallback();
            }
            return;//没有数据
        }
        radioGroup.setVisibility(View.VISIBLE);
        tabLinks.clear();
        // Walks all five slots, not just the entries: slot i takes entry i, and slots past the end
        // get null and are hidden. With three entries, slots 3 and 4 are hidden and have no class.
        for (int i = 0, dataCount = list.size(); i < 5; i++) {
            GetBottomInfoRes.BottomListBean bottomListBean = i < dataCount ? list.get(i) : null;
            CNRadioButton radioButton = tabButtons[i];
            // A slot whose button was not found is skipped before its class is cleared, so it
            // keeps its earlier class.
            if (radioButton == null) {
                continue;
            }
            tabClasses[i] = null; //清空数据
            //设置数据
            if (bottomListBean == null) {
                radioButton.setVisibility(View.GONE);
                continue;
            }
            radioButton.setVisibility(View.VISIBLE);
            // Each channel picks the fragment class. Car wash, task center, oil, store and
            // violation also record their button id so onCheckedChanged can gate them; if two
            // entries share a channel, the later entry's id wins.
            if (TextUtils.equals(bottomListBean.getChannel(), CHANNEL_WEB)) {
                tabClasses[i] = ExpediteServiceWebFragment.class;//web
                UrlUtil.ParsedUrl urlInfo = UrlUtil.parseUrl(bottomListBean.getLinkAddress());
                Map<String, String> parmar = urlInfo.params;
                // A web tab needs login when its link has the query parameter loginBlock equal to
                // "1".
                boolean isNeedCheck = parmar != null && TextUtils.equals("1", parmar.get("loginBlock"));
                if (isNeedCheck) {
                    loginTabId = radioButton.getId();
                }
            } else if (TextUtils.equals(bottomListBean.getChannel(), CHANNEL_CAR_WASH)) {
                tabClasses[i] = CarWashStoreFragment.class;//洗车
                mTabYW = radioButton.getId();
            } else if (TextUtils.equals(bottomListBean.getChannel(), CHANNEL_TASK_CENTER)) {
                // The server link is replaced with a fixed H5 address before parsing, so the
                // loginBlock check and the stored tab link both use that address.
                bottomListBean.setLinkAddress(UrlConfig.buildH5Url("task-center?"));
                tabClasses[i] = ExpediteServiceWebFragment.class;// 任务中心
                UrlUtil.ParsedUrl urlInfo = UrlUtil.parseUrl(bottomListBean.getLinkAddress());
                Map<String, String> parmar = urlInfo.params;
                boolean isNeedCheck = parmar != null && TextUtils.equals("1", parmar.get("loginBlock"));  //看地址是否需要登录
                if (isNeedCheck) {
                    loginTabId = radioButton.getId();
                }
                mTabTaskCenter = radioButton.getId();
            } else if (TextUtils.equals(bottomListBean.getChannel(), CHANNEL_INDEX)) {
                tabClasses[i] = IndexFragment.class; // 首页
            } else if (TextUtils.equals(bottomListBean.getChannel(), CHANNEL_MINE)) {
                tabClasses[i] = MineFragment.class; // 我的
            } else if (TextUtils.equals(bottomListBean.getChannel(), CHANNEL_OIL)) {
                tabClasses[i] = OilAndRechargeFragment.class; //充值
                oilTabId = radioButton.getId();
            } else if (TextUtils.equals(bottomListBean.getChannel(), CHANNEL_STORE)) {
                tabClasses[i] = StoreChannelFragment2.class;
                mTabStore = radioButton.getId();
            } else if (TextUtils.equals(bottomListBean.getChannel(), CHANNEL_VIOLATION)) {
                tabClasses[i] = QueryViolationFragment.class; //违章
                mTabWZ = radioButton.getId();
            } else {
                radioButton.setVisibility(View.GONE);
            }

            // Only mapped slots get a tag, text, icons and a link. The tag holds the channel code
            // that switchTab and updateTabState read to tell the two web-fragment tabs apart.
            if (tabClasses[i] != null) {
                radioButton.setTag(bottomListBean.getChannel());
                radioButton.setText(bottomListBean.getBottomName());
                // Icons come from the "3X" image list: state "1" is the normal picture and "2" the
                // selected one, and either is passed as null when absent.
                GetBottomInfoRes.BottomListBean.BottomImgMapBean n = findImgMap(bottomListBean, "1"); //正常
                GetBottomInfoRes.BottomListBean.BottomImgMapBean s = findImgMap(bottomListBean, "2"); //选中
                tabButtons[i].setURLs(bottomListBean.isActivity(), bottomListBean, n != null ? n.getImgUrl() : null, s != null ? s.getImgUrl() : null);
                tabLinks.put(LINK_KEY + i, bottomListBean.getLinkAddress());//刷新通道加储当前刷新页面
            }
        }
        // addTabs runs only after every slot is filled, and it reselects currentIndex among the
        // new slots.
        addTabs();
    }

    /**
     * Tab按钮的点击函数
     *
     * @param tabId Tab的id
     */
    private void onTabChecked(int tabId) {
        // Maps the five button ids to their slot positions; any other id becomes -1, which
        // switchTab ignores.
        switch (tabId) {
            case R.id.indexRab:
                selectedIndex = TAB_INDEX;
                break;
            case R.id.violationRad:
                selectedIndex = TAB_VIOLATION;
                break;
            case R.id.news:
                selectedIndex = TAB_NEWS;
                break;
            case R.id.carWash:
                selectedIndex = TAB_CAR_WASH;
                break;
            case R.id.mineRad:
                selectedIndex = TAB_MINE;
                break;
            default:
                selectedIndex = -1;
                break;
        }
        switchTab(selectedIndex);//切换
    }

    /**
     * 遍历查找Tab数据
     *
     * @param json
     * @param key
     * @return
     */
    private GetBottomInfoRes.BottomListBean.BottomImgMapBean findImgMap(GetBottomInfoRes.BottomListBean json, String key) {
        // Returns the first image in the "3X" list whose state equals key, or null when the bean,
        // the map, the list or a match is missing.
        if (json != null && json.getBottomImgMap() != null && json.getBottomImgMap().get("3X") != null && json.getBottomImgMap().get("3X").size() != 0) {
            for (int i = 0; i < json.getBottomImgMap().get("3X").size(); i++) {
                if (TextUtils.equals(key, json.getBottomImgMap().get("3X").get(i).getImgState())) {
                    return json.getBottomImgMap().get("3X").get(i);
                }
            }
        }
        return null;
    }

    /**
     * 添加Tabs
     */
    private void addTabs() {
        // A later bind replaces the earlier bind's tabs. The tab host still finds a fragment by
        // its tag among every tab it was given, so tags go on counting: "0" to "4" for the first
        // bind, "5" to "9" for the second. getCurrentTabTag later uses them to find the fragment.
        // Slots without a class are still added.
        tabHost.clearAllTabs();
        for (int i = 0, c = tabClasses.length; i < c; i++) {
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tagBase + i + ""); //新建Tab
            tabSpec.setIndicator(i + "");
            tabHost.addTab(tabSpec, tabClasses[i], null);
        }
        tagBase += tabClasses.length;
        // Reselects the logical tab held in currentIndex; if no new slot maps to it, nothing is
        // switched.
        updateTabState(currentIndex);
    }

    /**
     * 切换Tab
     *
     * @param index
     */
    private void switchTab(int index) {
        // The tab host's current tab is a slot position, because addTabs adds tabs in slot order;
        // an unknown slot or the slot already shown ends here.
        if (index == -1 || tabHost.getCurrentTab() == index) {
            return;
        }
        // All four HomePageActivity flags are cleared before one is set. For a slot with no
        // recognised class they stay cleared, and the method returns before logging or committing.
        HomePageActivity.isShowFrat = false;
        HomePageActivity.isShowCarWash = false;
        HomePageActivity.isShowStoreChannel = false;
        HomePageActivity.isShowWZ = false;

        Class curClass = tabClasses[index];
        if (curClass == IndexFragment.class) {
            currentIndex = TAB_INDEX;
            HomePageActivity.isShowFrat = true;
        } else if (curClass == QueryViolationFragment.class) {
            currentIndex = TAB_VIOLATION;
            HomePageActivity.isShowWZ = true;
        } else if (curClass == CarWashStoreFragment.class) {
            currentIndex = TAB_CAR_WASH;
            HomePageActivity.isShowCarWash = true;
        } else if (curClass == StoreChannelFragment2.class) {
            currentIndex = TAB_STORE_CHANNEL;
            HomePageActivity.isShowStoreChannel = true;
        } else if (curClass == PelleNexFragment.class) {
            currentIndex = TAB_TASK_CENTER;
        } else if (curClass == OilAndRechargeFragment.class) {
            currentIndex = TAB_OIL;
        } else if (curClass == MineFragment.class) {
            currentIndex = TAB_MINE;
        } else if (curClass == ExpediteServiceWebFragment.class) {
            // Task-center and plain web tabs both use the web fragment, so the channel tag on the
            // button tells them apart; a web slot with neither tag leaves currentIndex unchanged.
            if (TextUtils.equals(CHANNEL_TASK_CENTER, "" + tabButtons[index].getTag())) {
                currentIndex = TAB_STORE;
            } else if (TextUtils.equals(CHANNEL_WEB, "" + tabButtons[index].getTag())) {
                currentIndex = TAB_NEWS;
            }
        } else {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("info", "" + tabButtons[index].getTag());
        // The event name is "tab_event_" followed by AppUtils.padTwoDigits of the slot, with the
        // channel code as extra data.
        MobclickAgent.onEvent(activity, "tab_event_" + AppUtils.padTwoDigits(index), map); //哪个入口进入
        // A re-check from a restore path commits on a later pass of the message queue. The flag is
        // cleared here, so it affects one switch; it stays set if no re-check reaches this point.
        if (suppressCheck) {//再抑制
            tabHost.post(() -> commitTab());
            suppressCheck = false;
        } else {
            commitTab();
        }
    }

    /**
     * commit切换
     */
    private void commitTab() {
        try {
            // Shows selectedIndex, the slot of the last tapped button, then updates the status bar
            // from that fragment and refreshes it. An IllegalStateException ends these steps and
            // is only logged.
            tabHost.setCurrentTab(selectedIndex); //显示当前的
            updateStatusBar(); //刷新状态
            refreshTab(selectedIndex);  //刷新
        } catch (IllegalStateException e) {
            LogUtils.logDebug("-----------错误 e = " + e.getMessage());
        }
    }

    ////////////////////////////////////////////功能函数/////////////////////////////////////////////////////////////////

    private boolean mBackCheckTaskCenter;
    /**
     * Back-check flags are set when onCheckedChanged refuses a tab, and cleared when another tab
     * is accepted or when the matching restore path has run.
     */
    private boolean mBackCheckStoreAddCar;
    private boolean backCheckLoginTab;
    private boolean backCheckViolationTab;
    private boolean backCheckOilTab;
    private boolean backCheckCarWashAddCar;
    /**
     * Button ids of tabs that need login or a saved car, or -1 when the current bind has no such
     * tab; bindBottomTabs sets them and onCheckedChanged compares against them.
     */
    private int mTabTaskCenter = -1;
    private int mTabYW = -1;
    private int mTabStore = -1;
    private int loginTabId = -1;
    private int mTabWZ = -1;
    private int oilTabId = -1;


    /**
     * 功能触出
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to the shown fragment first, then re-checks any refused login-gated
        // tab if the user is now logged in. Each flag is cleared whether or not login happened,
        // but only when its tab id is known; if several flags are set, the last re-check in this
        // order wins.
        String curTag = tabHost.getCurrentTabTag();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(curTag);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        if (backCheckLoginTab && loginTabId != -1) {
            if (AppUtils.isLoggedIn()) {
                suppressCheck = true;
                ((CNRadioButton) radioGroup.findViewById(loginTabId)).setChecked(true);
            }
            backCheckLoginTab = false;
        }
        if (backCheckViolationTab && mTabWZ != -1) {
            if (AppUtils.isLoggedIn()) {
                suppressCheck = true;
                ((CNRadioButton) radioGroup.findViewById(mTabWZ)).setChecked(true);
            }
            backCheckViolationTab = false;
        }
        if (backCheckOilTab && oilTabId != -1) {
            if (AppUtils.isLoggedIn()) {
                suppressCheck = true;
                ((CNRadioButton) radioGroup.findViewById(oilTabId)).setChecked(true);
            }
            backCheckOilTab = false;
        }
    }

    /**
     * 是否应该进行刷新
     */
    public void onRestart2() {
        String curTag = tabHost.getCurrentTabTag();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(curTag);
        // 首页Fragment，刷新首页
        if (fragment instanceof IndexFragment) {
            IndexFragment indexFragment = (IndexFragment) fragment;
            indexFragment.onRestart();
        }
        // refreshPending is consumed only when the shown fragment is the car wash or store channel
        // fragment; on any other tab it stays set for a later restart. The car wash case also
        // dismisses its popup once, if DataRefresher.dismissPending asks for it.
        if (refreshPending) {
            if (fragment instanceof CarWashStoreFragment) {
                refreshPending = false;
                if (DataRefresher.dismissPending) {
                    ((CarWashStoreFragment)fragment).dismissPopupIfShowing();
                    DataRefresher.dismissPending = false;
                }
                ((CarWashStoreFragment) fragment).onRestart();
                ((CarWashStoreFragment) fragment).onRefreshing();
            } else if (fragment instanceof StoreChannelFragment2) {
                refreshPending = false;
                ((StoreChannelFragment2) fragment).onRefreshing();
            }
        }
    }

    /**
     * 清空界面
     */
    @Override
    public void clearActivity() {
        super.clearActivity();
        // Cancels a pending tab-list load so its result is not delivered after clearing.
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
    }

    private Disposable loadDisposable;

    /**
     * 处理底部Tab数据
     */
    public void loadBottomInfo(GetBottomInfoRes res) {
        // A missing or empty list takes the no-data path at once, without a thread hop.
        if (res == null || res.getBottomList() == null || res.getBottomList().size() == 0) {
            bindBottomTabs(null);
            return;
        }
        // Filtering runs on the io scheduler and binding on the main thread. Errors are swallowed
        // and leave the bar as it was. Each call overwrites loadDisposable, so clearActivity
        // disposes only the most recent load.
        loadDisposable = Observable.just(res).map(GetBottomInfoRes::getBottomList)
                .map(list -> filterChannels(list))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(list -> bindBottomTabs(list), e -> {
                });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////


    /**
     * 刷新当前Tab(首页IndexFragment、个人中心MineFragment)
     */
    public void refreshCurrentTab() {
        // Reloads only the home and mine fragments; other tabs are left alone.
        String curTag = tabHost.getCurrentTabTag();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(curTag);
        // 首页Fragment，刷新首页
        if (fragment instanceof IndexFragment) {
            IndexFragment indexFragment = (IndexFragment) fragment;
            indexFragment.onLoadList(7);
            indexFragment.loadHomeData(false);
        } else if (fragment instanceof MineFragment) {
            ((MineFragment) fragment).onResume();
        }
    }

    /**
     * 更新顶部的状态栏
     */
    public void updateStatusBar() {
        Fragment fragment = getCurrentFragment();
        // The status bar is dark unless the shown fragment is the web fragment and reports a
        // non-null preference.
        boolean isDarkMode = true;
        if (fragment instanceof ExpediteServiceWebFragment) {
            ExpediteServiceWebFragment curFragment = (ExpediteServiceWebFragment) fragment;
            Boolean damMode = curFragment.getStatusBarDark();
            if (damMode != null) {
                isDarkMode = damMode;
            }
        }
        activity.setStatusBarTransparency(isDarkMode);
    }

    /**
     * 检查是否是当前Tab
     *
     * @param tabTag Tab标签
     * @return
     */
    public boolean isCurrentTab(@TabTag int tabTag) {
        // Compares logical tab ids, not slot positions.
        return tabTag == currentIndex;
    }

    @Override
    public void onCheckedChanged(CNRadioGroup group, int tabId) {
        // Gates run in this order: task center needs checkLogin to pass, car wash and store need a
        // saved car, and the login-flagged web, violation and oil tabs need a logged-in user. Each
        // refusal sets its back-check flag, re-checks the button of checkedId and returns, so the
        // selection stays where it was.
        if (mTabTaskCenter == tabId) {
            if (!AppUtils.checkLogin(activity)) { //登录态处理
                mBackCheckTaskCenter = true;
                ((CNRadioButton) group.findViewById(checkedId)).setChecked(true);
                return;
            }
        }
        if (mTabStore == tabId || mTabYW == tabId) {
            // Without a saved car, the brand picker opens with "addlocalcar", and the flag records
            // which tab to restore.
            if (AppStateViewModel.getInstance().getLoveCarData() == null) { //查询车的信息
                SeleteBrandCodeActivity.startAct(activity, "addlocalcar");
                if (mTabStore == tabId) {
                    LogUtils.logInfo("------------------mTabCarBYStore = " + mTabStore + " isBackCheckByStoreAddCar = " + mBackCheckStoreAddCar);
                    mBackCheckStoreAddCar = true;
                } else if (mTabYW == tabId) {
                    backCheckCarWashAddCar = true;
                }
                ((CNRadioButton) group.findViewById(checkedId)).setChecked(true);
                return;//跳转添加爱车
            }
        }
        if (loginTabId == tabId && !AppUtils.isLoggedIn()) {
            LogInActivity.startAct(activity);
            backCheckLoginTab = true;
            ((CNRadioButton) group.findViewById(checkedId)).setChecked(true);
            return;
        }

        if (mTabWZ == tabId && !AppUtils.isLoggedIn()) {
            LogInActivity.startAct(activity);
            backCheckViolationTab = true;
            ((CNRadioButton) group.findViewById(checkedId)).setChecked(true);
            return;
        }

        if (oilTabId == tabId && !AppUtils.isLoggedIn()) {
            LogInActivity.startAct(activity);
            backCheckOilTab = true;
            ((CNRadioButton) group.findViewById(checkedId)).setChecked(true);
            return;
        }

        // Only a real change goes on: the new id is stored, every pending back-check is dropped
        // and the switch runs. Re-checking the current button ends here.
        if (this.checkedId != tabId) {
            this.checkedId = tabId;
            mBackCheckTaskCenter = false;
            backCheckLoginTab = false;
            backCheckViolationTab = false;
            backCheckOilTab = false;
            mBackCheckStoreAddCar = false;
            backCheckCarWashAddCar = false;
            onTabChecked(tabId);
        }
    }

    /**
     * 恢复选择
     */
    public void restoreCheckedTab() {
        // Car wash is checked before store, and only one tab is restored per call. Each restore
        // needs a saved car to exist now, and its flag is cleared either way.
        if (backCheckCarWashAddCar && mTabYW != -1) {
            if (AppStateViewModel.getInstance().getLoveCarData() != null) {
                suppressCheck = true;
                ((CNRadioButton) radioGroup.findViewById(mTabYW)).setChecked(true);
            }
            backCheckCarWashAddCar = false;
        } else if (mBackCheckStoreAddCar && mTabStore != -1) {
            if (AppStateViewModel.getInstance().getLoveCarData() != null) {
                suppressCheck = true;
                ((CNRadioButton) radioGroup.findViewById(mTabStore)).setChecked(true);
            }
            mBackCheckStoreAddCar = false;
        }
    }

    /**
     * 回到登录
     */
    public void restoreLoginTab() {
        // Restores the task-center tab only after login; the flag stays set while the task-center
        // id is -1.
        if (mBackCheckTaskCenter) {
            if (mTabTaskCenter != -1) {
                if (AppUtils.isLoggedIn()) {
                    suppressCheck = true;
                    ((CNRadioButton) radioGroup.findViewById(mTabTaskCenter)).setChecked(true);
                }
                mBackCheckTaskCenter = false;
            }
        }
    }

    /**
     *
     * @param Index 将要展开的位置
     */
    public void setCurrentIndex(@TabTag int Index) {
        // currentIndex keeps the new value even when no slot holds that tab and updateTabState
        // switches nothing.
        currentIndex = Index;
        updateTabState(currentIndex);
    }

    public String getCurrentUrl() {
        // Returns null when nothing has been tapped yet (slot -1) or the slot has no link.
        String url = tabLinks.get(LINK_KEY + selectedIndex);//当前url
        return url;
    }

    public Fragment getCurrentFragment() {
        // Resolves the fragment through the counter-based tag addTabs gave the current tab.
        if (tabHost == null || activity == null) {
            return null;
        }
        String curTag = tabHost.getCurrentTabTag();//当前标签
        return activity.getSupportFragmentManager().findFragmentByTag(curTag);
    }

    /***
     * 变更到主界面
     *
     * @param checkState
     */
    public void updateTabState(@TabTag int checkState) {
        // Does nothing before the first successful bind, or whenever slot 0 has no class.
        if (tabClasses == null || tabClasses.length <= 0) {//如果為空
            return;
        }
        if (tabClasses[0] == null) {
            return;
        }
        // Finds the first slot whose fragment class maps to checkState, using the same mapping as
        // switchTab, then checks that slot's button and switches to it. Example:
        // setCurrentIndex(TAB_MINE) with MineFragment in slot 4 checks tabButtons[4] and calls
        // switchTab(4).
        for (int i = 0; i < tabClasses.length; i++) {//遍歷查询
            Class tabClass = tabClasses[i];
            if (tabClass != null) {
                int tabState = -1;
                if (TextUtils.equals(tabClass.getName(), IndexFragment.class.getName())) {
                    tabState = TAB_INDEX; // 首页
                } else if (TextUtils.equals(tabClass.getName(), QueryViolationFragment.class.getName())) {
                    tabState = TAB_VIOLATION; //违章查询
                } else if (TextUtils.equals(tabClass.getName(), CarWashStoreFragment.class.getName())) {
                    tabState = TAB_CAR_WASH; // 爱车
                } else if (TextUtils.equals(tabClass.getName(), StoreChannelFragment2.class.getName())) {
                    tabState = TAB_STORE_CHANNEL; // 商户通道
                } else if (TextUtils.equals(tabClass.getName(), PelleNexFragment.class.getName())) {
                    tabState = TAB_TASK_CENTER;
                } else if (TextUtils.equals(tabClass.getName(), OilAndRechargeFragment.class.getName())) {
                    tabState = TAB_OIL; //充值
                } else if (TextUtils.equals(tabClass.getName(), MineFragment.class.getName())) {
                    tabState = TAB_MINE; //我的
                } else if (TextUtils.equals(tabClass.getName(), ExpediteServiceWebFragment.class.getName())) {
                    if (TextUtils.equals(CHANNEL_TASK_CENTER, "" + tabButtons[i].getTag())) {
                        tabState = TAB_STORE_ADD_CAR; // 任务中心
                    } else if (TextUtils.equals(CHANNEL_WEB, "" + tabButtons[i].getTag())) {
                        tabState = TAB_NEWS;
                    }
                }
                LogUtils.logInfo("----------------checkState = " + checkState + " i = " + i);
                if (tabState == checkState) {
                    currentIndex = checkState;
                    tabButtons[i].setChecked(true);
                    switchTab(i);
                    return;
                }
            }
        }
    }

    public boolean canGoBack() {
        // Returns true as soon as the shown fragment reports that it handled back; a BackHandler
        // fragment decides through getOneBoolean, and a missing tab host or fragment gives false.
        if (tabHost == null) {
            return false;
        }
        String tagName = tabHost.getCurrentTabTag();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tagName);
        if (fragment == null) {
            return false;
        }
        if (fragment instanceof IndexFragment) {
            if (((IndexFragment) fragment).isBack()) {
                return true;
            }
        }
        if (fragment instanceof StoreChannelFragment2) {
            if (((StoreChannelFragment2) fragment).isBack()) {
                return true;
            }
        }
        if (fragment instanceof CarWashStoreFragment) {
            if (((CarWashStoreFragment) fragment).isBack()) {
                return true;
            }
        }
        if (fragment instanceof QueryViolationFragment) {
            if (((QueryViolationFragment) fragment).isBack()) {
                return true;
            }
        }
        if (fragment instanceof MineFragment) {
            if (((MineFragment) fragment).isBack()) {
                return true;
            }
        }
        if (fragment instanceof OilAndRechargeFragment) {
            if (((OilAndRechargeFragment) fragment).isBack()) {
                return true;
            }
        }
        if (fragment instanceof BackHandler) {
            return ((BackHandler) fragment).getOneBoolean();
        }
        return false;
    }

    @Override
    public void initView() {
    }
}
