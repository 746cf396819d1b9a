package app.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Process helpers of the start-up code.
 */
public class SignatureUtils {

    /**
     * The name of the process with this pid, or null when it is not among the running processes.
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am != null ? am.getRunningAppProcesses() : null;
        if (processes == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }
}
