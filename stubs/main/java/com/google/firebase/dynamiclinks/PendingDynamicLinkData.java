// Stand-in for Firebase Dynamic Links (a Google cloud service, shut down): the link an app was
// opened with.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class PendingDynamicLinkData {
    private final String link;

    PendingDynamicLinkData(String link) {
        this.link = link;
    }

    public Uri getLink() {
        return Uri.parse(link);
    }
}
