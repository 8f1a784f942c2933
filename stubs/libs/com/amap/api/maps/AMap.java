/*
 * Stand-in for AMap's AMap (com.amap.api.maps; the AMap SDK can't be had here): the map a MapView
 * shows. A map is a renderer, so this one is plain: it keeps the camera (centre and zoom, moved
 * by CameraUpdates; an animated move ends after its duration), the markers (drawn by the MapView
 * at their points) and the one open info window, tells its listeners when it has loaded, when the
 * camera has moved and when it is tapped, and activates its LocationSource while the location
 * layer is enabled. It draws no tiles.
 */
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public static final int LOCATION_TYPE_LOCATE = 1;

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 20f;

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    // AMap opens on Tiananmen, Beijing, at zoom 10.
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f);
    private InfoWindowAdapter infoWindowAdapter;
    private OnMapLoadedListener mapLoadedListener;
    private OnMapClickListener mapClickListener;
    private OnCameraChangeListener cameraChangeListener;
    private LocationSource locationSource;
    private MyLocationStyle myLocationStyle;
    private int myLocationType = LOCATION_TYPE_LOCATE;
    private boolean locationActive;
    private Location myLocation;
    private Runnable pendingAnimation;
    private CancelableCallback pendingCallback;

    private final Marker.Host markerHost = new Marker.Host() {
        @Override
        public void showInfoWindow(Marker marker) {
            if (!markers.contains(marker)) {
                return;
            }
            View window = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
            View contents = null;
            if (window == null) {
                contents = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoContents(marker);
            }
            view.showInfoWindow(marker, window, contents);
        }

        @Override
        public void remove(Marker marker) {
            if (markers.remove(marker)) {
                view.removeMarker(marker);
            }
        }
    };

    private final LocationSource.OnLocationChangedListener locationListener =
            new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    myLocation = location;
                }
            };

    AMap(MapView view) {
        this.view = view;
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    /** Pixels per degree at a zoom level: the world is 256dp wide at zoom 0 and doubles per level. */
    static double pixelsPerDegree(float zoom, float density) {
        return 256.0 * density * Math.pow(2, zoom) / 360.0;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markerHost, options);
        markers.add(marker);
        view.addMarker(marker);
        return marker;
    }

    /** Removes every marker and the info window. */
    public void clear() {
        markers.clear();
        view.clearMarkers();
    }

    public void moveCamera(CameraUpdate update) {
        cancelAnimation();
        setCamera(update);
    }

    /** Moves the camera; the callback's onFinish comes when the duration has passed. */
    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        cancelAnimation();
        setCamera(update);
        if (callback != null) {
            pendingCallback = callback;
            pendingAnimation = new Runnable() {
                @Override
                public void run() {
                    CancelableCallback done = pendingCallback;
                    pendingAnimation = null;
                    pendingCallback = null;
                    done.onFinish();
                }
            };
            handler.postDelayed(pendingAnimation, durationMs);
        }
    }

    private void cancelAnimation() {
        if (pendingAnimation != null) {
            handler.removeCallbacks(pendingAnimation);
            CancelableCallback cancelled = pendingCallback;
            pendingAnimation = null;
            pendingCallback = null;
            cancelled.onCancel();
        }
    }

    private void setCamera(CameraUpdate update) {
        camera = update.apply(camera, view.getWidth(), view.getHeight(),
                view.getResources().getDisplayMetrics().density);
        view.requestLayout();
        final CameraPosition moved = camera;
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(moved);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (cameraChangeListener != null) {
                        cameraChangeListener.onCameraChangeFinish(moved);
                    }
                }
            });
        }
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public void setLocationSource(LocationSource source) {
        if (locationActive && locationSource != null) {
            locationSource.deactivate();
            locationActive = false;
        }
        locationSource = source;
    }

    /** Enabling the location layer activates the location source; disabling deactivates it. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled && !locationActive && locationSource != null) {
            locationActive = true;
            locationSource.activate(locationListener);
        } else if (!enabled && locationActive) {
            locationActive = false;
            locationSource.deactivate();
        }
    }

    public void setMyLocationType(int type) {
        myLocationType = type;
    }

    // ---- for the MapView ----

    void loaded() {
        if (mapLoadedListener != null) {
            mapLoadedListener.onMapLoaded();
        }
    }

    void tapped(LatLng point) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
    }

    void destroyed() {
        cancelAnimation();
        setMyLocationEnabled(false);
    }
}
