/*
 * Lists butler types as pages of a pager with a tappable tab row, and lets the user change city
 * and look up a service provider by phone number. loadData shows the stored city, registers a
 * location-change receiver and fetches the type list in the background. The fetch stores the list
 * in guanjiaTypes, which both the adapter and the tab row read, and then calls updateGuanjiaTypes
 * to rebuild pages and tabs. The city label changes either on the location broadcast or on the
 * result of the city picker started with request code 17. The receiver registered in loadData is
 * unregistered in onDestroy.
 */
package com.calvator.car.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvator.car.R;
import com.calvator.car.fragment.GuanjiaFragment;
import com.calvator.car.model.CityVehicle;
import com.calvator.car.model.GuanjiaType;
import com.calvator.car.model.json.FWSearchProviderJson;
import com.calvator.car.model.json.GuanjiaTypeJson;
import com.calvator.car.model.response.CustomerstewardtypelistResponse;
import com.calvator.car.model.response.FWSearchProviderResponse;
import com.calvator.car.model.response.request.CustomerstewardtypelistRequest;
import com.calvator.car.model.response.request.FWSearchProviderRequest;
import com.calvator.car.util.BroadcastReceiverUtil;
import com.calvator.car.util.ClickUtils;
import com.calvator.car.util.EventAnalysisUtil;
import com.calvator.car.util.StringUtils;
import com.calvator.car.util.ToastUtil;
import com.calvator.car.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class GuanjiaActivity extends BaseActivity implements ClickUtils.NoFastClickListener,BroadcastReceiverUtil.BroadcastListener{

    /**
     * Created and registered in loadData and unregistered in onDestroy.
     */
    private BroadcastReceiver locationChangeReceiver;
    
    private View llLocation;
    private TextView tvLocation;
    private View ivSearch;
    private View rlXuqiu;
    private TextView tvXuqiu;
    
    private LinearLayout llContainer;
    private NoScrollViewPager vpGuanjia;
    private GuanjiaAdapter guanjiaAdapter;
    
    /**
     * Stays null until a successful type request; null or empty gives zero pages and no tabs.
     */
    private List<GuanjiaType> guanjiaTypes;// 管家类型
    
    /**
     * Search panel, shown and hidden by ivSearch, closed by tapping search_bg or by a successful
     * search.
     */
    private View search_layout;//搜索
    private EditText search_input;
    private View search_btn;
    private View search_bg;
    
    private LayoutInflater layoutInflater;
    /**
     * Overlay shown while a type or search request is running.
     */
    private View page_loading;
    
    @Override
    protected void initView() {
        // The window feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.daze_guanjia_layout);

        llLocation = findViewById(R.id.llLocation);
        tvLocation = (TextView) findViewById(R.id.tvLocation);
        ivSearch = findViewById(R.id.ivSearch);
        rlXuqiu = findViewById(R.id.rlXuqiu);
        tvXuqiu = (TextView) findViewById(R.id.tvXuqiu);
        llContainer = (LinearLayout) findViewById(R.id.llContainer);
        vpGuanjia = (NoScrollViewPager) findViewById(R.id.vpGuanjia);
        // Attached while guanjiaTypes is still null, so the pager starts with zero pages until the
        // type request finishes.
        guanjiaAdapter = new GuanjiaAdapter(getSupportFragmentManager());
        vpGuanjia.setAdapter(guanjiaAdapter);
        
        search_layout = findViewById(R.id.search_layout);
        search_input = (EditText) findViewById(R.id.search_input);
        search_btn = findViewById(R.id.search_btn);
        search_bg = findViewById(R.id.search_bg);
        
        page_loading = findViewById(R.id.page_loading);
    }

    @Override
    protected void loadData() {
        // The city name is shown only when a city id is stored; otherwise the layout's own text
        // stays.
        if (!StringUtils.isEmpty(mApplication.getCityId())) {
            tvLocation.setText(mApplication.getCityName());
        }
        locationChangeReceiver = BroadcastReceiverUtil.createBroadcastReceiver(this);
        // This action string must match the one checked in onReceiverBroadcast.
        BroadcastReceiverUtil.registerReceiver(this, "com.calvator.car.location.changed", locationChangeReceiver);
        customerstewardtypelistRequest();
    }

    @Override
    protected void setListener() {
        // Each of these clicks is routed to onNoFastClick, which switches on the view id.
        ClickUtils.setNoFastClickListener(llLocation, this);
        ClickUtils.setNoFastClickListener(ivSearch, this);
        ClickUtils.setNoFastClickListener(rlXuqiu, this);
        ClickUtils.setNoFastClickListener(search_bg, this);
        ClickUtils.setNoFastClickListener(search_btn, this);
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
        case R.id.llLocation:// 位置
            Intent intent = new Intent(this, CitySelectActivity.class);
            intent.putExtra("fromType", 5);
            intent.putExtra("cityName", mApplication.getCityName());
            // Request code 17 is the case handled in onActivityResult.
            startActivityForResult(intent, 17);
            break;
        case R.id.ivSearch:// 搜索
            // The panel toggles only when isUserLogin returns true; otherwise the tap does nothing
            // here.
            if (mApplication.isUserLogin(false,null)) {
                // When the panel is visible it is hidden and the keyboard closed; otherwise it is
                // shown, focused, the keyboard opened and a click event logged.
                if (search_layout.getVisibility()==View.VISIBLE) {
                    search_layout.setVisibility(View.GONE);
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(search_input.getWindowToken(), 0);
                }else {
                    search_layout.setVisibility(View.VISIBLE);
                    search_input.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
                    // Flag 2 is the value of InputMethodManager.SHOW_FORCED.
                    imm.showSoftInput(search_input, 2);  
                    EventAnalysisUtil.onEvent(this, "click_search_rightTitleBar", "查找", null);
                }
            }
            break;
        case R.id.rlXuqiu:// 需求
            startActivity(new Intent(this, GuanjiaReleaseActivity.class));
            break;
        case R.id.search_btn:
            search();
            break;
        case R.id.search_bg:
            // Closing by background tap keeps whatever text was typed.
            search_layout.setVisibility(View.GONE);
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(search_input.getWindowToken(), 0);
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is not passed to super, so the base onKeyDown never sees it.
        if (keyCode==KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Builds one GuanjiaFragment per entry of guanjiaTypes, reading the list on each call.
     */
    class GuanjiaAdapter extends FragmentStatePagerAdapter {

        public GuanjiaAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager drop and recreate every page on
            // notifyDataSetChanged, so a new type list replaces all existing fragments.
            return POSITION_NONE;
        }
        @Override
        public Fragment getItem(int index) {
            // One page per butler type, listing that type's butlers.
            GuanjiaFragment fragment = new GuanjiaFragment();
            Bundle args = new Bundle();
            // The pager asks only for indexes below getCount, which is the list size, so the index
            // is in range.
            args.putLong("typeId", guanjiaTypes.get(index).getId());
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages, which keeps getItem from being called before the
            // types arrive.
            return guanjiaTypes == null ? 0 : guanjiaTypes.size();
        }

    }

    @Override
    public void onReceiverBroadcast(Intent data) {
        if (data != null) {
            String action = data.getAction();
            if (action != null && action.equals("com.calvator.car.location.changed")) {// 城市变化

                // The new name is read from mApplication, not from the intent.
                tvLocation.setText(mApplication.getCityName());

            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in loadData.
        BroadcastReceiverUtil.unRegisterReceiver(this, locationChangeReceiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case 17:
            if (resultCode == Activity.RESULT_OK) {
                // Only the first city of the returned list is used; its name and province are
                // stored and shown separately, each only when non-null.
                ArrayList<CityVehicle> listTemp = data.getParcelableArrayListExtra("selectedCity");
                if (listTemp != null && !listTemp.isEmpty()) {
                     CityVehicle cv = listTemp.get(0);
                     String cityName = cv.getName();
                     if (cityName != null) {
                         mApplication.setCityName(cityName);
                         tvLocation.setText(cityName);
                     }
                     if (cv.getProvince() != null) {
                         mApplication.setProvince(cv.getProvince());
                     }
                }
            }
            break;
        default:
            break;
        }
        // Every request code is still passed on to super after the handling above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void search() {
        EventAnalysisUtil.onEvent(this, "click_searchProvider_search", "查找服务商", null);
        // The typed text is sent as the phone parameter; an empty entry only shows a prompt and
        // starts no request.
        final String phone = search_input.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            ToastUtil.TextToast(GuanjiaActivity.this, "请输入服务商手机号", Toast.LENGTH_SHORT, Gravity.CENTER);
        }else {
            page_loading.setVisibility(View.VISIBLE);
            new AsyncTask<Void, Void, FWSearchProviderResponse>() {
                @Override
                protected FWSearchProviderResponse doInBackground(Void... params) {
                    FWSearchProviderRequest request = new FWSearchProviderRequest();
                    request.setParams(phone);
                    FWSearchProviderResponse response = null;
                    try {
                        // Any exception is swallowed and leaves the response null, which
                        // onPostExecute reports as a failed lookup.
                        response = mApplication.client.execute(request);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return response;
                }
        
                @Override
                protected void onPostExecute(FWSearchProviderResponse response) {
                    page_loading.setVisibility(View.GONE);
                    // Success needs code 0 and non-null data; the panel and keyboard then close
                    // and ShopDetailActivity opens with the provider's id and city id.
                    if (response!=null&&response.getCode()!=null&&response.getCode()==0&&response.getData()!=null) {
                        search_layout.setVisibility(View.GONE);
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
                        imm.hideSoftInputFromWindow(search_input.getWindowToken(), 0); 
                        FWSearchProviderJson data = response.getData();
                        Intent intent = new Intent(GuanjiaActivity.this, ShopDetailActivity.class);
                        intent.putExtra("providerId", data.getId());
                        intent.putExtra("cityId", data.getCityId());
                        startActivity(intent);
                    }else {
                        // A null response means the request itself failed; a non-null one with
                        // another code or no data means no provider matched.
                        ToastUtil.TextToast(GuanjiaActivity.this, response!=null ? "没有找到指定服务商" : "查找服务商失败", Toast.LENGTH_SHORT, Gravity.CENTER);
                    }
                }
            }.execute();
        }
    }
    private void customerstewardtypelistRequest() {
        page_loading.setVisibility(View.VISIBLE);
        new AsyncTask<Void, Void, CustomerstewardtypelistResponse>() {
            @Override
            protected CustomerstewardtypelistResponse doInBackground(Void... params) {
                CustomerstewardtypelistRequest request = new CustomerstewardtypelistRequest();
                // The user id goes out as a string parameter.
                request.setParams("" + mApplication.getId());
                CustomerstewardtypelistResponse response = null;
                try {
                    response = mApplication.client.execute(request);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return response;
            }

            @Override
            protected void onPostExecute(CustomerstewardtypelistResponse response) {
                super.onPostExecute(response);
                // Code 0 with data replaces guanjiaTypes, with a toast if the list is empty; code
                // 0 without data, or any other code, only shows a toast and leaves guanjiaTypes as
                // it was, which is null on the first load.
                if (response != null && response.getCode() != null && response.getCode() == 0) {//获取成功
                    GuanjiaTypeJson data = response.getData();
                    if (data != null) {
                        guanjiaTypes = data.getTypes();
                        if (guanjiaTypes==null||guanjiaTypes.isEmpty()) {
                            ToastUtil.TextToast(GuanjiaActivity.this, StringUtils.isEmpty(response.getMsg()) ? "获取管家分类失败" : response.getMsg(), Toast.LENGTH_SHORT, Gravity.CENTER);
                        }
                    }else {
                        ToastUtil.TextToast(GuanjiaActivity.this, StringUtils.isEmpty(response.getMsg()) ? "获取管家分类失败" : response.getMsg(), Toast.LENGTH_SHORT, Gravity.CENTER);
                    }
                } else {//获取失败
                    ToastUtil.TextToast(GuanjiaActivity.this, (response != null && !StringUtils.isEmpty(response.getMsg())) ? response.getMsg() : "获取管家分类失败",
                            Toast.LENGTH_SHORT, Gravity.CENTER);
                }
                // Runs for every outcome, so the pages and tabs always match the current
                // guanjiaTypes.
                updateGuanjiaTypes();
                page_loading.setVisibility(View.GONE);
            }

        }.execute();
    }
    /**
     * Rebuilds the pager pages and the container's tab of each type, which turns the pager to its
     * page; with no types the container is emptied as well.
     */
    private void updateGuanjiaTypes() {
        // The adapter is refreshed first, and the old tabs are removed even when the new list is
        // empty.
        guanjiaAdapter.notifyDataSetChanged();
        llContainer.removeAllViews();
        if (guanjiaTypes == null || guanjiaTypes.isEmpty()) {
            return;
        }
        // Created on first use and reused on later rebuilds.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(this);
        }
        for (int i = 0; i < guanjiaTypes.size(); i++) {
            // Copied to a final local so each tab's listener keeps its own position.
            final int index = i;
            // Inflated without attaching so the tab can be configured before addView puts it in
            // the container.
            TextView tab = (TextView) layoutInflater.inflate(R.layout.daze_guanjia_type_tab, llContainer, false);
            tab.setText(guanjiaTypes.get(i).getName());
            // The starting selection follows the pager; for example, with three types and the
            // pager on page 0, only the first tab is selected.
            tab.setSelected(i == vpGuanjia.getCurrentItem());
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switches without animation, then marks only this tab selected; child index
                    // equals type index because the container was cleared and filled in list
                    // order.
                    vpGuanjia.setCurrentItem(index, false);
                    for (int j = 0; j < llContainer.getChildCount(); j++) {
                        llContainer.getChildAt(j).setSelected(j == index);
                    }
                }
            });
            llContainer.addView(tab);
        }
    }

}
