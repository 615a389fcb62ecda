// Stand-in for the Google Maps SDK (needs Google Play services): a camera move, to a position or
// to fit a box of points into width x height pixels less the padding.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final CameraPosition position;
    private final LatLngBounds bounds;
    private final int width;
    private final int height;
    private final int padding;

    CameraUpdate(CameraPosition position, LatLngBounds bounds, int width, int height, int padding) {
        this.position = position;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }

    CameraPosition resolve(MapView view) {
        if (position != null) {
            return position;
        }
        double latSpan = bounds.northeast.latitude - bounds.southwest.latitude;
        double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        double pixelsPerDegree = Math.min(
                lngSpan > 0 ? Math.max(1, width - 2 * padding) / lngSpan : Double.MAX_VALUE,
                latSpan > 0 ? Math.max(1, height - 2 * padding) / latSpan : Double.MAX_VALUE);
        return new CameraPosition(bounds.getCenter(), view.zoomFor(pixelsPerDegree));
    }
}
