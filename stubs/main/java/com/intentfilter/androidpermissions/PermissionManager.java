// Stand-in for the android-permissions library (not served): reports granted when every asked
// permission is already granted, else denied. The device's permission prompt is not rebuilt.
package com.intentfilter.androidpermissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.Collection;

public class PermissionManager {

    public interface PermissionRequestListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    private final Context context;

    private PermissionManager(Context context) {
        this.context = context;
    }

    public static PermissionManager getInstance(Context context) {
        return new PermissionManager(context);
    }

    public void checkPermissions(Collection<String> permissions, PermissionRequestListener listener) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                listener.onPermissionDenied();
                return;
            }
        }
        listener.onPermissionGranted();
    }
}
