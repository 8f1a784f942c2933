/*
 * Stand-in for the AMap map SDK's AMap (com.amap.api.maps; the AMap SDK can't be had here): the
 * map a MapView shows. A map is a renderer, so this one is plain: it keeps the camera (moved by
 * CameraUpdates), the markers (drawn by the MapView at their points), the lines (kept, not drawn),
 * the one open info window and the device's position. A camera move tells the camera listener
 * (onCameraChange, then onCameraChangeFinish) on the main looper; an animated move lands after its
 * duration, then tells the listener and its callback's onFinish, unless another move comes first
 * (its onCancel). It tells its listeners when it has loaded and when it is tapped. Enabling the
 * location layer activates the location source (deactivated again when the layer is disabled or
 * the view destroyed); the source's fixes become the map's position. It draws no tiles.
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
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {

    public static final int LOCATION_TYPE_LOCATE = 1;
    public static final int LOCATION_TYPE_MAP_FOLLOW = 2;
    public static final int LOCATION_TYPE_MAP_ROTATE = 3;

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
    private final List<Polyline> polylines = new ArrayList<>();
    // AMap opens on Tiananmen, Beijing, at zoom 10.
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    private InfoWindowAdapter infoWindowAdapter;
    private OnMapLoadedListener mapLoadedListener;
    private OnMapClickListener mapClickListener;
    private OnCameraChangeListener cameraListener;
    private LocationSource locationSource;
    private MyLocationStyle myLocationStyle;
    private int myLocationType = LOCATION_TYPE_LOCATE;
    private boolean myLocationEnabled;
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
        public boolean isInfoWindowShown(Marker marker) {
            return view.isInfoWindowShown(marker);
        }

        @Override
        public void remove(Marker marker) {
            if (markers.remove(marker)) {
                view.removeMarker(marker);
            }
        }
    };

    private final Polyline.Host polylineHost = new Polyline.Host() {
        @Override
        public void remove(Polyline polyline) {
            polylines.remove(polyline);
        }
    };

    private final LocationSource.OnLocationChangedListener locationListener =
            new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // The fix is only stored. Unlike the SDK, the camera never follows it and no
                    // position mark is drawn, whatever the style or type.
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
        cameraListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markerHost, options);
        markers.add(marker);
        view.addMarker(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(polylineHost, options);
        polylines.add(polyline);
        return polyline;
    }

    /** The markers on the map, in the order they were added. */
    public List<Marker> getMapScreenMarkers() {
        // This gives every marker, even those off screen. The SDK gives only the markers in the
        // visible area.
        return new ArrayList<>(markers);
    }

    /**
     * The lines on the map, in the order they were added. Not in the SDK: the stand-in draws no
     * lines, so this is how a route on the map is seen.
     */
    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    /** Takes every marker, line and the info window off the map. */
    public void clear() {
        markers.clear();
        polylines.clear();
        view.clearMarkers();
    }

    public void moveCamera(CameraUpdate update) {
        cancelAnimation();
        camera = apply(update);
        view.requestLayout();
        tellCamera(camera);
    }

    public void animateCamera(CameraUpdate update, long durationMs, final CancelableCallback callback) {
        cancelAnimation();
        final CameraPosition end = apply(update);
        pendingCallback = callback;
        pendingAnimation = new Runnable() {
            @Override
            public void run() {
                pendingAnimation = null;
                pendingCallback = null;
                // The camera jumps to its end only when the time is up, so getCameraPosition gives
                // the start until then. The SDK moves the camera along the way and reports each
                // step.
                camera = end;
                view.requestLayout();
                if (cameraListener != null) {
                    cameraListener.onCameraChange(end);
                    cameraListener.onCameraChangeFinish(end);
                }
                if (callback != null) {
                    callback.onFinish();
                }
            }
        };
        handler.postDelayed(pendingAnimation, durationMs);
    }

    private CameraPosition apply(CameraUpdate update) {
        return update.apply(camera, view.getWidthOrScreen(), view.getHeightOrScreen(),
                view.getResources().getDisplayMetrics().density);
    }

    private void cancelAnimation() {
        if (pendingAnimation != null) {
            handler.removeCallbacks(pendingAnimation);
            CancelableCallback cancelled = pendingCallback;
            pendingAnimation = null;
            pendingCallback = null;
            if (cancelled != null) {
                cancelled.onCancel();
            }
        }
    }

    private void tellCamera(final CameraPosition position) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraListener != null) {
                    cameraListener.onCameraChange(position);
                    cameraListener.onCameraChangeFinish(position);
                }
            }
        });
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    /** Enabling the location layer activates the location source; disabling deactivates it. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (locationSource != null) {
            if (enabled) {
                locationSource.activate(locationListener);
            } else {
                locationSource.deactivate();
            }
        }
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationType(int type) {
        myLocationType = type;
    }

    /** The device's position as the location source reported it last, or null. */
    public Location getMyLocation() {
        return myLocation;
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
        if (myLocationEnabled && locationSource != null) {
            locationSource.deactivate();
        }
        myLocationEnabled = false;
    }
}
