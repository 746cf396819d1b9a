/*
 * Searches stores by keyword for several source screens and shows either the saved history or the
 * matching stores. Blank input loads history from the presenter, and typed text starts a search on
 * each edit. The paint-order source sends that search through a view model whose result is
 * observed in initViews; other sources use presenter.searchStores. A tapped row or the keyboard's
 * send key goes to presenter.selectSearchData, and toResultActivity opens the list screen that
 * matches mSource. keywordStr holds the trimmed text and is shared by the search, the retry and
 * the enter key.
 */
package com.calvator.car.business.store;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.callback2.ConfirmDialogListener;
import app.callback2.PositionClickListener;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.base.activity.BaseMvpActivity;
import com.calvator.car.business.car.javabean.res.LoveCarData;
import com.calvator.car.business.maintenance.activity.SearchMaintainOrIxdaTiaStoreActivity;
import com.calvator.car.business.maintenance.javabean.res.StoreListRes;
import com.calvator.car.business.store.adapter.SeekCarWashKeyWordAdapter;
import com.calvator.car.business.store.req.SearchStoreReq;
import com.calvator.car.business.transfer.res.SearchStoreData;
import com.umeng.analytics.MobclickAgent;

import contract.SeekCarWashKeywordContract;

import presenters.SeekCarWashKeywordPresenter;

import store.StoreResTypes;

import java.util.ArrayList;
import java.util.List;

import app.util.ConfirmDialog;
import app.util.PrefsUtil;
import app.util.AppUtils;

import edittext.EditTextUtils;

/**
 * 门店关键词搜索(适用于洗车、保养、喷漆)
 */
public class SeekCarWashKerwordActivity extends BaseMvpActivity<SeekCarWashKeywordContract.IView, SeekCarWashKeywordPresenter> implements SeekCarWashKeywordContract.IView, View.OnClickListener, PositionClickListener, ConfirmDialogListener, TextWatcher, AdapterView.OnItemClickListener, TextView.OnEditorActionListener {

    /**
     * 城市名
     */
    private String cityName;
    /**
     * 机油编码
     */
    private String engineOilCodes;
    /**
     * 价格
     */
    private String price;
    /**
     * 是否为大车
     */
    private String bigCar;

    /**
     * 搜索输入框
     */
    private EditText WashKerwordEdt;
    /**
     * 关键字
     */
    private String keywordStr;
    /**
     * list列表
     */
    private ListView listView;
    /**
     * 列表adapter
     */
    private SeekCarWashKeyWordAdapter adapter;
    /**
     * 展示搜索记录列表
     */
    private List<SearchStoreData> ListData = new ArrayList<>();
    /**
     * 爱车信息
     */
    private LoveCarData mloveCarData;

    private LinearLayout erroLin;
    private ImageView erroImage;
    private TextView erroTex;
    private TextView loadBut;

    /**
     * Read from the "Source" extra, defaulting to S_WASHLIST; it picks the search route and the
     * screen that toResultActivity opens.
     */
    private int mSource;
    public static final int S_STORE = 1;
    public static final int S_WASHLIST = 2;
    public static final int S_STORELIST = 3;
    public static final int S_IXDATIA = 4;//喷漆订单

    /**
     * The keys match the literal strings read in initViews and written in toResultActivity.
     */
    public static final String Car = "Car";
    public static final String BigCar = "BigCar";
    public static final String Source = "Source";

    /**
     * Does nothing when act is null. Passes city, source, oil codes as ARG_1 and price as ARG_2,
     * and starts with request code 111.
     */
    public static void startActicity(BaseActivity act, int source, String city, String engineOilCodes, String price) {
        if (act != null) {
            Bundle bundle = new Bundle();
            bundle.putString("city", city);
            bundle.putInt("Source", source);
            bundle.putString("ARG_1", engineOilCodes);
            bundle.putString("ARG_2", price);
            act.startActivity(SeekCarWashKerwordActivity.class, bundle, 111);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_seek_car_wash_keyword;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // getIntent().getExtras() must be non-null, since four values are read from it directly.
        cityName = getIntent().getExtras().getString("city");
        bigCar = getIntent().getExtras().getString("BigCar");
        engineOilCodes = getIntent().getExtras().getString("ARG_1");
        mloveCarData = getSerializable("Car");
        price = getIntent().getExtras().getString("ARG_2");
        mSource = getInt("Source", S_WASHLIST);
        erroLin = findViewById(R.id.erroLin);
        erroImage = findViewById(R.id.erroImage);
        erroTex = findViewById(R.id.erroTex);
        loadBut = findViewById(R.id.loadBut);
        loadBut.setOnClickListener(this);
        findViewById(R.id.cancelTex).setOnClickListener(this);
        WashKerwordEdt = findViewById(R.id.WashKerwordEdt);
        WashKerwordEdt.addTextChangedListener(this);
        WashKerwordEdt.setOnEditorActionListener(this);
        WashKerwordEdt.setHint("请输入门店名称或地点");
        listView = findViewById(R.id.listView);
        adapter = new SeekCarWashKeyWordAdapter(ListData, self);
        adapter.setViewClickListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        //显示键盘
        AppUtils.showKeyboardDelayed(self, WashKerwordEdt);
        // The field is empty at start, so history is loaded, the same as when the text is cleared.
        presenter.loadSearchHistory();
        EditTextUtils.setup(WashKerwordEdt);

        // Paint-order search results arrive here and fill the list the same way presenter results
        // do.
        getViewModel(StoreResTypes.SearchStoreType.class).getResult().observe(this, list -> {
            onSearchDataLoaded(list);
        });
    }

    private void onSearchDataLoaded(List<SearchStoreData> list) {
        addSeekCarWashListData(list);
    }

    @Override
    public SeekCarWashKeywordPresenter initPresenter() {
        return new SeekCarWashKeywordPresenter();
    }

    /**
     * @param list 要展示的搜索记录
     */
    @Override
    public void addSeekCarWashListData(List<SearchStoreData> list) {
        // Each call replaces all rows; null or empty input leaves the list empty.
        ListData.clear();
        if (list != null && list.size() > 0) {
            ListData.addAll(list);
        }
        // The adapter gets the current keyword, which is null while history is shown.
        adapter.setKeywordStr(keywordStr);
        adapter.notifyDataSetChanged();
    }

    /**
     * 错误处理
     *
     * @param flag 为“1”表示网络异常，为“2”表示没有门店
     */
    @Override
    public void manageErroLin(String flag) {
        // Unlike the paged store list, there is no page check here; both flags always clear the
        // rows.
        if (flag.equals("1")) {
            ListData.clear();
            adapter.notifyDataSetChanged();
            erroLin.setVisibility(View.VISIBLE);
            erroImage.setImageResource(R.mipmap.icon_empty_networkanomaly);
            erroTex.setText("网络异常");
            loadBut.setText("重新加载");
            loadBut.setVisibility(View.VISIBLE);
        } else if (flag.equals("2")) {
            ListData.clear();
            adapter.notifyDataSetChanged();
            erroLin.setVisibility(View.VISIBLE);
            erroImage.setImageResource(R.mipmap.icon_empty_nostore);
            erroTex.setText("没有找到相关门店");
            loadBut.setVisibility(View.GONE);
        } else {
            erroLin.setVisibility(View.GONE);
        }
    }

    @Override
    public void click(int position) {
        // position is not used; confirming removes the whole saved history. Request code 104 is
        // what onConfirmClicked matches.
        ConfirmDialog confirmDialog = new ConfirmDialog(104, "提示", "确定删除搜索记录？", "确定");
        confirmDialog.setListener(this);
        confirmDialog.show(self);
    }

    @Override
    public void onConfirmClicked(int requestCode) {
        if (104 == requestCode) {
            // Clears the stored history key and the rows shown, without asking the presenter to
            // reload.
            PrefsUtil.remove("CarWashKeywordStr");
            ListData.clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onConCancelClicked(int requestCode) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancelTex:
                finish();
                break;
            case R.id.loadBut:
                // Retry repeats the last keyword search along the same route as afterTextChanged.
                if (mSource == S_IXDATIA) {
                    SearchStoreReq req = new SearchStoreReq();
                    req.setCityName(cityName);
                    req.setShopName(keywordStr);
                    getViewModel(StoreResTypes.SearchStoreType.class).setShowLoading(false)
                    .requestWithHeader("v6_4/app/carPaintOrder/getSearchStore", req, SearchStoreData[].class);
                } else {
                    presenter.searchStores(keywordStr, cityName);
                }
                break;
        }
    }

    /**
     * 返回所选门店给上一页面
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 111:
                // When a child screen returns OK for request code 111, its ARG_1 store is passed
                // back unchanged to this screen's caller and this screen closes.
                if (resultCode == RESULT_OK) {
                    StoreListRes.MaintainStoreListBeanBean shopData = getSerializable(data,
                            "ARG_1");
                    Intent intent = new Intent();
                    intent.putExtra("ARG_1", shopData);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Whitespace-only text counts as empty: the keyword becomes null and history returns.
        if (TextUtils.isEmpty(editable.toString().trim())) {
            keywordStr = null;
            presenter.loadSearchHistory();
        } else {
            MobclickAgent.onEvent(self,"home_shop_serach_associate");
            // A request is made on every edit of non-blank text, with no delay between edits.
            keywordStr = editable.toString().trim();
            if (mSource == S_IXDATIA) {
                SearchStoreReq req = new SearchStoreReq();
                req.setCityName(cityName);
                req.setShopName(keywordStr);

                getViewModel(StoreResTypes.SearchStoreType.class).setShowLoading(false)
                .requestWithHeader("v6_4/app/carPaintOrder/getSearchStore", req, SearchStoreData[].class);
            } else {
                presenter.searchStores(keywordStr, cityName);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Source 2 is S_WASHLIST; only that source records these three analytics events.
        if (2 == mSource) {
            MobclickAgent.onEvent(self,"home_shop_search_history");
            MobclickAgent.onEvent(self,"home_shop_serach_associate");
            MobclickAgent.onEvent(self,"home_shop_search_list");
        }
        presenter.selectSearchData(ListData.get(position));
    }

    /**
     * 根据来源跳转到对应的门店列表页面
     */
    @Override
    public void toResultActivity(String shopName) {
        // The city, shop name, big car flag and source are always sent. S_WASHLIST and S_STORELIST
        // also send the car and open their list screens. Any other source opens the
        // maintain-or-paint search with the oil codes and price.
        Bundle bundle = new Bundle();
        bundle.putString("city", cityName);
        bundle.putString("shopName", shopName);
        bundle.putString("BigCar", bigCar);
        bundle.putInt("Source", mSource);
        if (mSource == S_WASHLIST) {
            bundle.putSerializable("Car", mloveCarData);
            startActivity(SeekCarWashActivity.class, bundle);//切换到对应的列表页面
        } else if (mSource == S_STORELIST) {//保养门店列表
            bundle.putSerializable("Car", mloveCarData);
            startActivity(SeekStoreActivity.class, bundle);
        } else {
            SearchMaintainOrIxdaTiaStoreActivity.startActivity(self,  engineOilCodes, shopName, price, mSource);
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        /*判断是否是发送、完成或回车键*/
        if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode() && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (!TextUtils.isEmpty(keywordStr) && !TextUtils.isEmpty(keywordStr.trim())) {
                // Wraps the typed keyword in a SearchStoreData so it takes the same
                // selectSearchData path as a tapped row.
                SearchStoreData searchStoreData = new SearchStoreData(" ", keywordStr.trim());
                presenter.selectSearchData(searchStoreData);
                AppUtils.hideKeyboard(self, textView);
                MobclickAgent.onEvent(self,"home_shop_search_btn");
            } else {
                AppUtils.showToast(self, "请输入搜索关键字");
            }
        }
        // Returning false leaves the event unconsumed, so the editor's default action handling
        // still runs.
        return false;
    }
}
