/*
 * Ties a page's push bar to the page lifecycle. getPushData sends the channel and city code;
 * onPushResult keeps a push that has text or an image and registers show with DialogPriorityManage
 * under the channel code. show attaches the bar once to the activity's content frame, and close
 * removes it and clears the push, so a later show does nothing until new data arrives. The hidden
 * flag, scrolling and the back key decide visibility, and ON_DESTROY unsubscribes and closes.
 */
package com.calvator.car.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.home.res.PushRes;
import com.calvator.car.util.DialogPriorityManage;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

import app.callback2.ApiCallback;
import app.callback2.Callback;
import app.network.ApiRequest;
import app.payment.ChannelNavigator;
import app.util.AppHelper;
import app.util.AppUtils;
import app.util.FrescoImageLoader;

/**
 * The in-page push bar of a channel (home, store, violation, ...): asks the server for the
 * channel's push, queues it behind the channel's popups in DialogPriorityManage, then shows it as a
 * bar at the bottom of the page. A click follows the push's link; close or back hides it.
 */
public class PushDialog implements LifecycleObserver {
    private final BaseActivity activity;
    private final String channelCode;
    /**
     * Set only by a usable server answer and cleared by close; show and openPush read it.
     */
    private PushRes push;
    /**
     * Created on the first show and attached to the content frame; null again after close.
     */
    private View pushView;
    /**
     * Last value from onHiddenChanged; while true the bar stays gone, even when show runs or
     * scrolling ends.
     */
    private boolean hidden;
    /**
     * Runs after close only if the bar was visible; cleared on destroy so that closing then calls
     * nothing.
     */
    private Callback mNotification;

    public PushDialog(BaseActivity activity, LifecycleOwner owner, String channelCode) {
        this.activity = activity;
        this.channelCode = channelCode;
        if (owner != null) {
            // Registering here lets ON_DESTROY unsubscribe and close; with a null owner, onDestroy
            // runs only if called directly.
            owner.getLifecycle().addObserver(this);
        }
    }

    /** Called after the bar was closed. */
    public void setMNotification(Callback notification) {
        mNotification = notification;
    }

    public void getPushData() {
        // Without an activity and a channel no request is made.
        if (activity == null || TextUtils.isEmpty(channelCode)) {
            return;
        }
        Map<String, Object> req = new HashMap<>();
        req.put("channelCode", channelCode);
        req.put("cityCode", AppHelper.getCityCode());
        new ApiRequest<>(new ApiCallback() {
            @Override
            public void onSuccess(String result, int requestCode) {
                onPushResult(result);
            }

            // Failures are ignored: no bar and no retry.
            @Override
            public void onFailure(int errCode, String errMsg, int requestCode) {
            }
        }, req, "v6_4/page/queryPush", activity).execute();
    }

    private void onPushResult(String result) {
        JsonElement data = null;
        try {
            // An unparsable answer or one that is not an object is dropped; Gson reports both as
            // runtime exceptions.
            JsonObject json = JsonParser.parseString(result).getAsJsonObject();
            data = json.get("data");
        } catch (RuntimeException e) {
            return;
        }
        // Only an object under "data" counts; a missing key, JSON null or an array means no push.
        if (data == null || !data.isJsonObject()) {
            return;
        }
        PushRes res = AppUtils.fromJson2(data.toString(), PushRes.class);
        // A push needs text or an image; one with neither is never queued.
        if (res == null || (TextUtils.isEmpty(res.getContent()) && TextUtils.isEmpty(res.getImgUrl()))) {
            return;
        }
        // Stored before subscribing so show has it when called back; a newer answer replaces the
        // earlier push.
        push = res;
        // The Kotlin callback must return Unit, hence Unit.INSTANCE.
        DialogPriorityManage.Companion.getSingleton().subscribePush(channelCode, () -> {
            show();
            return kotlin.Unit.INSTANCE;
        });
    }

    private void show() {
        // Skips when the push was closed meanwhile or the activity is finishing.
        if (push == null || activity == null || activity.isFinishing()) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        // Inflated and attached only once; later calls reuse the view and just refresh its text,
        // image and visibility.
        if (pushView == null) {
            pushView = AppUtils.inflateView(activity, R.layout.view_push);
            // Full width, wrapped height and Gravity.BOTTOM pin the bar to the bottom of the
            // content frame, over the page.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            content.addView(pushView, params);
            pushView.setOnClickListener(v -> openPush());
            pushView.findViewById(R.id.push_close).setOnClickListener(v -> close());
        }
        ((TextView) pushView.findViewById(R.id.push_content)).setText(push.getContent());
        SimpleDraweeView img = pushView.findViewById(R.id.push_img);
        // Without an image URL the reused image view keeps what it showed before.
        if (!TextUtils.isEmpty(push.getImgUrl())) {
            FrescoImageLoader.showImage(img, push.getImgUrl());
        }
        // A page hidden at show time keeps the bar attached but gone until onHiddenChanged(false).
        pushView.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    private void openPush() {
        // Read before close, which sets push to null.
        PushRes.AddressBeanBean address = push == null ? null : push.getAddressBean();
        close();
        // Without an address a click only closes the bar.
        if (address != null) {
            ChannelNavigator.navigate(activity, null, address.getChannel(), address.getApplicationName(), address.getLinkAddress());
        }
    }

    private void close() {
        // Visibility is read before removal, so the callback fires only for a bar that was
        // visible; closing one gone for scrolling or hiding is silent.
        boolean wasShown = isShowing();
        if (pushView != null && pushView.getParent() instanceof ViewGroup) {
            ((ViewGroup) pushView.getParent()).removeView(pushView);
        }
        // Both cleared, so a later show does nothing until getPushData brings a new push.
        pushView = null;
        push = null;
        if (wasShown && mNotification != null) {
            mNotification.onCallback();
        }
    }

    private boolean isShowing() {
        return pushView != null && pushView.getVisibility() == View.VISIBLE;
    }

    /** The bar gives way while the page scrolls and comes back when it stops. */
    public void setScrolling(boolean scrolling) {
        // No effect while hidden, so scrolling cannot reveal the bar on a hidden page.
        if (pushView != null && !hidden) {
            pushView.setVisibility(scrolling ? View.GONE : View.VISIBLE);
        }
    }

    /** Back closes a shown bar first; true when it did. */
    public boolean isBack() {
        // A bar gone for scrolling or hiding counts as not shown, so back is left to the page.
        if (isShowing()) {
            close();
            return true;
        }
        return false;
    }

    /** Coming back from the push's page (e.g. after login): ask for the channel's push again. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result, whatever the request code, queries again; other results do nothing.
        if (resultCode == Activity.RESULT_OK) {
            getPushData();
        }
    }

    public void onHiddenChanged(boolean hidden) {
        // Stored first so show and setScrolling follow it.
        this.hidden = hidden;
        if (hidden) {
            // Hiding calls removePush for the channel; showing again does not subscribe anew.
            DialogPriorityManage.Companion.getSingleton().removePush(channelCode);
        }
        if (pushView != null) {
            pushView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Unsubscribe, then clear the callback, so the close below reports nothing.
        DialogPriorityManage.Companion.getSingleton().removePush(channelCode);
        mNotification = null;
        close();
    }
}
