// Stand-in for the Google Maps SDK (needs Google Play services): a circle drawn on a map (the app
// only receives it; the map keeps its options to draw it).
package com.google.android.gms.maps.model;

public final class Circle {
}
