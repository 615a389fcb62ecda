package com.torravia.drawroutemap;

import android.content.Context;
import android.graphics.Color;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

/**
 * Draws the route between two points as a line on the map. No directions service is at hand, so
 * the line joins the two points.
 */
public class DrawRouteMaps {

    private final float width;

    private DrawRouteMaps(Context context) {
        width = 4 * context.getResources().getDisplayMetrics().density;
    }

    public static DrawRouteMaps getInstance(Context context) {
        return new DrawRouteMaps(context);
    }

    public void draw(LatLng origin, LatLng destination, GoogleMap map) {
        map.addPolyline(new PolylineOptions()
                .add(origin, destination)
                .width(width)
                .color(Color.parseColor("#1E88E5")));
    }
}
