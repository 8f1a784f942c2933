/*
 * Stand-in for the AMap location SDK's AMapLocationClient (com.amap.api.location, not served), a
 * device: once started, it reports the position set in stubs/amap/location.json ("latitude",
 * "longitude", "accuracy") to the listener on the main looper, at once and then every interval
 * (or only once, as the option says), while the app holds a location permission; without one it
 * keeps trying every interval and reports, as the device does, a fix with error code 12 and no
 * position. stopLocation and onDestroy end the reports.
 */
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class AMapLocationClient {

    /** Where the device's position is set. */
    public static final String DATA_FILE = "stubs/amap/location.json";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            boolean reported = false;
            if (hasPermission() && listener != null) {
                listener.onLocationChanged(readLocation());
                reported = true;
            } else if (listener != null) {
                AMapLocation noPermission = new AMapLocation("lbs");
                noPermission.setErrorCode(12);
                listener.onLocationChanged(noPermission);
            }
            if (reported && option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, option.getInterval());
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (!started) {
            started = true;
            handler.post(locate);
        }
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(locate);
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private boolean hasPermission() {
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private static AMapLocation readLocation() {
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(DATA_FILE), StandardCharsets.UTF_8)) {
            JsonObject data = JsonParser.parseReader(reader).getAsJsonObject();
            // Only position, accuracy and time are set. The SDK also fills in address fields when
            // the option asks for them.
            AMapLocation location = new AMapLocation("lbs");
            location.setLatitude(data.get("latitude").getAsDouble());
            location.setLongitude(data.get("longitude").getAsDouble());
            location.setAccuracy(data.get("accuracy").getAsFloat());
            location.setTime(System.currentTimeMillis());
            return location;
        } catch (IOException e) {
            throw new IllegalStateException("no location data at " + DATA_FILE, e);
        }
    }
}
