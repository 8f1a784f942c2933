/*
 * Stand-in for the AMap map SDK's MapView (com.amap.api.maps; the AMap SDK can't be had here): the
 * view of an AMap. A map is a renderer, so this one is plain: a map-coloured area that places each
 * marker's picture at its point (the camera's centre is the middle of the view; the scale follows
 * the zoom level) and the open info window above its marker; it draws no lines. The map counts as
 * loaded after the first layout. The host forwards its lifecycle (onCreate, onResume, onPause,
 * onSaveInstanceState, onDestroy), as with the SDK; the camera is kept across a saved state, and
 * onDestroy ends the map's location layer.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Places every view with a flat projection worked out from the camera alone, so tilt and bearing
 * are ignored when drawing, though the SDK's map renders both.
 */
public class MapView extends FrameLayout {

    private static final String STATE_KEY = "com.amap.api.maps.MapView.camera";

    private AMap map;
    private boolean loaded;
    private final Map<Marker, View> markerViews = new LinkedHashMap<>();
    private Marker infoMarker;
    private View infoWindow;

    public MapView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9));
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9));
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9));
    }

    public void onCreate(Bundle savedInstanceState) {
        AMap created = getMap();
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_KEY)) {
            double[] saved = savedInstanceState.getDoubleArray(STATE_KEY);
            created.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(saved[0], saved[1])));
            created.moveCamera(CameraUpdateFactory.zoomTo((float) saved[2]));
        }
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
        }
        return map;
    }

    /**
     * Does nothing here, while the SDK's view resumes its map rendering in onResume and pauses it
     * in onPause.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
        if (map != null) {
            CameraPosition camera = map.getCameraPosition();
            outState.putDoubleArray(STATE_KEY,
                    new double[]{camera.target.latitude, camera.target.longitude, camera.zoom});
        }
    }

    public void onDestroy() {
        if (map != null) {
            map.destroyed();
        }
    }

    // ---- drawing the map's markers and info window ----

    void addMarker(Marker marker) {
        ImageView picture = new ImageView(getContext());
        if (marker.getIcon() != null) {
            picture.setImageBitmap(marker.getIcon().getBitmap());
        }
        markerViews.put(marker, picture);
        addView(picture, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    void removeMarker(Marker marker) {
        View picture = markerViews.remove(marker);
        if (picture != null) {
            removeView(picture);
        }
        if (marker == infoMarker) {
            removeView(infoWindow);
            infoMarker = null;
            infoWindow = null;
        }
    }

    void clearMarkers() {
        for (View picture : markerViews.values()) {
            removeView(picture);
        }
        markerViews.clear();
        if (infoWindow != null) {
            removeView(infoWindow);
        }
        infoMarker = null;
        infoWindow = null;
    }

    /** Opens the window (or the contents in a plain frame, or a default title window) of the marker. */
    void showInfoWindow(Marker marker, View window, View contents) {
        if (infoWindow != null) {
            removeView(infoWindow);
        }
        if (window == null) {
            LinearLayout frame = new LinearLayout(getContext());
            int padding = dp(8);
            frame.setPadding(padding, padding, padding, padding);
            frame.setBackgroundColor(Color.WHITE);
            if (contents == null) {
                TextView text = new TextView(getContext());
                text.setText(marker.getSnippet() == null || marker.getSnippet().isEmpty()
                        ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
                contents = text;
            }
            if (contents.getParent() instanceof ViewGroup) {
                ((ViewGroup) contents.getParent()).removeView(contents);
            }
            frame.addView(contents);
            window = frame;
        }
        if (window.getParent() instanceof ViewGroup) {
            ((ViewGroup) window.getParent()).removeView(window);
        }
        infoMarker = marker;
        infoWindow = window;
        addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    boolean isInfoWindowShown(Marker marker) {
        return marker == infoMarker;
    }

    /** The width for fitting the camera: the view's, or the screen's before the first layout. */
    int getWidthOrScreen() {
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    int getHeightOrScreen() {
        return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private double scale() {
        return AMap.pixelsPerDegree(map.getCameraPosition().zoom, getResources().getDisplayMetrics().density);
    }

    /** Where the point is drawn, in this view's pixels. */
    private int[] toScreen(LatLng point) {
        CameraPosition camera = map.getCameraPosition();
        double scale = scale();
        int x = (int) Math.round(getWidth() / 2.0 + (point.longitude - camera.target.longitude) * scale);
        // Latitude maps to pixels linearly here, not through the SDK's Mercator projection, so far
        // from the equator markers are drawn at other places than on the SDK's map.
        int y = (int) Math.round(getHeight() / 2.0 - (point.latitude - camera.target.latitude) * scale);
        return new int[]{x, y};
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (map == null) {
            return;
        }
        for (Map.Entry<Marker, View> entry : markerViews.entrySet()) {
            Marker marker = entry.getKey();
            View picture = entry.getValue();
            int[] at = toScreen(marker.getPosition());
            int x = at[0] - Math.round(marker.getAnchorU() * picture.getMeasuredWidth());
            int y = at[1] - Math.round(marker.getAnchorV() * picture.getMeasuredHeight());
            picture.layout(x, y, x + picture.getMeasuredWidth(), y + picture.getMeasuredHeight());
        }
        if (infoWindow != null) {
            View picture = markerViews.get(infoMarker);
            int[] at = toScreen(infoMarker.getPosition());
            int x = at[0] - infoWindow.getMeasuredWidth() / 2;
            int bottomEdge = picture == null ? at[1] : picture.getTop();
            infoWindow.layout(x, bottomEdge - infoWindow.getMeasuredHeight(),
                    x + infoWindow.getMeasuredWidth(), bottomEdge);
        }
        if (!loaded && getWidth() > 0) {
            loaded = true;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    map.loaded();
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map == null) {
            return super.onTouchEvent(event);
        }
        // Only a finger lift is read, as a tap at that point; unlike the SDK's map, dragging or
        // pinching never moves the camera, and every event is consumed.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            CameraPosition camera = map.getCameraPosition();
            double scale = scale();
            map.tapped(new LatLng(camera.target.latitude - (event.getY() - getHeight() / 2.0) / scale,
                    camera.target.longitude + (event.getX() - getWidth() / 2.0) / scale));
        }
        return true;
    }
}
