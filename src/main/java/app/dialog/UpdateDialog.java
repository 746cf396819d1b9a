/*
 * Decides from NeedForceUpdateData whether to prompt for an update, and reports through the
 * callback whether the caller has to stop. If no update is needed, the callback gets false at
 * once. Otherwise a layout dialog lists release notes parsed from a JSON string array. "Later"
 * reports isForceUpdate() and closes the dialog. "Update" opens the app store page, or a web page
 * as a fallback, and closes the dialog only when the update is not forced. The handler that
 * receives the dialog itself reports false.
 */
package app.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.callback2.ResultCallback2;

import com.google.gson.reflect.TypeToken;
import com.calvator.car.R;
import com.calvator.car.business.common.adapter.UpdateDialogAdapter;
import com.calvator.car.business.user.javabean.res.NeedForceUpdateData;

import java.util.List;

import app.util.AppUtils;
import app.util.DialogHelper;
import app.util.UrlConfig;

public class UpdateDialog {

    public static void showForceUpdateDialog(final Activity activity, NeedForceUpdateData needUpdateData, final ResultCallback2<Boolean> callback) {
        // A null activity or null data returns without calling the callback, so the caller gets no
        // answer at all.
        if (activity == null || needUpdateData == null) {
            return;
        }
        // The dialog appears if either flag is set. For example, needUpdate=true with force=false
        // shows it, and "later" then reports false.
        if (!needUpdateData.isNeedUpdate() && !needUpdateData.isForceUpdate()) {
            callback.getOneT(false);
            return;
        }
        int[] build = new int[]{R.id.dismiss, R.id.confirm};
        View content = DialogHelper.getInstance().showLayoutDialog(activity, R.layout.dialog_update, build, v -> {
            int id = v.getId();
            if (id == R.id.dismiss) {
                // Reports true only for a forced update, telling the caller it must not go on.
                callback.getOneT(needUpdateData.isForceUpdate());
            } else if (id == R.id.confirm) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The market scheme opens the store listing for this app's own package; if no
                    // app handles it, the catch below runs.
                    intent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
                    activity.startActivity(intent);
                } catch (android.content.ActivityNotFoundException anfe) {
                    // no app store installed: open the update page instead
                    AppUtils.openUrl(UrlConfig.buildUrl("jump?update=1"), activity);
                }
            }
            // A forced update stays up after the update button; only putting it off closes it.
            if (id == R.id.dismiss || !needUpdateData.isForceUpdate()) {
                DialogHelper.getInstance().dismiss();
            }
        }, dialog -> callback.getOneT(false),false);
        ListView listView = (ListView) content.findViewById(R.id.listView);
        TextView versionNumTex = (TextView) content.findViewById(R.id.versionNumTex);
        versionNumTex.setText("v" + AppUtils.defaultString(needUpdateData.getLatestVersion()));
        // An empty message leaves the list without an adapter, so no notes are shown.
        if (!TextUtils.isEmpty(needUpdateData.getMessage())) {
            // The message must be a JSON array of strings such as ["fix a","fix b"]; each entry
            // becomes one row.
            List<String> list = (List<String>) AppUtils.fromJsonWithType(needUpdateData.getMessage(), new TypeToken<List<String>>() {
            }.getType());
            final UpdateDialogAdapter mAdapter = new UpdateDialogAdapter(list, activity);
            listView.setAdapter(mAdapter);
        }
    }
}
