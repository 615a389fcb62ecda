// Stand-in for the Google Maps SDK (needs Google Play services): a view that shows its GoogleMap on
// a plain background. A point is placed by a linear projection around the camera target (256 dp
// span the world's 360 degrees at zoom 0; each zoom step doubles it). Markers are child views the
// user can tap; the open info window is a child view above its marker and reports taps; circles,
// polylines and the my-location dot are drawn; a drag pans the map, and a tap elsewhere reports
// the LatLng under it to the OnMapClickListener.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ZoomControls;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Works in two passes. render() rebuilds the child views (marker icons, the wrapped info window
 * and the zoom controls) from the GoogleMap. onLayout then places them for the current camera, so
 * a camera move needs only requestLayout. onDraw paints circles, polylines and the location dot on
 * the canvas beneath the children.
 */
public class MapView extends FrameLayout {
    private static final double METRES_PER_DEGREE = 111320;

    private final GoogleMap map;
    private final Map<View, Marker> markerViews = new LinkedHashMap<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View infoWindowFrame;
    private ZoomControls zoomControls;
    private float downX;
    private float downY;
    private boolean dragging;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(0xFFE8E4D8);
        map = new GoogleMap(this);
    }

    /** Lifecycle hand-on; the stand-in renderer keeps no state across it. */
    public void onCreate(Bundle savedInstanceState) {
    }

    /** Lifecycle hand-on; the stand-in renderer keeps no state across it. */
    public void onResume() {
    }

    /** Hands the map to the callback on the main thread. */
    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    private float pixelsPerDegree(float zoom) {
        return 256 * getResources().getDisplayMetrics().density * (float) Math.pow(2, zoom) / 360f;
    }

    float zoomFor(double pixelsPerDegree) {
        return (float) (Math.log(pixelsPerDegree * 360 / (256 * getResources().getDisplayMetrics().density))
                / Math.log(2));
    }

    private PointF toScreen(LatLng point) {
        CameraPosition camera = map.camera;
        float scale = pixelsPerDegree(camera.zoom);
        // Latitude uses the same scale as longitude, unlike the SDK's Web Mercator projection, so
        // shapes far from the equator look flatter here than on a real map.
        return new PointF(getWidth() / 2f + (float) (point.longitude - camera.target.longitude) * scale,
                getHeight() / 2f - (float) (point.latitude - camera.target.latitude) * scale);
    }

    private LatLng fromScreen(float x, float y) {
        CameraPosition camera = map.camera;
        float scale = pixelsPerDegree(camera.zoom);
        return new LatLng(camera.target.latitude - (y - getHeight() / 2f) / scale,
                camera.target.longitude + (x - getWidth() / 2f) / scale);
    }

    void setZoomControlsEnabled(boolean enabled) {
        if (enabled && zoomControls == null) {
            zoomControls = new ZoomControls(getContext());
            zoomControls.setOnZoomInClickListener(v -> zoomBy(1));
            zoomControls.setOnZoomOutClickListener(v -> zoomBy(-1));
        } else if (!enabled) {
            zoomControls = null;
        }
        render();
    }

    private void zoomBy(float steps) {
        map.moveCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition(map.camera.target, map.camera.zoom + steps)));
    }

    /** Rebuilds the child views from the map's markers, its open info window and the controls. */
    void render() {
        removeAllViews();
        markerViews.clear();
        infoWindowFrame = null;
        for (Map.Entry<Marker, MarkerOptions> entry : map.markers.entrySet()) {
            if (!entry.getValue().isVisible()) {
                continue;
            }
            Marker marker = entry.getKey();
            ImageView icon = new ImageView(getContext());
            if (entry.getValue().getIcon() != null) {
                icon.setImageDrawable(entry.getValue().getIcon().toDrawable(getContext()));
            } else {
                ShapeDrawable pin = new ShapeDrawable(new OvalShape());
                int size = Math.round(24 * getResources().getDisplayMetrics().density);
                pin.setIntrinsicWidth(size);
                pin.setIntrinsicHeight(size);
                pin.getPaint().setColor(Color.RED);
                icon.setImageDrawable(pin);
            }
            // A tap only opens the info window. By default the SDK also moves the camera to the
            // marker, and this stub offers no OnMarkerClickListener.
            icon.setOnClickListener(v -> marker.showInfoWindow());
            markerViews.put(icon, marker);
            addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        if (map.infoWindow != null) {
            if (map.infoWindow.getParent() instanceof ViewGroup) {
                ((ViewGroup) map.infoWindow.getParent()).removeView(map.infoWindow);
            }
            // The window is shown as a picture of itself: its own views get no taps, the whole
            // window reports one to the OnInfoWindowClickListener.
            FrameLayout frame = new FrameLayout(getContext()) {
                @Override
                public boolean onInterceptTouchEvent(MotionEvent event) {
                    return true;
                }
            };
            frame.addView(map.infoWindow);
            frame.setOnClickListener(v -> map.onInfoWindowTapped());
            infoWindowFrame = frame;
            addView(frame, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        if (zoomControls != null) {
            addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.END));
        }
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int infoBottom = 0;
        PointF infoAt = null;
        for (Map.Entry<View, Marker> entry : markerViews.entrySet()) {
            View icon = entry.getKey();
            PointF at = toScreen(entry.getValue().getPosition());
            int x = Math.round(at.x - icon.getMeasuredWidth() / 2f);
            int y = Math.round(at.y - icon.getMeasuredHeight());
            icon.layout(x, y, x + icon.getMeasuredWidth(), y + icon.getMeasuredHeight());
            if (entry.getValue() == map.infoWindowMarker) {
                infoAt = at;
                infoBottom = y;
            }
        }
        if (infoWindowFrame != null && infoAt != null) {
            int x = Math.round(infoAt.x - infoWindowFrame.getMeasuredWidth() / 2f);
            infoWindowFrame.layout(x, infoBottom - infoWindowFrame.getMeasuredHeight(),
                    x + infoWindowFrame.getMeasuredWidth(), infoBottom);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float scale = pixelsPerDegree(map.camera.zoom);
        for (CircleOptions circle : map.circles) {
            PointF c = toScreen(circle.getCenter());
            // One degree counts as 111320 metres in every direction, so the circle does not narrow
            // with longitude toward the poles as the SDK's true ground circle does.
            float radius = (float) (circle.getRadius() / METRES_PER_DEGREE * scale);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(circle.getFillColor());
            canvas.drawCircle(c.x, c.y, radius, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(circle.getStrokeWidth());
            paint.setColor(Color.BLACK);
            canvas.drawCircle(c.x, c.y, radius, paint);
        }
        for (PolylineOptions line : map.polylines) {
            Path path = new Path();
            for (int i = 0; i < line.getPoints().size(); i++) {
                PointF p = toScreen(line.getPoints().get(i));
                if (i == 0) {
                    path.moveTo(p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(line.getWidth());
            paint.setColor(line.getColor());
            canvas.drawPath(path, paint);
        }
        // The last known fix is read on each draw and no location updates are requested, so the
        // dot moves only when the map redraws.
        Location location = map.myLocationEnabled ? lastKnownLocation() : null;
        if (location != null) {
            PointF p = toScreen(new LatLng(location.getLatitude(), location.getLongitude()));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFF4285F4);
            canvas.drawCircle(p.x, p.y, 8 * getResources().getDisplayMetrics().density, paint);
        }
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        try {
            Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return gps != null ? gps : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY)
                        > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                }
                if (dragging) {
                    float scale = pixelsPerDegree(map.camera.zoom);
                    LatLng target = map.camera.target;
                    map.camera = new CameraPosition(new LatLng(
                            target.latitude + (event.getY() - downY) / scale,
                            target.longitude - (event.getX() - downX) / scale), map.camera.zoom);
                    downX = event.getX();
                    downY = event.getY();
                    requestLayout();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    map.onMapTapped(fromScreen(event.getX(), event.getY()));
                }
                return true;
            default:
                return true;
        }
    }
}
