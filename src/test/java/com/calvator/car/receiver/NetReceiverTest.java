/*
 * Sends NetReceiver two connectivity broadcasts after setting the mobile and Wi-Fi NetworkInfo on
 * the shadow ConnectivityManager. Each value delivered to AppStateViewModel's observeVipStatus is
 * recorded through a LifecycleOwner held at RESUMED. With both networks down the last value must
 * be false. With Wi-Fi alone back up it must be true.
 */
package com.calvator.car.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import app.config.AppStateViewModel;

/**
 * Receivers: a connectivity change reaches AppStateViewModel through NetReceiver
 * (false only when both mobile and Wi-Fi are down).
 */
@RunWith(RobolectricTestRunner.class)
public class NetReceiverTest {

    /**
     * Builds a NetworkInfo of the given type whose detailed and plain states agree, both CONNECTED
     * or both DISCONNECTED, with subtype 0 and isAvailable true.
     */
    private static NetworkInfo info(int type, boolean connected) {
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    @Test
    public void connectivityChangesReachAppState() {
        Context app = RuntimeEnvironment.getApplication();
        // The owner is put at RESUMED in its initializer, so the observer is active at once and
        // gets values without an Activity.
        LifecycleOwner owner = new LifecycleOwner() {
            final LifecycleRegistry registry = new LifecycleRegistry(this);
            { registry.setCurrentState(Lifecycle.State.RESUMED); }
            @NonNull
            @Override
            public Lifecycle getLifecycle() {
                return registry;
            }
        };
        List<Boolean> seen = new ArrayList<>();
        // seen::add collects every delivered value, and the assertions read only its last element.
        AppStateViewModel.getInstance().observeVipStatus(owner, seen::add);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetReceiver receiver = new NetReceiver();

        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info(ConnectivityManager.TYPE_MOBILE, false));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, false));
        receiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers any update the receiver posted before seen is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.FALSE, seen.get(seen.size() - 1));

        // Mobile stays down here; Wi-Fi alone is enough for true.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, true));
        receiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.TRUE, seen.get(seen.size() - 1));
    }
}
