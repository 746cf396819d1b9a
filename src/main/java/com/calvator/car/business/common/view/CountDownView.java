/*
 * Shows a countdown overlay whose data arrives through static fields. Another part of the app
 * stores pendingTimeoutData, bindTimeoutData takes a copy and clears it, and the timer runs only
 * after enableCountDown marks the view ready. Host lifecycle events then start and stop the timer,
 * and each stop saves the seconds left so a restart carries on from there. When time runs out, the
 * timer's callback sets finished and calls the listener given to the constructor.
 */
package com.calvator.car.business.common.view;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.callback2.Callback;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.common.entity.h5.ActivityH5PassValueData;

import app.fragment.ArgumentFragment;
import app.ui.state.BaseStateView;
import app.util.AppUtils;
import app.util.FrescoImageLoader;

public class CountDownView extends BaseStateView implements LifecycleObserver {

    /**
     * Private copy of the pending data; startTimer will not run while it is null.
     */
    private ActivityH5PassValueData.TimeoutData timeoutData;
    private TextView timeText, timeHitText;
    private SimpleDraweeView bgImage, timeBgImage;
    public Callback listener;
    private TimeoutCountDownTimer timer;
    private boolean ready = false;
    /**
     * Seconds still to count. It is set from the data on bind and refreshed from the old timer
     * each time that timer is cancelled.
     */
    private long remainingTime;

    /**
     * These statics are shared by every instance and by the activity monitor, which reads
     * pendingTimeoutData and clears targetActivityNames when a target activity starts.
     */
    public static boolean isCountDownShown = false;
    public static ActivityH5PassValueData.TimeoutData pendingTimeoutData;
    public static String pendingKey;
    public static String targetActivityNames;

    /**
     * Registering as an observer lets ON_RESUME, ON_PAUSE and ON_DESTROY drive the timer.
     */
    public CountDownView(BaseActivity activity, Callback listener) {
        super(
                activity,
                AppUtils.inflateView(
                        activity,
                        R.layout.view_webview_countdown)
        );
        this.listener = listener;

        if (activity != null) {
            activity.getLifecycle().addObserver(this);
        }
    }

    @Override
    public void initView() {
        timeText = (TextView) findView(R.id.webview_countdown_time);
        bgImage = findView(R.id.webview_countdown_img);
        timeHitText = findView(R.id.webview_countdown_time_hit);
        timeBgImage = findView(R.id.webview_countdown_timebg_img);
        // Starts hidden; only bindTimeoutData with usable data makes it visible.
        setVisible(false);
    }

    public void  bindTimeoutData() {
        if (pendingTimeoutData == null) {
            //该页面没有倒计时元素
            setVisible(false);
            return;
        }

        // Copies before clearing the static so each pending value is consumed by one bind only; a
        // second call without new data hides the view.
        timeoutData = (ActivityH5PassValueData.TimeoutData) pendingTimeoutData.clone();
        pendingTimeoutData = null;

        // Stops any earlier timer; the seconds it saved are then replaced by the new data's time.
        cancelTimer();
        remainingTime = timeoutData.getTime();
        // A zero or negative time hides the view and leaves nothing for startTimer to run.
        if (remainingTime <= 0) {
            setVisible(false);
            return;
        }

        // Falls back to bundled images when the data has no background address.
        if (!TextUtils.isEmpty(timeoutData.getBg())) {
            FrescoImageLoader.showImage(bgImage, timeoutData.getBg());
        } else {
            FrescoImageLoader.showResource(bgImage, R.mipmap.icon_time_hit_bg);
        }

        if (!TextUtils.isEmpty(timeoutData.getTimeBg())) {
            FrescoImageLoader.showImage(timeBgImage, timeoutData.getTimeBg());
        } else {
            FrescoImageLoader.showResource(timeBgImage, R.mipmap.icon_time_bg);
        }

        // Binding only shows the view; counting begins through enableCountDown, or through a later
        // ON_RESUME once ready is set.
        setVisible(true);
        timeHitText.setText(timeoutData.getText());
    }

    public boolean finished = false;

    /**
     * ON_RESUME alone does not run the timer until this has set ready.
     */
    public void enableCountDown() {
        this.ready = true;
        startTimer();
    }

    public CountDownView(ArgumentFragment fragment, Callback listener) {
        super(
                fragment,
                AppUtils.inflateView(
                        fragment.self,
                        R.layout.view_webview_countdown)
        );
        this.listener = listener;

        if (fragment != null && fragment.self != null) {
            fragment.self.getLifecycle().addObserver(this);
        }
    }

    public static class TimeoutCountDownTimer extends CountDownTimer {
        private long remainingSeconds;
        private ActivityH5PassValueData.TimeoutData timeoutData;
        private Callback listener;
        private TextView timeText, timeHitText;

        public TimeoutCountDownTimer(long seconds, TextView timeText, TextView timeHitText, ActivityH5PassValueData.TimeoutData timeoutData, Callback listener) {
            // Seconds become milliseconds with a one-second interval, so a value of 10 counts down
            // 10000 ms with onTick firing about once a second.
            super(seconds * 1000, 1000);
            this.remainingSeconds = seconds;
            this.timeoutData = timeoutData;
            this.listener = listener;
            this.timeText = timeText;
            this.timeHitText = timeHitText;
        }

        public static long getRemainingSecondsOf(TimeoutCountDownTimer timer) {
            return timer.remainingSeconds;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (timeText != null) {
                // Integer division drops the fraction, so 9400 ms left shows and records 9. The
                // recorded seconds only change while timeText is set.
                long local = millisUntilFinished / 1000;
                timeText.setText(String.valueOf(local));
                remainingSeconds = local;
            }
        }

        @Override
        public void onFinish() {
            if (timeHitText != null) {
                timeHitText.setText(timeoutData != null ? timeoutData.getOkText() : "");
            }

            // Reaching onFinish means no time remains, so 0 is recorded before the callback fires.
            remainingSeconds = 0;
            if (remainingSeconds == 0) {
                //时间到
                if (listener != null) {
                    listener.onCallback();
                }
            }
        }

        public long getRemainingSeconds() {
            return remainingSeconds;
        }
    }

    // Keeps the seconds left so the countdown can resume later
    private void cancelTimer() {
        if (timer != null){
            // Reads what onTick last stored, so a restart begins from that whole-second value
            // rather than the exact milliseconds left.
            remainingTime = TimeoutCountDownTimer.getRemainingSecondsOf(timer);
            timer.cancel();
            timer = null;
        }
    }

    public void startTimer() {
        cancelTimer();
        // All three must hold. A timer that reached onFinish stored 0, and the cancelTimer call
        // above copies that 0 into remainingTime, so later resumes start nothing.
        if (remainingTime > 0 && timeoutData != null && ready) {
            // The lambda routes the timer's end to onCountDownFinished, which sets the finished
            // flag and calls the outer listener.
            timer = new TimeoutCountDownTimer(remainingTime, timeText, timeHitText, timeoutData, () -> onCountDownFinished());
            timer.start();
        }
    }

    public void pauseTimer() {
        cancelTimer();
    }

    private void onCountDownFinished() {
        finished = true;
        if (listener != null) {
            listener.onCallback();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Drops the activity reference and stops the timer so no later tick or finish touches the
        // views after destroy.
        super.clearActivity();
        cancelTimer();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onStart() {
        startTimer();
    }

    /**
     * A pause resumes on the next ON_RESUME.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        pauseTimer();
    }

}
