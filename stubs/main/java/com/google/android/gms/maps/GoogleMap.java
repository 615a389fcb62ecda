// Stand-in for the Google Maps SDK (needs Google Play services): the map a MapView shows. It keeps
// markers, circles, polylines, the camera and the listeners; the MapView draws them and reports
// taps (a marker tap opens its info window, built from the InfoWindowAdapter).
package com.google.android.gms.maps;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the markers, shapes, camera and listeners in package fields that MapView reads when it
 * lays out and draws. Each change calls back into the view: render() when the child views must be
 * rebuilt, otherwise invalidate or requestLayout. Zoom is kept between 2 and 21, and the starting
 * camera looks at 0,0 at zoom 2.
 */
public class GoogleMap {
    static final float MIN_ZOOM = 2;
    static final float MAX_ZOOM = 21;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final MapView view;
    private final UiSettings uiSettings;
    final Map<Marker, MarkerOptions> markers = new LinkedHashMap<>();
    final List<CircleOptions> circles = new ArrayList<>();
    final List<PolylineOptions> polylines = new ArrayList<>();
    CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM);
    boolean myLocationEnabled;
    Marker infoWindowMarker;
    View infoWindow;
    private OnMapClickListener mapClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private int nextMarkerId;

    GoogleMap(MapView view) {
        this.view = view;
        this.uiSettings = new UiSettings(view);
    }

    public void clear() {
        markers.clear();
        circles.clear();
        polylines.clear();
        infoWindowMarker = null;
        infoWindow = null;
        view.render();
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition next = update.resolve(view);
        camera = new CameraPosition(next.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom)));
        view.requestLayout();
        view.invalidate();
    }

    /** Moves the camera at once (no animation). */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, "m" + nextMarkerId++, options);
        markers.put(marker, options);
        view.render();
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        circles.add(options);
        view.invalidate();
        // The returned Circle is not linked to the drawn one, unlike the SDK, where the returned
        // Circle can move, restyle or remove it.
        return new Circle();
    }

    public Polyline addPolyline(PolylineOptions options) {
        polylines.add(options);
        view.invalidate();
        return new Polyline(options);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Shows a dot at the device's last known location. */
    public void setMyLocationEnabled(boolean enabled) {
        // Only stores the flag. The SDK instead throws SecurityException here when location
        // permission is missing, and it also shows a my-location button, which this stub lacks.
        myLocationEnabled = enabled;
        view.invalidate();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /**
     * Stand-in plumbing (not library API), used by Marker: opens the marker's info window (the
     * adapter's window, else its contents, else the title and snippet; none when all are empty),
     * or closes the open one when marker is null.
     */
    public void showInfoWindow(Marker marker) {
        View window = null;
        if (marker != null && markers.containsKey(marker)) {
            window = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                View contents = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoContents(marker);
                if (contents == null && !TextUtils.isEmpty(marker.getTitle())) {
                    TextView text = new TextView(view.getContext());
                    text.setText(TextUtils.isEmpty(marker.getSnippet()) ? marker.getTitle()
                            : marker.getTitle() + "\n" + marker.getSnippet());
                    text.setTextColor(Color.BLACK);
                    contents = text;
                }
                if (contents != null) {
                    FrameLayout frame = new FrameLayout(view.getContext());
                    frame.setBackgroundColor(Color.WHITE);
                    int pad = Math.round(8 * view.getResources().getDisplayMetrics().density);
                    frame.setPadding(pad, pad, pad, pad);
                    frame.addView(contents);
                    window = frame;
                }
            }
        }
        infoWindowMarker = window == null ? null : marker;
        infoWindow = window;
        view.render();
    }

    /** Stand-in plumbing (not library API): the marker whose info window is open, or null. */
    public Marker getInfoWindowMarker() {
        return infoWindowMarker;
    }

    void onInfoWindowTapped() {
        if (infoWindowClickListener != null && infoWindowMarker != null) {
            infoWindowClickListener.onInfoWindowClick(infoWindowMarker);
        }
    }

    void onMapTapped(LatLng point) {
        if (infoWindowMarker != null) {
            showInfoWindow(null);
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
    }
}
