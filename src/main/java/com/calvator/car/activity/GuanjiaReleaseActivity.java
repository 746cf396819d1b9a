/*
 * Lets the user pick one city service from a grid and submit a request with a note; the screen
 * also shows a request-history count and a top advert. loadData needs a city id, then starts two
 * background tasks: one loads the services and one loads the advert. onResume refreshes the
 * history count. The grid adapter and sendRequest share mListCityService and currentIndex: tapping
 * a cell sets currentIndex, and submitting reads the service at that index. History and submission
 * need a user id other than 0, and the TextWatcher keeps mTextLength, the note length that
 * submission checks against 120.
 */
package com.calvator.car.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.calvator.car.KplusApplication;
import com.calvator.car.R;
import com.calvator.car.asynctask.FWCityServiceTask;
import com.calvator.car.fragment.AdvertFragment;
import com.calvator.car.model.Advert;
import com.calvator.car.model.FWCityService;
import com.calvator.car.model.GuanjiaInfo;
import com.calvator.car.model.ProviderDetail;
import com.calvator.car.model.ProviderServiceDetail;
import com.calvator.car.model.json.AdvertJson;
import com.calvator.car.model.response.FWCityServiceResponse;
import com.calvator.car.model.response.FWRequestListResponse;
import com.calvator.car.model.response.FWSendRequestResponse;
import com.calvator.car.model.response.GetAdvertDataResponse;
import com.calvator.car.model.response.request.FWRequestListRequest;
import com.calvator.car.model.response.request.FWSendRequestRequest;
import com.calvator.car.model.response.request.GetAdvertDataRequest;
import com.calvator.car.util.ClickUtils;
import com.calvator.car.util.EventAnalysisUtil;
import com.calvator.car.util.StringUtils;
import com.calvator.car.util.ToastUtil;
import com.calvator.car.widget.SlideUpMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GuanjiaReleaseActivity extends BaseActivity implements ClickUtils.NoFastClickListener {

    private ImageView ivLeft;
    private View leftView, guanjia_btn, annotation;
    private TextView tvTitle;
    private View no_service_hint;
    private View ll_city_service; //城市服务
    private GridView gv_city_service; //城市服务
    /**
     * Created the first time a non-empty service list arrives, then reused for later loads so the
     * grid keeps one adapter.
     */
    private CityServiceAdapter adapter;
    /**
     * Service list from the last successful load, or null before one arrives; the adapter, the
     * submit click and the background send all index into it.
     */
    private List<FWCityService> mListCityService;
    private LayoutInflater layoutInflater;
    private View page_loading;
    private View advertView;
    /**
     * Built the first time an ordinary service is submitted and then reused, so its click listener
     * and TextWatcher are installed only once.
     */
    private SlideUpMenu mSlideUpMenu;
    /**
     * Selected grid position, -1 meaning none; each service load resets it to -1 and a tap on a
     * grid cell sets it.
     */
    private int currentIndex = -1;
    /**
     * Running note length kept by onTextChanged from each change's count minus before, rather than
     * read from the text; the submit path checks it against 120.
     */
    private int mTextLength = 0;
    private TextView tvHistory;

    @Override
    protected void initView() {
        // The custom-title feature must be requested before setContentView, and setFeatureInt can
        // only install the title layout after the content is set.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.daze_guanjia_release_layout);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.daze_title_layout);
        ivLeft = (ImageView) findViewById(R.id.ivLeft);
        ivLeft.setImageResource(R.drawable.daze_goback_24);
        leftView = findViewById(R.id.leftView);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("一键提交车务代办需求");

        ll_city_service = findViewById(R.id.ll_city_service);
        // The service panel and the empty hint both start hidden; getCityService shows one of them
        // once the response arrives.
        ll_city_service.setVisibility(View.GONE);
        gv_city_service = (GridView) findViewById(R.id.gv_city_service);
        no_service_hint = findViewById(R.id.no_service_hint);
        no_service_hint.setVisibility(View.GONE);
        guanjia_btn = findViewById(R.id.guanjia_btn);
        annotation = findViewById(R.id.annotation);

        page_loading = findViewById(R.id.page_loading);
        advertView = findViewById(R.id.advertView);

        tvHistory = (TextView) findViewById(R.id.tvHistory);
    }

    @Override
    protected void loadData() {
        // Both the service query and the advert query need a city id, so without one the screen
        // shows a toast and closes.
        if (!StringUtils.isEmpty(mApplication.getCityId())) {
            getCityService();
            getAdvertData();
        } else {
            ToastUtil.TextToast(this, "请选择城市", Toast.LENGTH_SHORT, Gravity.CENTER);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the count is current again after the user comes back from the
        // history screen, a submission or a login.
        getGuanjiaHistory();
    }

    @Override
    protected void setListener() {
        ClickUtils.setNoFastClickListener(leftView, this);
        ClickUtils.setNoFastClickListener(guanjia_btn, this);
        ClickUtils.setNoFastClickListener(annotation, this);
        ClickUtils.setNoFastClickListener(tvHistory, this);
    }

    @Override
    public void onNoFastClick(View v) {
        // Each case matches one of the four views registered in setListener; any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.leftView:
                finish();
                break;
            case R.id.tvHistory:
                // User id 0 counts as not logged in, so the login screen opens with request code
                // 21 and a phone number required instead of the history screen.
                if (mApplication.getId() == 0){
                    Intent intent = new Intent().setClassName(this, KplusApplication.LOGIN_SCREEN);
                    intent.putExtra("isMustPhone",true);
                    startActivityForResult(intent,21);
                }else {
                    Intent intent = new Intent(this, GuanjiaHistoryActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.guanjia_btn:
                // Submission is ignored while the list is null or empty, which is the state in
                // which getCityService shows the gray button style.
                if (mListCityService != null && mListCityService.size() > 0) {
                    if (mApplication.getId() == 0){
                        Intent intent = new Intent().setClassName(this, KplusApplication.LOGIN_SCREEN);
                        intent.putExtra("isMustPhone",true);
                        startActivityForResult(intent,21);
                    }else {
                        sendRequest();
                    }
                }

                break;
            case R.id.annotation:
                Intent intent = new Intent(this, VehicleServiceActivity.class);
                // The web page is opened through a fixed app id and start page.
                intent.putExtra("appId", "10000012");
                intent.putExtra("startPage", "auth.html?noApply=true");
                startActivity(intent);

                break;
        }

    }


    private void getCityService() {
        page_loading.setVisibility(View.VISIBLE);
        new FWCityServiceTask(mApplication) {

            @Override
            protected void onPostExecute(FWCityServiceResponse response) {
                page_loading.setVisibility(View.GONE);
                // The old position may not exist in the new list, so every load clears the
                // selection and the grid draws no cell as selected.
                currentIndex = -1;
                // A null response, a missing code or any non-zero code is treated like an empty
                // list: grid hidden, hint shown, button grayed.
                if (response == null || response.getCode() == null || response.getCode() != 0) {
                    ll_city_service.setVisibility(View.GONE);
                    no_service_hint.setVisibility(View.VISIBLE);
                    guanjia_btn.setBackgroundResource(R.drawable.gray_corner_2);
                } else {
                    mListCityService = response.getData().getList();
                    if (mListCityService == null || mListCityService.size() <= 0) {
                        ll_city_service.setVisibility(View.GONE);
                        no_service_hint.setVisibility(View.VISIBLE);
                        guanjia_btn.setBackgroundResource(R.drawable.gray_corner_2);
                    } else {
                        if (adapter == null) {
                            adapter = new CityServiceAdapter();
                            gv_city_service.setAdapter(adapter);
                        }

                        // The grid height is fixed before the refresh; this needs the adapter
                        // already attached, because the helper reads the count through
                        // gridView.getAdapter().
                        setGridViewHeightBasedOnChildren(gv_city_service);
                        adapter.notifyDataSetChanged();

                        ll_city_service.setVisibility(View.VISIBLE);
                        no_service_hint.setVisibility(View.GONE);
                        guanjia_btn.setBackgroundResource(R.drawable.orange_corner_2_selector);
                    }
                }
            }
        }.execute();

    }

    private void sendRequest() {
        // Nothing has been picked yet, so the user is asked to choose a service before anything is
        // logged or sent.
        if (currentIndex == -1) {
            ToastUtil.makeShortToast(GuanjiaReleaseActivity.this, "请选择您需要的服务");
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("service_name", mListCityService.get(currentIndex).getName());
            EventAnalysisUtil.onEvent(this,"click_yjgj","一键管家",map);

            FWCityService cs = mListCityService.get(currentIndex);
            // A service whose name equals this fixed string skips the note menu and goes straight
            // to the buy screen.
            if (cs != null && cs.getName().equals("橙牛车险")) {//跳转到购买页面，特殊处理
                Intent intent = new Intent(this, BuyServiceActivity.class);
                // The buy screen gets a service detail with no reference price and the selected
                // service's id, plus a GuanjiaInfo whose provider carries the current city name
                // and a fixed provider id.
                ProviderServiceDetail serviceDetailInfo = new ProviderServiceDetail();
                serviceDetailInfo.setReferencePrice(null);
                serviceDetailInfo.setName("橙牛车险");
                serviceDetailInfo.setServiceId(cs.getId());

                GuanjiaInfo guanjiaInfo = new GuanjiaInfo();
                ProviderDetail providerDetail = new ProviderDetail();
                providerDetail.setCityName(mApplication.getCityName());
                providerDetail.setId("93d8b177-e8c7-483a-b427-8d3b5b57cf01");

                guanjiaInfo.setProviderDetail(providerDetail);
                intent.putExtra("serviceDetailInfo", serviceDetailInfo);
                intent.putExtra("guanjiaInfo", guanjiaInfo);
                startActivity(intent);
            } else {
                // Every other service goes through the slide-up note menu, which is built only on
                // this first visit.
                if (mSlideUpMenu == null) {
                    mSlideUpMenu = new SlideUpMenu(GuanjiaReleaseActivity.this,
                            R.color.daze_translucence2);
                    mSlideUpMenu.setContentView(R.layout.menu_send_request, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.close:
                                    mSlideUpMenu.hide();
                                    break;
                                // The send path logs an event, then rejects an empty note and a
                                // note whose tracked length is over 120; only a note that passes
                                // both checks hides the menu and sends.
                                case R.id.request:
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("service_name", mListCityService.get(currentIndex).getName());
                                    EventAnalysisUtil.onEvent(GuanjiaReleaseActivity.this,"carservice_submit","呼叫管家",map);

                                    String temp = ((EditText) mSlideUpMenu.getContentView().findViewById(R.id.input)).getText().toString();
                                    if (StringUtils.isEmpty(temp)) {
                                        ToastUtil.makeShortToast(GuanjiaReleaseActivity.this, "请填写备注");
                                    } else if (mTextLength > 120) {
                                        ToastUtil.makeShortToast(GuanjiaReleaseActivity.this, "说明在120个字以内");
                                    } else {
                                        mSlideUpMenu.hide();

                                        // The note is read again through the activity's lookup
                                        // into a final local, so the background task uses the text
                                        // as it was at submit time.
                                        final EditText editText = (EditText) findViewById(R.id.input);
                                        final String extendsion = editText.getText().toString();
                                        page_loading.setVisibility(View.VISIBLE);
                                        new AsyncTask<Void, Void, FWSendRequestResponse>() {
                                            @Override
                                            protected FWSendRequestResponse doInBackground(Void... params) {
                                                FWSendRequestResponse response = null;
                                                try {
                                                    FWCityService cityService = mListCityService.get(currentIndex);
                                                    FWSendRequestRequest request = new FWSendRequestRequest();
                                                    // Latitude and longitude stay 0 when the application
                                                    // has no location.
                                                    double lat = 0, lon = 0;
                                                    if (mApplication.getLocation() != null) {
                                                        lat = mApplication.getLocation().getLatitude();
                                                        lon = mApplication.getLocation().getLongitude();
                                                    }
                                                    request.setParams(mApplication.getId(),
                                                            mApplication.getCityId(),
                                                            cityService.getId(),
                                                            lat,
                                                            lon,
                                                            cityService.getName(),
                                                            extendsion,
                                                            "4");
                                                    // Any exception thrown while building or running the
                                                    // request leaves response null, and onPostExecute
                                                    // reports null as a network interruption.
                                                    response = mApplication.client.execute(request);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                return response;
                                            }

                                            @Override
                                            protected void onPostExecute(FWSendRequestResponse response) {
                                                page_loading.setVisibility(View.GONE);
                                                // Code 0 opens the success screen; any other code
                                                // shows the server's message; no response at all
                                                // shows the network toast.
                                                if (response != null
                                                        && response.getCode() != null
                                                        && response.getCode() == 0) {
                                                    Intent intent = new Intent(GuanjiaReleaseActivity.this, GuanjiaSubmitSuccessActivity.class);
                                                    startActivity(intent);
                                                } else if (response != null) {
                                                    ToastUtil.makeShortToast(GuanjiaReleaseActivity.this, response.getMsg());
                                                } else {
                                                    ToastUtil.makeShortToast(GuanjiaReleaseActivity.this, "网络中断，请稍后重试");
                                                }
                                            }
                                        }.execute();
                                    }
                                    break;
                            }
                        }
                    });

                    // These views and both colors are looked up once and captured by the watcher,
                    // which updates them on every edit.
                    final TextView num = (TextView) findViewById(R.id.actual_num);
                    final TextView hint = (TextView) findViewById(R.id.text_length_hint);
                    final int orange = getResources().getColor(R.color.daze_orangered5);
                    final int red = getResources().getColor(R.color.daze_red);
                    final EditText editText = (EditText) findViewById(R.id.input);
                    editText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // count - before is the net change of one edit. Example: with 5
                            // characters, pasting 3 over 1 gives before=1 and count=3, so the
                            // length becomes 7. The setText("") before each show fires with before
                            // equal to the old length, which brings the count back to 0.
                            mTextLength = mTextLength + count - before;
                            num.setText(String.valueOf(mTextLength));
                            // Up to 120 characters the counter is orange and the hint hidden; from
                            // 121 it turns red and the hint appears, the same limit the send path
                            // enforces.
                            if (mTextLength <= 120) {
                                hint.setVisibility(View.GONE);
                                num.setTextColor(orange);
                            } else {
                                hint.setVisibility(View.VISIBLE);
                                num.setTextColor(red);
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                }

                // Each time the menu opens, the selected service name is shown again and the note
                // is cleared, and clearing also resets mTextLength through the watcher.
                TextView name = (TextView) findViewById(R.id.selected_service_name);
                name.setText(mListCityService.get(currentIndex).getName());
                ((EditText) findViewById(R.id.input)).setText("");
                mSlideUpMenu.show();
            }
        }


    }

    /**
     * Backs the service grid straight from mListCityService, so a refreshed list plus
     * notifyDataSetChanged redraws it. Item ids are just positions.
     */
    class CityServiceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list gives zero cells, so the grid can be attached before any data arrives.
            return mListCityService == null ? 0 : mListCityService.size();
        }

        @Override
        public Object getItem(int position) {
            return (mListCityService == null || mListCityService.isEmpty()) ? null : mListCityService
                    .get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            HashMap<String, Object> holder;
            // A new cell is inflated and its two child views are stored in a map kept as the view
            // tag; recycled cells take them back from the tag instead of searching again.
            if (convertView == null) {
                if (layoutInflater == null) {
                    layoutInflater = LayoutInflater.from(GuanjiaReleaseActivity.this);
                }
                convertView = layoutInflater.inflate(R.layout.daze_gridview_item1, parent, false);
                holder = new HashMap<String, Object>();
                TextView tvText = (TextView) convertView.findViewById(R.id.tvText);
                holder.put("tvText", (Object) tvText);
                ImageView ivImage = (ImageView) convertView.findViewById(R.id.ivImage);
                holder.put("ivImage", (Object) ivImage);
                convertView.setTag(holder);

            } else {
                holder = (HashMap<String, Object>) convertView.getTag();
            }

            TextView tvText = (TextView) holder.get("tvText");
            ImageView ivImage = (ImageView) holder.get("ivImage");
            tvText.setText(((FWCityService) getItem(position)).getName());

            // Recycled cells keep whatever styling they had last, so both branches set the
            // background, the text color and the image visibility.
            if (currentIndex == position) {
                tvText.setBackgroundResource(R.drawable.daze_gray_soid_orange_borderconner_4);
                tvText.setTextColor(getResources().getColor(R.color.daze_orangered5));
                ivImage.setVisibility(View.VISIBLE);
            } else {
                tvText.setBackgroundResource(R.drawable.daze_gray_soid_conner_4);
                tvText.setTextColor(getResources().getColor(R.color.daze_black2));
                ivImage.setVisibility(View.GONE);
            }

            // The listener is set again on every bind so that it captures this row's position; a
            // tap stores it and redraws the grid, so only one cell shows as selected.
            tvText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    currentIndex = position;
                    CityServiceAdapter.this.notifyDataSetChanged();
                }
            });

            return convertView;
        }

    }

    /**
     * Sets an explicit grid height from the row count. Columns are (screen width - 24dp) / 98dp
     * with integer division, and rows are the item count divided by columns, rounded up. Each row
     * is 32dp high, with 8dp between rows. Example: 7 items in 3 columns give 3 rows, so the
     * height is 3*32 + 2*8 = 112dp in pixels.
     */
    private void setGridViewHeightBasedOnChildren(GridView gridView) {
        ListAdapter listAdapter = gridView.getAdapter();
        int column = (getResources().getDisplayMetrics().widthPixels - dip2px(this, 24)) / dip2px(this, 98);

        // With no adapter attached the height is left unchanged.
        if (listAdapter != null) {

            int totalHeight = 0;
            int totalRow = listAdapter.getCount() / column;
            if (listAdapter.getCount() % column != 0) {
                totalRow++;
            }
            for (int i = 0; i < totalRow; i++) {
                totalHeight += dip2px(this, 32);

            }
            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            params.height = totalHeight + dip2px(this, 8) * (totalRow - 1);
            gridView.setLayoutParams(params);

        }
    }

    /**
     * Fetches the user's request list with the user id and 0 as parameters; only the count is
     * used. Failures and non-zero codes leave the label unchanged.
     */
    private void getGuanjiaHistory() {
        new AsyncTask<Void, Void, FWRequestListResponse>() {
            @Override
            protected FWRequestListResponse doInBackground(Void... params) {
                FWRequestListResponse response = null;
                try {
                    FWRequestListRequest req = new FWRequestListRequest();
                    req.setParams(mApplication.getId(), 0);
                    response = mApplication.client.execute(req);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return response;
            }

            @Override
            protected void onPostExecute(FWRequestListResponse response) {
                if (response != null && response.getCode() != null && response.getCode() == 0) {
                    Integer count = response.getData().getCount();
                    // A null or non-positive count shows (0); otherwise the label shows the count,
                    // e.g. 3 gives 需求记录(3).
                    if (count != null && count > 0) {
                        tvHistory.setText("需求记录" + "(" + count + ")");
                    } else {
                        tvHistory.setText("需求记录" + "(0)");
                    }

                }
            }
        }.execute();

    }

    /**
     * 获取广告数据，车服务顶部广告
     */
    private void getAdvertData() {
        new AsyncTask<Void, Void, GetAdvertDataResponse>() {
            @Override
            protected GetAdvertDataResponse doInBackground(Void... params) {
                GetAdvertDataRequest request = new GetAdvertDataRequest();
                // The city id is parsed as a long; a parse failure or a request exception is
                // caught and leads to the null return below.
                if (!StringUtils.isEmpty(mApplication.getCityId())) {
                    try {
                        request.setParams(Long.parseLong(mApplication.getCityId()),
                                mApplication.getUserId_(),
                                mApplication.getId(), "carservice_top");
                        return mApplication.client.execute(request);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(GetAdvertDataResponse getAdvertDataResponse) {
                super.onPostExecute(getAdvertDataResponse);

                // The advert area stays empty unless the code is 0 and the carservice_top list has
                // entries.
                if (getAdvertDataResponse != null && getAdvertDataResponse.getCode() != null
                        && getAdvertDataResponse.getCode() == 0) {
                    AdvertJson data = getAdvertDataResponse.getData();
                    if (data != null) {
                        List<Advert> adverts = data.getCarservice_top();
                        if (adverts != null && !adverts.isEmpty()) {
                            // The advert list is stored on the application before the fragment is
                            // created; the fragment receives only the carservice_top key.
                            mApplication.setmGuanjiaReleaseHeadAdvert((ArrayList<Advert>) adverts);
                            AdvertFragment adf = AdvertFragment.newInstance("carservice_top");
                            // commitAllowingStateLoss lets the fragment be added even if the
                            // activity's state was saved before this task finished, where a plain
                            // commit would throw.
                            getSupportFragmentManager().beginTransaction()
                                    .setCustomAnimations(R.anim.slide_in_from_top, 0)
                                    .add(R.id.advertView, adf).commitAllowingStateLoss();
                        }
                    }
                }

            }

        }.execute();
    }
}
