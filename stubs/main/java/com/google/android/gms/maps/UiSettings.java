// Stand-in for the Google Maps SDK (needs Google Play services): the map's on-screen controls.
package com.google.android.gms.maps;

public final class UiSettings {
    private final MapView view;

    UiSettings(MapView view) {
        this.view = view;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        view.setZoomControlsEnabled(enabled);
    }
}
