/*
 * Lets the user choose an address from history, from a nearby list or by keyword search within a
 * chosen city, then returns that address to the caller. FenvoMexAddressPresenter does the loading,
 * and the RoadRescueContract.SeleteAddressView methods here receive its lists, visibility flags,
 * errors and the chosen city. At startup the stored "city" goes to initCity, and the stored "lat"
 * and "log" go to loadNearby. Text changes and editor actions run searches, and a blank box
 * reloads the nearby list. A tapped item goes to presenter.selectAddress, and resultAct hands it
 * back under the "bundle" key with result code 110. mSOURCE chooses which analytics event names
 * are logged.
 */
package com.calvator.car.business.fenvomex;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callback2.ConfirmDialogListener;

import com.google.gson.Gson;
import com.calvator.car.R;
import com.calvator.car.base.activity.BaseMvpActivity;
import com.calvator.car.business.common.SeleteCityActivity;
import com.calvator.car.business.fenvomex.adapter.RAHistoryAdapter;
import com.calvator.car.business.fenvomex.adapter.RANearAdapter;
import com.calvator.car.business.fenvomex.res.RASeleteAddress;
import com.umeng.analytics.MobclickAgent;

import contract.RoadRescueContract;

import app.presenter.FenvoMexAddressPresenter;

import java.util.ArrayList;
import java.util.List;

import app.util.PrefsUtil;
import app.util.ConfirmDialog;
import app.util.AppUtils;
import app.util.LogUtils;

/**
 * 选择地址
 */
public class RoadsideAssistanceSeleteAddressActivity extends BaseMvpActivity<RoadRescueContract.SeleteAddressView, RoadRescueContract.SeleteAddressPresenter>
 implements RoadRescueContract.SeleteAddressView, View.OnClickListener, TextWatcher, TextView.OnEditorActionListener,ConfirmDialogListener {

    /**
     * SOURCE and TITLE are the extra keys the caller may set; SOURCE_ROAD_RESCUE and
     * SOURCE_TRANSFER are the two SOURCE values that choose the analytics event prefix.
     */
    public static final String SOURCE_ROAD_RESCUE = "ROAD_RESCUE";
    public static final String SOURCE_TRANSFER = "TRANSFER";
    public static final String SOURCE = "SOURCE";
    public static final String TITLE = "TITLE";
    /**
     * Null when the caller gives no SOURCE; then, as with any other unmatched value, no analytics
     * events are logged.
     */
    public String mSOURCE;
    private String actType;
    /**
     * Page index passed to search and refresh. Each new keyword resets it to 1, and manageErroLin
     * clears the lists only while it is 1.
     */
    private int loadIndex = 1;

    private TextView cityTex;
    private LinearLayout erroLin;
    private ImageView erroImage;
    private TextView erroTex;
    private TextView loadBut;

    private RelativeLayout historyRel;
    private ListView historyListView;
    private TextView nearbyTex;
    private ListView nearbyListView;

    private List<RASeleteAddress> historyList = new ArrayList<>();
    private List<RASeleteAddress> nearList = new ArrayList<>();
    private RANearAdapter nearAdapter;
    private RAHistoryAdapter historyAdapter;

    private EditText kerwordEdt;
    /**
     * Null while the box is blank and the trimmed text otherwise; refreshCityAddress reuses it
     * after a city is picked.
     */
    private String keywordStr;
    /**
     * Set through setIsLocationCity and passed to each loadNearby call.
     */
    private boolean isLocationCity = true;

    @Override
    public FenvoMexAddressPresenter initPresenter() {
        return new FenvoMexAddressPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_roadside_assistance_selete_address;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mSOURCE = getString(SOURCE,null);
        if(getIntent() != null && getIntent().getExtras() != null){
            actType = getIntent().getExtras().getString("actType");
        }
        setTitle(getString(TITLE,"出发地点"));
        setBgWhite();
        findViewById(R.id.rightTex).setVisibility(View.INVISIBLE);
        findViewById(R.id.lineView).setVisibility(View.INVISIBLE);
        findViewById(R.id.locationImg).setOnClickListener(this);
        findViewById(R.id.cityRight).setOnClickListener(this);
        cityTex = findViewById(R.id.cityTex);
        cityTex.setOnClickListener(this);
        findViewById(R.id.historyDeleteImg).setOnClickListener(this);
        erroLin = findViewById(R.id.erroLin);
        erroImage = findViewById(R.id.erroImage);
        erroTex = findViewById(R.id.erroTex);
        loadBut = findViewById(R.id.loadBut);

        historyRel = findViewById(R.id.historyRel);
        nearbyTex = findViewById(R.id.nearbyTex);
        historyListView = findViewById(R.id.historyListView);
        nearbyListView = findViewById(R.id.nearbyListView);
        historyAdapter = new RAHistoryAdapter(historyList,self);
        historyListView.setAdapter(historyAdapter);
        // Both listeners forward to handlers that index the backing lists by position; this works
        // because each adapter wraps the same list.
        historyListView.setOnItemClickListener((parent, view, position, id) -> onHistoryItemClick(parent, view, position, id));
        nearAdapter = new RANearAdapter(nearList,self);
        nearbyListView.setAdapter(nearAdapter);
        nearbyListView.setOnItemClickListener((parent, view, position, id) -> onNearItemClick(parent,view,position,id));

        kerwordEdt = findViewById(R.id.kerwordEdt);
        kerwordEdt.addTextChangedListener(this);
        kerwordEdt.setOnEditorActionListener(this);
        // The city is set up before the nearby list is loaded; both read stored preferences.
        presenter.initCity(PrefsUtil.getString("city"));
        presenter.loadNearby(PrefsUtil.getString("lat"),PrefsUtil.getString("log"),getIsLocationCity());
    }

    private void onHistoryItemClick(AdapterView<?> parent, View view, int position, long id){
        if(SOURCE_ROAD_RESCUE.equals(mSOURCE)){
            MobclickAgent.onEvent(self,"road_rescue_address_history");
        }else if (SOURCE_TRANSFER.equals(mSOURCE)) {
            MobclickAgent.onEvent(self,"transfer_address_history");
        }
        // Serialises the tapped item with Gson only for logging; the object itself is what goes to
        // the presenter.
        LogUtils.logInfo(  "------------------content 11 = " + new Gson().toJson(historyList.get(position)));
        presenter.selectAddress(historyList.get(position));
    }

    private void onNearItemClick(AdapterView<?> parent, View view, int position, long id){
        if(SOURCE_ROAD_RESCUE.equals(mSOURCE)){
            MobclickAgent.onEvent(self,"road_rescue_address_nearby");
        }else if (SOURCE_TRANSFER.equals(mSOURCE)) {
            MobclickAgent.onEvent(self,"transfer_address_nearby");
        }
        LogUtils.logInfo(  "------------------content 22 = " + new Gson().toJson(nearList.get(position)));
        presenter.selectAddress(nearList.get(position));
    }

    @Override
    public void resultAct(RASeleteAddress seleteUIBean) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle",seleteUIBean);
        intent.putExtras(bundle);
        setResult(110,intent);
        onBackPressed();
    }

    @Override
    public void manageErroLin(String type) {
        // On error while loadIndex is 1, both lists are emptied so old results do not sit under
        // the "no address found" panel. The reload button is hidden because this screen offers no
        // retry.
        if(type.equals("1")){
            if (loadIndex == 1) {
                historyList.clear();
                nearList.clear();
                historyAdapter.notifyDataSetChanged();
                nearAdapter.notifyDataSetChanged();
            }
            erroLin.setVisibility(View.VISIBLE);
            erroImage.setImageResource(R.mipmap.icon_empty_locationfail);
            erroTex.setText("未查询到相关地址");
            loadBut.setVisibility(View.GONE);
        }else {
            erroLin.setVisibility(View.GONE);
        }
    }

    @Override
    public void getHistoryData(List<RASeleteAddress> data) {
        historyList.clear();
        historyList.addAll(data);
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    public void getNearData(List<RASeleteAddress> data) {
        nearList.clear();
        nearList.addAll(data);
        nearAdapter.notifyDataSetChanged();
    }

    @Override
    public void visityhistoryUI(boolean isShow) {
        // Hiding the history section also empties its list, so hidden rows cannot be clicked.
        if(isShow){
            historyRel.setVisibility(View.VISIBLE);
            historyListView.setVisibility(View.VISIBLE);
        }else {
            historyList.clear();
            historyAdapter.notifyDataSetChanged();
            historyRel.setVisibility(View.GONE);
            historyListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void visityNearTex(boolean isShow) {
        if(isShow){
            nearbyTex.setVisibility(View.VISIBLE);
        }else {
            nearList.clear();
            nearAdapter.notifyDataSetChanged();
            nearbyTex.setVisibility(View.GONE);
        }
    }

    @Override
    public void setIsLocationCity(boolean isLocationCity) {
        this.isLocationCity = isLocationCity;
    }

    @Override
    public boolean getIsLocationCity() {
        return isLocationCity;
    }

    /**
     * 刷新城市
     */
    @Override
    public void setSeleteCityContent(String city) {
        // The full city name is kept as the tag because the visible text may be shortened, and
        // searches read the tag. For example, a five-character name shows only its first three
        // characters followed by "....".
        cityTex.setTag(city);
        if(!TextUtils.isEmpty(city) && city.length() > 3){
            city = city.substring(0,3) + "....";
        }
        cityTex.setText(city);
    }

    @Override
    public void onClick(View view) {
        // All three views open the city picker with request code 110, which onActivityResult
        // matches.
        switch (view.getId()){
            case R.id.locationImg:
            case R.id.cityTex:
            case R.id.cityRight:
                if(SOURCE_ROAD_RESCUE.equals(mSOURCE)){
                    MobclickAgent.onEvent(self,"road_rescue_address_city");
                }else if (SOURCE_TRANSFER.equals(mSOURCE)) {
                    MobclickAgent.onEvent(self,"transfer_address_city");
                }
                startActivity(SeleteCityActivity.class,110);
                break;
            case R.id.historyDeleteImg:
                if(SOURCE_ROAD_RESCUE.equals(mSOURCE)){
                    MobclickAgent.onEvent(self,"road_rescue_address_clear");
                }else if (SOURCE_TRANSFER.equals(mSOURCE)) {
                    MobclickAgent.onEvent(self,"transfer_address_clear");
                }
                // Request code 104 routes the confirmation to onConfirmClicked, which deletes the
                // history.
                ConfirmDialog dialog = new ConfirmDialog(104,"提示","确定删除搜索记录？","删除");
                dialog.setListener(this);
                dialog.show(self);
                break;
        }
    }

    @Override
    public void onConfirmClicked(int requestCode) {
        switch (requestCode){
            case 104:
                // Removes the stored history under "RASeleteAddressStr", then empties and hides
                // the history section.
                PrefsUtil.remove("RASeleteAddressStr");
                historyList.clear();
                historyAdapter.notifyDataSetChanged();
                visityhistoryUI(false);
                break;
        }
    }

    @Override
    public void onConCancelClicked(int requestCode) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a request code of 110 with result code 110 is used; the data extras must then hold
        // "city". Any other result code for request 110 returns early and skips super, while other
        // request codes go straight to super.
        switch (requestCode){
            case 110:
                switch (resultCode){
                    case 110:
                        setSeleteCityContent((String) data.getExtras().get("city"));
                        // Reads the tag set just above, so the full city name is used, together
                        // with the current keyword and page.
                        presenter.refreshCityAddress(cityTex.getTag() != null ? cityTex.getTag().toString() : "",keywordStr,loadIndex);
                        break;
                    default:
                        return;
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
    @Override
    public void afterTextChanged(Editable s) {
        if(TextUtils.isEmpty(s.toString().trim())){
            keywordStr = null;
            presenter.loadNearby(PrefsUtil.getString("lat"),PrefsUtil.getString("log"),getIsLocationCity());
        }else {
            keywordStr = s.toString().trim();
            loadIndex = 1;
            presenter.searchAddress(cityTex.getTag() != null ? cityTex.getTag().toString() : "",keywordStr,loadIndex);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Reacts to the send or done action, or to an Enter key press on key-down only, so one
        // press does not search twice.
        if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || (event != null
                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (keywordStr == null || TextUtils.isEmpty(keywordStr.trim())) {
                AppUtils.showToast(self, "请输入搜索关键字");
            } else {
                loadIndex = 1;
                presenter.searchAddress(cityTex.getTag() != null ? cityTex.getTag().toString() : "",keywordStr,loadIndex);
                AppUtils.hideKeyboard(self, v);
            }
        }
        // Returning false leaves the event unconsumed, so the system's default handling of the
        // action still runs.
        return false;
    }
}
