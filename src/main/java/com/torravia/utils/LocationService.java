/*
 * Registers itself as a GPS listener when started with fine-location permission, and turns each
 * position into an app-only broadcast. A non-null locationManager marks that the listener is
 * registered, which keeps updates from being registered twice and tells onDestroy to remove them.
 * The service is started, not bound.
 */
package com.torravia.utils;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

/**
 * Takes GPS updates and broadcasts each position inside the app as "notification.view.badge"
 * with String extras "Latitude"/"Longitude" (MainActivity sends them to the server).
 */
public class LocationService extends Service implements LocationListener {

    /**
     * Stays null if permission is missing at start. The service then runs without sending anything
     * until a later start with permission.
     */
    private LocationManager locationManager;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Starting an already running service only delivers another onStartCommand.
        if (locationManager == null
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // Updates come at least 10000 ms and 10 m apart, on the main looper, since
            // onStartCommand runs on the main thread.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 10, this);
        }
        // After the system kills the service it restarts with a null intent, and the null check
        // above registers the listener again.
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        Intent intent = new Intent("notification.view.badge");
        // Coordinates are sent as Strings, not doubles, so receivers parse them.
        intent.putExtra("Latitude", String.valueOf(location.getLatitude()));
        intent.putExtra("Longitude", String.valueOf(location.getLongitude()));
        // Limits delivery to this app's own receivers.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; only start and stop apply.
        return null;
    }
}
