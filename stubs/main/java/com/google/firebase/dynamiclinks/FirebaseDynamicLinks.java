// Stand-in for Firebase Dynamic Links (a Google cloud service, shut down): the link an app was
// opened with is read from the intent itself, as a completed Task.
package com.google.firebase.dynamiclinks;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    /** A completed Task holding the intent's link, or null when the intent has no data. */
    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        return Tasks.forResult(intent == null || intent.getData() == null
                ? null : new PendingDynamicLinkData(intent.getData().toString()));
    }
}
