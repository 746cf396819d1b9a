package app.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs small tasks on the main thread, now (posted) or after a delay, and cancels pending ones.
 */
public class TaskExecutor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void executeTask(Runnable task) {
        handler.post(task);
    }

    public void executeDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    public void cancelTask(Runnable task) {
        handler.removeCallbacks(task);
    }
}
