// Replacement of library com.quanora.plugin (not served): the screen that would host a plugin's Activity. Plugin
// code can't be loaded here, so it answers RESULT_CANCELED.
package com.quanora.plugin.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class APPluginProxyActivity extends Activity {
    public static final String EXTRA_PLUGIN = "plugin_name";
    public static final String EXTRA_ACTIVITY = "plugin_activity";

    public static void openActivityForResult(Activity activity, String pluginName, String pluginVersion, String activityClassName, Intent intent, int requestCode) {
        Intent i = intent != null ? intent : new Intent(activity, APPluginProxyActivity.class);
        i.setClass(activity, APPluginProxyActivity.class);
        i.putExtra(EXTRA_PLUGIN, pluginName).putExtra(EXTRA_ACTIVITY, activityClassName);
        activity.startActivityForResult(i, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
