package app.util;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

/**
 * Start-up task: off the main thread, fills the stored city, province, district and coordinates with
 * the app's default location when none is stored yet, so the first screens have a city before
 * location answers.
 */
public class CityXmlTask extends AsyncTask<Void, Void, Boolean> {

    private final Context context;

    public CityXmlTask(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        if (!TextUtils.isEmpty(PrefsUtil.getString("city"))) {
            return false;
        }
        AppUtils.setDefaultProvince();
        AppUtils.setDefaultCity();
        AppUtils.setDefaultDistrict();
        if (TextUtils.isEmpty(PrefsUtil.getString("lat")) || TextUtils.isEmpty(PrefsUtil.getString("log"))) {
            AppUtils.setDefaultLocation();
        }
        return true;
    }
}
