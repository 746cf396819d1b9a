/*
 * Filter popup over a list of store params shared with the caller. The constructor sets each
 * param's isCheck from the previous StoreScreen, and onCreate draws one row per param and flips
 * isCheck on tap. Reset clears every flag, and confirm folds the checked params into a new
 * StoreScreen through StoreScreen.of. The isCheck flags are the popup's only selection state and
 * are written into the caller's list, so they stay set after the popup closes.
 */
package com.calvator.car.business.maintenance.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.carwash.res.StoreTypeRes;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.umeng.analytics.MobclickAgent;

import app.callback2.ResultCallback2;
import app.fragment.ArgumentFragment;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Drop-down of the store screen options (the "/v6_1/paramter/getList" params of type 24). Each
 * param is a checkable row; its subparaCode names the filter it belongs to (chain, storeType,
 * isOpen, station) and its paraValue is the value sent. Confirm hands the StoreScreen to the
 * callback; reset clears every check.
 */
public class StoreScreenPopup extends PartShadowPopupView {
    private final BaseActivity activity;
    private final List<StoreTypeRes.AppParamListBeanLocal> params;
    private final ResultCallback2<StoreScreen> callback;

    public StoreScreenPopup(@NonNull ArgumentFragment fragment, List<StoreTypeRes.AppParamListBeanLocal> params, StoreScreen screen, ResultCallback2<StoreScreen> callback) {
        // Uses the fragment's self field as the activity.
        this(fragment.self, params, screen, callback);
    }

    public StoreScreenPopup(@NonNull BaseActivity activity, List<StoreTypeRes.AppParamListBeanLocal> params, StoreScreen screen, ResultCallback2<StoreScreen> callback) {
        super(activity);
        this.activity = activity;
        this.params = params;
        this.callback = callback;
        // The rows show the screen chosen last time.
        for (StoreTypeRes.AppParamListBeanLocal param : params) {
            // A null screen unchecks every param.
            param.isCheck = screen != null && screen.contains(param);
        }
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_store_screen;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LinearLayout list = findViewById(R.id.screen_list);
        for (StoreTypeRes.AppParamListBeanLocal param : params) {
            TextView row = (TextView) View.inflate(activity, R.layout.item_store_popup_row, null);
            row.setText(param.getParaName());
            showCheck(row, param.isCheck);
            // The assignment flips the flag and passes the new value to showCheck, so the row's
            // look and its state change together.
            row.setOnClickListener(v -> showCheck(row, param.isCheck = !param.isCheck));
            list.addView(row);
        }
        findViewById(R.id.screen_reset).setOnClickListener(v -> {
            // Child i is param i because onCreate adds the rows in list order, so the list layout
            // must hold only these rows.
            for (int i = 0; i < params.size(); i++) {
                params.get(i).isCheck = false;
                showCheck((TextView) list.getChildAt(i), false);
            }
        });
        findViewById(R.id.screen_confirm).setOnClickListener(v -> {
            callback.getOneT(StoreScreen.of(params));
            dismiss();
        });
    }

    private void showCheck(TextView row, boolean checked) {
        row.setSelected(checked);
        row.setTextColor(activity.getResources().getColor(checked ? R.color.cff5400 : R.color.c222222));
    }

    /**
     * The chosen screen: each field is the comma-joined paraValue of the checked params of that
     * filter, or null when none is checked.
     */
    public static class StoreScreen implements Serializable {
        public String chainStr;
        public String storeTypeStr;
        public String isOpenStr;
        public String stationStr;

        /**
         * Unchecked params, and params whose subparaCode is none of the four names, are skipped; a
         * field that no checked param fills stays null.
         */
        static StoreScreen of(List<StoreTypeRes.AppParamListBeanLocal> params) {
            StoreScreen screen = new StoreScreen();
            for (StoreTypeRes.AppParamListBeanLocal param : params) {
                if (!param.isCheck) continue;
                String value = param.getParaValue();
                if ("chain".equals(param.getSubparaCode())) screen.chainStr = join(screen.chainStr, value);
                else if ("storeType".equals(param.getSubparaCode())) screen.storeTypeStr = join(screen.storeTypeStr, value);
                else if ("isOpen".equals(param.getSubparaCode())) screen.isOpenStr = join(screen.isOpenStr, value);
                else if ("station".equals(param.getSubparaCode())) screen.stationStr = join(screen.stationStr, value);
            }
            return screen;
        }

        private static String join(String joined, String value) {
            // For example, joining null with "2" gives "2", and then joining "2" with "5" gives
            // "2,5".
            return TextUtils.isEmpty(joined) ? value : joined + "," + value;
        }

        boolean contains(StoreTypeRes.AppParamListBeanLocal param) {
            String joined = "chain".equals(param.getSubparaCode()) ? chainStr
                    : "storeType".equals(param.getSubparaCode()) ? storeTypeStr
                    : "isOpen".equals(param.getSubparaCode()) ? isOpenStr
                    : "station".equals(param.getSubparaCode()) ? stationStr : null;
            // Wrapping both sides in commas matches whole values only: with storeTypeStr "12,3",
            // value "3" is found as ",3," in ",12,3,", but value "2" is not, since ",2," does not
            // occur.
            return !TextUtils.isEmpty(joined) && ("," + joined + ",").contains("," + param.getParaValue() + ",");
        }

        /**
         * True for a null screen, or when all four fields are null or empty.
         */
        public static boolean isNull(StoreScreen screen) {
            return screen == null || (TextUtils.isEmpty(screen.chainStr) && TextUtils.isEmpty(screen.storeTypeStr)
                    && TextUtils.isEmpty(screen.isOpenStr) && TextUtils.isEmpty(screen.stationStr));
        }

        /** Reports the chosen filters under the given analytics event. */
        public static void onStatistics(Context context, String event, StoreScreen screen) {
            // Nothing is reported when no filter is chosen; otherwise only the non-empty fields go
            // into the event map, keyed by their filter names.
            if (isNull(screen)) return;
            Map<String, String> map = new HashMap<>();
            if (!TextUtils.isEmpty(screen.chainStr)) map.put("chain", screen.chainStr);
            if (!TextUtils.isEmpty(screen.storeTypeStr)) map.put("storeType", screen.storeTypeStr);
            if (!TextUtils.isEmpty(screen.isOpenStr)) map.put("isOpen", screen.isOpenStr);
            if (!TextUtils.isEmpty(screen.stationStr)) map.put("station", screen.stationStr);
            MobclickAgent.onEvent(context, event, map);
        }
    }
}
