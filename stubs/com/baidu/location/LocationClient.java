// Stand-in for the Baidu location SDK: locates with the device's own location providers (their last known fix), converts it to the coordinate type asked for, and hands it to the listeners.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Runnable locate = this::deliver;

    public LocationClient(Context context) { this.context = context.getApplicationContext(); }

    /**
     * Ignored here, so locating works without agreement, unlike the Baidu SDK, which needs
     * agreement before a client can be made.
     */
    public static void setAgreePrivacy(boolean agree) { }

    public LocationClientOption getLocOption() { return option; }
    public void setLocOption(LocationClientOption option) { this.option = option; }
    public void registerLocationListener(BDLocationListener l) { if (!listeners.contains(l)) listeners.add(l); }
    public void unRegisterLocationListener(BDLocationListener l) { listeners.remove(l); }
    public boolean isStarted() { return started; }

    public void start() {
        if (started) return;
        started = true;
        main.post(locate);
    }

    public void stop() { started = false; main.removeCallbacks(locate); }

    public void requestLocation() { if (started) main.post(this::notifyListeners); }

    private void deliver() {
        if (!started) return;
        notifyListeners();
        if (option.spanMs >= 1000) main.postDelayed(locate, option.spanMs);
    }

    private void notifyListeners() {
        BDLocation fix = locateNow();
        for (BDLocationListener l : listeners) l.onReceiveLocation(fix);
    }

    /**
     * Asks for no new fix; it takes the newest last known location among enabled providers, or
     * TypeCriteriaException when there is none, whereas the Baidu SDK locates by itself.
     */
    private BDLocation locateNow() {
        Location best = null;
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String p : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(p);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
        } catch (SecurityException | NullPointerException e) {
            best = null;
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        if (best == null) return new BDLocation(BDLocation.TypeCriteriaException, 0, 0, 0, 0, now);
        double[] p = {best.getLatitude(), best.getLongitude()};
        if (!"wgs84".equalsIgnoreCase(option.coordinateType)) p = CoordinateTransform.wgsToGcj(p[0], p[1]);
        if ("bd09ll".equalsIgnoreCase(option.coordinateType)) p = CoordinateTransform.gcjToBd(p[0], p[1]);
        return new BDLocation(BDLocation.TypeGpsLocation, p[0], p[1], best.getAccuracy(), best.getBearing(), now);
    }
}
