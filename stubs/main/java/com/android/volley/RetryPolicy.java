// Stand-in for the VolleyPlus library (not served): how long a request may take and how often it
// is tried again after a timeout.
package com.android.volley;

public interface RetryPolicy {
    int getCurrentTimeout();

    int getCurrentRetryCount();

    /** Counts one more attempt; returns false when no attempt is left. */
    boolean retry();
}
