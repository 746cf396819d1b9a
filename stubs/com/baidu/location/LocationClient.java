// Stand-in for service Baidu Location: each start() answers once (on the main thread) with the
// device's last known position from Android's LocationManager (its address from Android's Geocoder, else
// the city named by the setting car.location.city), or with a failed fix when there is none.
package com.baidu.location;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Each call answers once, because the option's scanSpan is never read, unlike the SDK, which
     * keeps sending fixes every scanSpan milliseconds when it is 1000 or more.
     */
    public void start() {
        started = true;
        new Handler(Looper.getMainLooper()).post(this::deliver);
    }

    public int requestLocation() {
        if (!started) return 1;
        new Handler(Looper.getMainLooper()).post(this::deliver);
        return 0;
    }

    public void restart() {
        start();
    }

    public void stop() {
        started = false;
    }

    /**
     * Empty in this stub: no foreground service or notification starts, unlike the SDK.
     */
    public void enableLocInForeground(int id, Notification notification) {
    }

    public void disableLocInForeground(boolean removeNotification) {
    }

    @SuppressLint("MissingPermission")
    private void deliver() {
        if (!started) return;
        BDLocation result = new BDLocation();
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            if (lm != null) {
                for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                    Location l = lm.getLastKnownLocation(provider);
                    if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
                }
            }
            if (best != null) {
                // The coordinates are Android's as they stand, because the option's coorType is
                // not applied, unlike the SDK, which returns them in the coordinate system asked
                // for.
                result.setLatitude(best.getLatitude());
                result.setLongitude(best.getLongitude());
                result.setRadius(best.getAccuracy());
                result.setLocType(LocationManager.GPS_PROVIDER.equals(best.getProvider()) ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
                // the address of the fix, as Baidu's reverse geocoding gives it: from Android's Geocoder where there is
                // one, else the fix's coordinates
                result.setAddrStr(String.format(java.util.Locale.ROOT, "%.5f,%.5f", best.getLatitude(), best.getLongitude()));
                try {
                    List<Address> found = Geocoder.isPresent() ? new Geocoder(context).getFromLocation(best.getLatitude(), best.getLongitude(), 1) : null;
                    if (found != null && !found.isEmpty()) {
                        result.setAddrStr(found.get(0).getAddressLine(0));
                        result.setCity(found.get(0).getLocality());
                        result.setProvince(found.get(0).getAdminArea());
                        result.setDistrict(found.get(0).getSubLocality());
                    }
                } catch (java.io.IOException e) {
                    // no address: the fix stands without one
                }
                String city = System.getProperty("car.location.city");
                if (result.getCity() == null && city != null && !city.isEmpty()) {
                    result.setCity(city);
                    result.setAddrStr(city);
                }
            }
        } catch (SecurityException e) {
            result.setLocType(BDLocation.TypeCriteriaException);
        }
        for (BDAbstractLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(result);
    }
}
