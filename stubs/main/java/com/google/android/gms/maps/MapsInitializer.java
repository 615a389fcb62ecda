// Stand-in for the Google Maps SDK (needs Google Play services): the SDK's set-up call. The
// stand-in map renderer needs no set-up, so there is nothing to do.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    public static void initialize(Context context) {
    }
}
