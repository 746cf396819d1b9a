/*
 * Shows a violation summary card for one saved vehicle and starts and tracks its violation query.
 * The vehicle and its records are read from the application's database cache in bind() and
 * setIsRefreshingWeizhang(), then rendered by updateUI(). checkUpdate() launches
 * GetAgainstListTask when the last request is stale, and dealwithAgainstResult() applies each type
 * code in the response to the cached vehicle and redraws. While a refresh is running, updateUI()
 * posts a message to mHandler each second, so the estimated progress text keeps redrawing until
 * mIsRefreshing turns false.
 */
package com.calvator.car.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvator.car.KplusApplication;
import com.calvator.car.R;
import com.calvator.car.activity.AlertDialogActivity;
import com.calvator.car.activity.VehicleDetailActivity;
import com.calvator.car.comm.TaskInfo;
import com.calvator.car.model.AgainstRecord;
import com.calvator.car.model.CityVehicle;
import com.calvator.car.model.UserVehicle;
import com.calvator.car.model.json.GetAgainstRecordListJson;
import com.calvator.car.model.response.GetAgainstRecordListResponse;
import com.calvator.car.model.response.request.GetAgainstRecordListRequest;
import com.calvator.car.service.AsyncTaskService;
import com.calvator.car.util.ClickUtils;
import com.calvator.car.util.EventAnalysisUtil;
import com.calvator.car.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Card fragment; clicks go through ClickUtils, which delivers them to onNoFastClick.
 */
public class WeizhangFragment extends Fragment implements ClickUtils.NoFastClickListener {

    private String mVehicleNum;;

    /**
     * Stays 0 when no vehicle argument was supplied.
     */
    private long mUserVehicleId;

    private KplusApplication mApp;

    /**
     * Records for this plate and plate type, either loaded from the cache or replaced by the list
     * from the latest response.
     */
    private List<AgainstRecord> mListAgainstRecord;

    /**
     * Re-read from the cache by bind() and setIsRefreshingWeizhang(); updateUI() draws nothing
     * while it is null.
     */
    private UserVehicle mUserVehicle;

    private View mAgainstLayout;

    private TextView mRefreshingView;

    private TextView mWeichuli, mFakuan, mKoufen;

    private View mQuickChuli;

    private View mGoNext, mGoFix;

    private TextView mHint;

    private ImageView mTag;

    /**
     * True while a query for this vehicle is in progress; it switches updateUI() into the progress
     * display.
     */
    private boolean mIsRefreshing = false;

    /**
     * Set after a query returns an empty list, so the congratulation hint shows; message 1 clears
     * it three seconds later.
     */
    private boolean mShowSuccess = false;

    /**
     * Message 1 ends the temporary success hint. Message 2 is the one-second progress tick that
     * updateUI() posts to itself while refreshing.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                mShowSuccess = false;
                updateUI();
                break;
            case 2:
                updateUI();
                break;
            }
        }
    };

    /**
     * Passes the vehicle as a serializable argument, so the fragment can be rebuilt with it from
     * its arguments.
     */
    public static WeizhangFragment newInstance(UserVehicle userVehicle) {
        WeizhangFragment fragment = new WeizhangFragment();
        Bundle args = new Bundle();
        args.putSerializable("userVehicle", userVehicle);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only the plate number and id are kept; the full vehicle is loaded again from the cache in
     * bind().
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            UserVehicle userVehicle = (UserVehicle) getArguments().getSerializable("userVehicle");
            if (userVehicle != null) {
                this.mVehicleNum = userVehicle.getVehicleNum();
                this.mUserVehicleId = userVehicle.getUserVehicleId();
            }
        }
    }

    /**
     * The views must be looked up before bind(), because bind() calls updateUI(), which writes to
     * them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_weizhang, container, false);
        mAgainstLayout = (View) layout.findViewById(R.id.against_layout);
        mRefreshingView = (TextView) layout.findViewById(R.id.refreshing_view);
        mWeichuli = (TextView) layout.findViewById(R.id.weichuli);
        mFakuan = (TextView) layout.findViewById(R.id.fakuan);
        mKoufen = (TextView) layout.findViewById(R.id.koufen);
        mGoNext = (View) layout.findViewById(R.id.go_next);
        mQuickChuli = (View) layout.findViewById(R.id.quick_chuli);
        mHint = (TextView) layout.findViewById(R.id.hint);
        mGoFix = (View) layout.findViewById(R.id.go_fix);
        mTag = (ImageView) layout.findViewById(R.id.tag);
        ClickUtils.setNoFastClickListener(layout.findViewById(R.id.root), this);
        ClickUtils.setNoFastClickListener(mGoFix, this);
        mApp = (KplusApplication) getActivity().getApplication();
        bind();
        return layout;
    }

    /**
     * Drops pending progress ticks so updateUI() is not driven by the handler after the views are
     * gone.
     */
    @Override
    public void onDestroyView() {
        mHandler.removeMessages(2);
        super.onDestroyView();
    }

    public void bind() {
        // Refreshing state is inferred from whether the application still holds a queued task for
        // this vehicle id.
        this.mUserVehicle = mApp.dbCache.getVehicle(mUserVehicleId);
        if (this.mUserVehicle != null) {
            this.mListAgainstRecord = mApp.dbCache.getAgainstRecordsByNum(mVehicleNum,
                    this.mUserVehicle.getHpzl());
            mIsRefreshing = mApp.getTask(mUserVehicleId) != null;
        }
        updateUI();
    }

    /**
     * Starts a new query only when the stored request time is older than 12 hours (43,200,000 ms).
     */
    public void checkUpdate() {
        if (this.mUserVehicle != null) {
            // Re-query when the last request is older than 12 hours
            if (mUserVehicle.getRequestTime() < System.currentTimeMillis() - 12 * 60 * 60 * 1000) {
                // The request time is saved before the task starts, so the progress estimate in
                // updateUI() counts from this moment.
                mUserVehicle.setRequestTime(System.currentTimeMillis());
                mApp.dbCache.updateVehicle(mUserVehicle);
                new GetAgainstListTask().execute();
            }
        }
    }

    /**
     * When a refresh starts, only the display changes. When it ends, pending ticks are dropped and
     * the vehicle and its records are reloaded from the cache before redrawing; any exception
     * during the reload is printed and the old values are kept.
     */
    public void setIsRefreshingWeizhang(boolean isRefreshing) {
        this.mIsRefreshing = isRefreshing;
        if (isRefreshing) {
            updateUI();
        } else {
            mHandler.removeMessages(2);
            try {
                mUserVehicle = mApp.dbCache.getVehicle(mUserVehicleId);
                if (mVehicleNum != null && mUserVehicle != null && mUserVehicle.getHpzl() != null) {
                    mListAgainstRecord = mApp.dbCache.getAgainstRecordsByNum(mVehicleNum,
                            mUserVehicle.getHpzl());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            updateUI();
        }
    }

    /**
     * Picks exactly one display state, in this precedence: refreshing, rule or parameter error,
     * large vehicle unsupported, success hint, unsupported city, and otherwise the summary
     * figures. Nothing is drawn unless the fragment is added, not detached and has a vehicle.
     */
    private void updateUI() {
        if (isAdded() && !isDetached() && this.mUserVehicle != null) {
            if (mIsRefreshing) {
                mHint.setVisibility(View.GONE);
                mGoFix.setVisibility(View.GONE);
                mAgainstLayout.setVisibility(View.VISIBLE);
                mRefreshingView.setVisibility(View.VISIBLE);
                mRefreshingView.setTextColor(getResources().getColor(R.color.daze_green2));
                // Estimated progress: fast for the first 10 seconds, slower afterwards, capped at 98%
                long percent;
                // Elapsed time since the request gives 6% per second for the first 10 seconds,
                // e.g. 5 s gives 30%. After that it adds 4% per 7 seconds from 60, e.g. 24 s gives
                // 60 + 14000 * 4 / 7000 = 68%.
                if ((System.currentTimeMillis() - mUserVehicle.getRequestTime()) < 10 * 1000) {
                    percent = (System.currentTimeMillis() - mUserVehicle.getRequestTime()) * 6 / 1000;
                } else {
                    percent = 60
                            + (System.currentTimeMillis() - mUserVehicle.getRequestTime() - 10 * 1000)
                                    * 4 / (7 * 1000);
                }
                // The cap is reached after about 76.5 seconds, so the figure never shows
                // completion while the query is still running.
                if (percent > 98) {
                    percent = 98;
                }
                mRefreshingView.setText("违章信息更新中..." + percent + "%");

                // Each redraw in this state schedules the next one, which keeps the percentage
                // ticking once per second while mIsRefreshing stays true.
                mHandler.sendEmptyMessageDelayed(2, 1000);
            } else if (mUserVehicle.isHasRuleError() || mUserVehicle.isHasParamError()) {
                mHint.setVisibility(View.VISIBLE);
                mHint.setText("车辆信息错误，查询违章失败");
                mGoFix.setVisibility(View.VISIBLE);
                mAgainstLayout.setVisibility(View.GONE);
                mRefreshingView.setVisibility(View.GONE);
            } else if (mUserVehicle.isBigCarUnsupport()) {
                mHint.setVisibility(View.VISIBLE);
                mHint.setText("该城市暂不支持大型车辆查违章");
                mGoFix.setVisibility(View.GONE);
                mAgainstLayout.setVisibility(View.GONE);
                mRefreshingView.setVisibility(View.GONE);
            } else if (mShowSuccess) {
                mHint.setVisibility(View.VISIBLE);
                mHint.setText("^_^恭喜您，没有查到新的违章");
                mGoFix.setVisibility(View.GONE);
                mAgainstLayout.setVisibility(View.GONE);
                mRefreshingView.setVisibility(View.GONE);
            } else {
                // Looks for a city linked to this vehicle whose valid flag is null or false; a
                // single such city replaces the summary with the unsupported-city hint and returns
                // early.
                String cids = mUserVehicle.getCityId();
                if (!StringUtils.isEmpty(cids)) {
                    String cityNames = null;
                    List<CityVehicle> cvs = mApp.dbCache.getCityVehicles(cids);
                    if (cvs != null && !cvs.isEmpty()) {
                        for (CityVehicle cv : cvs) {
                            if (cv.getValid() == null || !cv.getValid()) {
                                if (cityNames == null) {
                                    cityNames = cv.getName();
                                } else {
                                    cityNames += "," + cv.getName();
                                }
                            }
                        }
                    }
                    if (cityNames != null) {
                        mHint.setVisibility(View.VISIBLE);
                        mHint.setText("暂不支持该城市违章查询");
                        mGoFix.setVisibility(View.GONE);
                        mAgainstLayout.setVisibility(View.GONE);
                        mRefreshingView.setVisibility(View.GONE);
                        return;
                    }
                }
                mHint.setVisibility(View.GONE);
                mGoFix.setVisibility(View.GONE);
                mAgainstLayout.setVisibility(View.VISIBLE);
                mRefreshingView.setVisibility(View.VISIBLE);
                // Only records with a non-null status other than 1 are counted. Negative money or
                // score adds 0, and a canSubmit of 0 counts toward the quick-handle button. For
                // example, one record with status 0, money 200, score 3 and canSubmit 0, plus one
                // with status 1, gives 1, 200, 3 and shows the quick-handle button.
                int count = 0;
                int money = 0;
                int score = 0;
                int canSubmitCount = 0;
                if (mListAgainstRecord != null) {
                    for (AgainstRecord record : mListAgainstRecord) {
                        if (record.getStatus() != null && record.getStatus() != 1) {
                            count++;
                        } else {
                            continue;
                        }
                        money += record.getMoney() < 0 ? 0 : record.getMoney();
                        score += record.getScore() < 0 ? 0 : record.getScore();
                        if (record.getCanSubmit() != null && record.getCanSubmit() == 0) {
                            canSubmitCount++;
                        }
                    }
                }
                mWeichuli.setText(String.valueOf(count));
                mFakuan.setText(String.valueOf(money));
                mKoufen.setText(String.valueOf(score));
                if (canSubmitCount > 0) {
                    mQuickChuli.setVisibility(View.VISIBLE);
                    mGoNext.setVisibility(View.GONE);

                } else {
                    mQuickChuli.setVisibility(View.GONE);
                    mGoNext.setVisibility(View.VISIBLE);
                }
                mRefreshingView.setTextColor(getResources().getColor(R.color.daze_white_smoke2));
                // The stored update time is a millisecond string; if it cannot be parsed the value
                // stays 0. Without an update time the last request time is shown, and with neither
                // the text is cleared.
                if (!StringUtils.isEmpty(mUserVehicle.getUpdateTime())) {
                    long updateTime = 0;
                    try {
                        updateTime = Long.parseLong(mUserVehicle.getUpdateTime());
                    } catch (Exception e) {
                    }
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(updateTime);
                    mRefreshingView.setText("违章更新于"
                            + new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(calendar.getTime()));
                } else if (mUserVehicle.getRequestTime() != 0) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(mUserVehicle.getRequestTime());
                    mRefreshingView.setText("违章更新于"
                            + new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(calendar.getTime()));
                } else {
                    mRefreshingView.setText("");
                }
            }
        }
    }

    /**
     * Both targets require a login with a bound phone and open the vehicle detail screen from the
     * host activity with request code 7.
     */
    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
        case R.id.root:
            EventAnalysisUtil.onEvent(getActivity(), "goto_Detail_ViolationTool", "工具页进入违章详情页", null);
            if (mApp.isUserLogin(true, "查询违章需要绑定手机号")) {
                // Opening the details clears the green or red result mark set by
                // dealwithAgainstResult().
                mTag.setImageResource(0);
                Intent intent = new Intent(getActivity(), VehicleDetailActivity.class);
                intent.putExtra("vehicleNumber", mVehicleNum);
                intent.putExtra("userVehicleId", mUserVehicleId);
                getActivity().startActivityForResult(intent, 7);
            }
            break;
        case R.id.go_fix:
            EventAnalysisUtil
                    .onEvent(getActivity(), "click_updateInformation_ViolationTool", "工具页点击修正信息键", null);
            if (mApp.isUserLogin(true, "查询违章需要绑定手机号")) {
                Intent intent = new Intent(getActivity(), VehicleDetailActivity.class);
                intent.putExtra("vehicleNumber", mVehicleNum);
                intent.putExtra("userVehicleId", mUserVehicleId);
                // The extra flag asks the detail screen to open in its fix mode for the wrong
                // vehicle data.
                intent.putExtra("goFix", true);
                getActivity().startActivityForResult(intent, 7);
            }
            break;
        }
    }

    /**
     * Runs the record query off the main thread and hands the response back on the main thread.
     */
    private class GetAgainstListTask extends
            AsyncTask<Void, Void, GetAgainstRecordListResponse> {

        @Override
        protected GetAgainstRecordListResponse doInBackground(Void... params) {
            GetAgainstRecordListRequest request = new GetAgainstRecordListRequest();
            // The last update time is sent with the request; an empty or non-numeric value falls
            // back to 0.
            long updateTime = 0;
            try {
                updateTime = Long.parseLong(mUserVehicle.getUpdateTime());
            } catch (Exception e) {
            }
            // Any failure while building or sending the request is printed and yields a null
            // response.
            GetAgainstRecordListResponse response = null;
            try {
                request.setParams(mApp.getUserId_(), mVehicleNum, updateTime,
                        mUserVehicle.getUserVehicleId());
                response = mApp.client.execute(request);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(GetAgainstRecordListResponse response) {
            // The flag is cleared before the result is handled; a null or failed response causes
            // no redraw here.
            mIsRefreshing = false;
            dealwithAgainstResult(response);
        }
    }

    /**
     * Acts only on a response with code 0 and a non-null type. The type string can carry several
     * codes at once, and each digit from 0 to 6 is checked on its own, in order, so one response
     * may update the vehicle and redraw several times.
     */
    private void dealwithAgainstResult(GetAgainstRecordListResponse result) {
        if (result != null && result.getCode() != null && result.getCode() == 0) {
            GetAgainstRecordListJson data = result.getData();
            if (data != null) {
                String dataType = data.getType();
                if (dataType != null) {
                    // Every typed response first clears the large-vehicle flag; code 6 below sets
                    // it again.
                    mUserVehicle.setBigCarUnsupport(false);
                    // Code 0 carries the record list, and the response's post time becomes the
                    // vehicle's update time.
                    if (dataType.contains("0")) {
                        mUserVehicle.setUpdateTime("" + result.getPostDateTime());
                        mListAgainstRecord = data.getList();
                        // An empty list saves the vehicle, shows the success hint for three
                        // seconds through message 1, and marks the card green.
                        if (mListAgainstRecord == null || mListAgainstRecord.isEmpty()) {
                            mApp.dbCache.updateVehicle(mUserVehicle);
                            mShowSuccess = true;
                            mHandler.sendEmptyMessageDelayed(1, 3000);
                            mTag.setImageResource(R.drawable.mark_green);
                        } else {
                            // A result type of 1 first deletes the cached records for this plate
                            // and plate type, then tags each new record with result type 1 before
                            // saving.
                            if (result.getData().getResultType() != null
                                    && result.getData().getResultType() == 1) {
                                mApp.dbCache.deleteImageAgainstRecord(mVehicleNum,
                                        mUserVehicle.getHpzl());
                                for (AgainstRecord ar : mListAgainstRecord) {
                                    ar.setResultType(1);
                                }
                            }
                            // The size of the new list is stored as the vehicle's new-record
                            // count, and the card is marked red.
                            mUserVehicle.setNewRecordNumber(mListAgainstRecord.size());
                            mApp.dbCache.updateVehicle(mUserVehicle);
                            mApp.dbCache.saveAgainstRecords(mListAgainstRecord);
                            mTag.setImageResource(R.drawable.mark_red);
                        }
                        this.updateUI();
                    }
                    // Code 1 carries city rules; the vehicle is flagged with a rule error only
                    // when the rule list is present, and the rules are stored in the cache and the
                    // application.
                    if (dataType.contains("1")) {
                        List<CityVehicle> cityVehicles = data.getRule();
                        if (cityVehicles != null) {
                            mUserVehicle.setHasRuleError(true);
                            mApp.dbCache.updateVehicle(mUserVehicle);
                            mApp.dbCache.saveCityVehicles(cityVehicles);
                            mApp.updateCities(cityVehicles);
                            this.updateUI();
                        }
                    }
                    // Code 2 marks a parameter error, which updateUI() shows with the fix button.
                    if (dataType.contains("2")) {
                        mUserVehicle.setHasParamError(true);
                        mApp.dbCache.updateVehicle(mUserVehicle);
                        this.updateUI();
                    }
                    // Code 3 lists unsupported cities as key-value text. Spaces are removed,
                    // full-width commas become commas, full-width colons and '=' become ':', and
                    // braces are dropped. For example "{a=x, b=y}" becomes "a:x,b:y" and yields
                    // the ids "a,b".
                    if (dataType.contains("3")) {
                        String strCity = result.getData().getCity();
                        strCity = strCity.replaceAll(" ", "");
                        strCity = strCity.replaceAll("，", ",");
                        strCity = strCity.replaceAll("：", "\\:");
                        strCity = strCity.replace("{", "");
                        strCity = strCity.replace("}", "");
                        strCity = strCity.replaceAll("=", "\\:");
                        String cityIds = null;
                        try {
                            String[] cityParams = strCity.split(",");
                            if (cityParams != null && cityParams.length > 0) {
                                for (int i = 0; i < cityParams.length; i++) {
                                    if (cityParams[i] != null) {
                                        // An entry without a ':' is skipped; only the part before
                                        // the first ':' is kept as a city id.
                                        String[] subCityParams = cityParams[i].split("\\:");
                                        if (subCityParams != null && subCityParams.length > 1) {
                                            if (cityIds == null) {
                                                cityIds = subCityParams[0];
                                            } else {
                                                cityIds += "," + subCityParams[0];
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The matching cached cities are marked invalid, so updateUI() shows the
                        // unsupported-city hint for this vehicle.
                        List<CityVehicle> cvs = mApp.dbCache.getCityVehicles(cityIds);
                        if (cvs != null && !cvs.isEmpty()) {
                            for (CityVehicle cv : cvs) {
                                cv.setValid(false);
                            }
                            mApp.dbCache.saveCityVehicles(cvs);
                        }
                        this.updateUI();
                    }
                    // Code 4 needs the activity: it restarts the request time, queues a task in
                    // the application, starts AsyncTaskService if it is not running and announces
                    // the start with a local broadcast.
                    if (dataType.contains("4") && getActivity() != null) {
                        mIsRefreshing = true;
                        mUserVehicle.setRequestTime(System.currentTimeMillis());
                        mApp.dbCache.updateVehicle(mUserVehicle);
                        long updateTime = 0;
                        try {
                            updateTime = Long.parseLong(mUserVehicle.getUpdateTime());
                        } catch (Exception e) {
                        }
                        mApp.addTasks(mVehicleNum, updateTime, false, mUserVehicle.getUserVehicleId());
                        if (!AsyncTaskService.isRunning) {
                            getActivity().startService(
                                    new Intent(getActivity(), AsyncTaskService.class));
                        }
                        Intent it = new Intent("com.calvator.car.weizhang.start");
                        it.putExtra("vehicleNum", mVehicleNum);
                        it.putExtra("userVehicleId", mUserVehicleId);
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(it);
                    }
                    // Code 5 keeps the progress display. With no queued task, one is queued and
                    // the service is started through the application context.
                    if (dataType.contains("5")) {
                        mIsRefreshing = true;
                        TaskInfo ti = mApp.getTask(mUserVehicleId);
                        if (ti == null || ti.isHasEnterVerifyCode()) {
                            if (ti == null) {
                                mUserVehicle.setRequestTime(System.currentTimeMillis());
                                long updateTime = 0;
                                try {
                                    updateTime = Long.parseLong(mUserVehicle.getUpdateTime());
                                } catch (Exception e) {
                                }
                                mApp.addTasks(mVehicleNum, updateTime, false,
                                        mUserVehicle.getUserVehicleId());
                                if (!AsyncTaskService.isRunning) {
                                    mApp.startService(
                                            new Intent(mApp, AsyncTaskService.class));
                                }
                            }
                        } else {
                            // A queued task still waiting for its verification code, together with
                            // a session id, opens the dialog activity with alert type 4. The
                            // new-task flag is needed because it starts from the application
                            // context, and the second userVehicleId extra replaces the first with
                            // the task's id.
                            String sessionId = data.getSessionId();
                            if (!StringUtils.isEmpty(sessionId)) {
                                Intent intent = new Intent(mApp, AlertDialogActivity.class);
                                intent.putExtra("alertType", 4);
                                intent.putExtra("vehicleNumber", mVehicleNum);
                                intent.putExtra("userVehicleId", mUserVehicleId);
                                intent.putExtra("sessionId", sessionId);
                                intent.putExtra("userVehicleId", ti.getUserVehicleId());
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mApp.startActivity(intent);
                            }
                        }
                    }
                    // Code 6 marks the vehicle as a large vehicle this city does not support.
                    if (dataType.contains("6")) {
                        mUserVehicle.setBigCarUnsupport(true);
                        mApp.dbCache.updateVehicle(mUserVehicle);
                        this.updateUI();
                    }
                }
            }
        }
    }
}
