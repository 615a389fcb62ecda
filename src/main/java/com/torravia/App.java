/*
 * Application-wide singleton that installs MultiDex and starts Firebase at launch, then publishes
 * itself through getInstance so other code can reach one shared, lazily built Volley request
 * queue. Screens enqueue work through the two addToRequestQueue overloads, which tag each request
 * before adding it. A configuration change reapplies the language stored in preferences.
 */
package com.torravia;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.request.SimpleMultiPartRequest;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.torravia.utils.Utility;
import com.google.firebase.FirebaseApp;

public class App extends MultiDexApplication {
    public static final String TAG = App.class.getSimpleName();


    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    /**
     * Set only in onCreate, so getInstance returns null if called before the application has been
     * created.
     */
    private static App mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        FirebaseApp.initializeApp(this);


        mInstance = this;
    }

    public static synchronized App getInstance() {
        return mInstance;
    }

    public synchronized RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Built on first use from the application context, so the queue holds no activity; the
            // synchronized method keeps two threads from building two queues.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return mRequestQueue;
    }

    public synchronized <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);

    }

    public synchronized <T> void addToRequestQueue(Request<T> req) {
        if (req instanceof SimpleMultiPartRequest) {
            ((SimpleMultiPartRequest) req).setFixedStreamingMode(true);
        }
        // 50 000 ms timeout with 0 retries: a slow request fails once after 50 s and is never sent
        // again.
        req.setRetryPolicy(
                new DefaultRetryPolicy(
                        50 * 1000,
                        0,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        req.setTag(TAG);

        getRequestQueue().add(req);
    }


    public synchronized void cancelPendingRequests() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        // Runs after every configuration change, not only locale changes.
        Utility.setLanguageFromPrefs();
    }

    @Override
    public void onTrimMemory(int level) {

        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            Log.i("app", "terminated");
        }
        super.onTrimMemory(level);
    }
}
