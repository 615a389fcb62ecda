/*
 * Puts a titled marker on a GoogleMap, using any Drawable as its icon. draw passes the drawable to
 * toBitmap and wraps the resulting bitmap as the marker icon. toBitmap reuses a BitmapDrawable's
 * bitmap and paints every other drawable onto a new bitmap. defaultSize is fixed at construction
 * from the screen density and sizes drawables that report no size.
 */
package com.torravia.Custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Adds a marker whose icon is the given drawable and whose title is the given text.
 */
public class CustomMarkerDrow {

    /** Size used for a drawable that has no size of its own. */
    private final int defaultSize;

    private CustomMarkerDrow(Context context) {
        // 48 dp in pixels: at density 2.0 this is 96, at 1.5 it is 72, and the cast drops any
        // fraction.
        defaultSize = (int) (48 * context.getResources().getDisplayMetrics().density);
    }

    public static CustomMarkerDrow getInstance(Context context) {
        // Builds a new object on every call, with the density read from the given context.
        return new CustomMarkerDrow(context);
    }

    public void draw(GoogleMap map, LatLng position, Drawable icon, String title) {
        map.addMarker(new MarkerOptions()
                .position(position)
                .title(title)
                .icon(BitmapDescriptorFactory.fromBitmap(toBitmap(icon))));
    }

    private Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable with no intrinsic size reports -1 here, so it becomes a defaultSize square;
        // the icon must not be null.
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : defaultSize;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : defaultSize;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw, because a drawable paints only inside its bounds and
        // empty bounds would leave the bitmap blank.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
