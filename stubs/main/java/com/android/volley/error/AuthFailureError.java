// Stand-in for the VolleyPlus library (not served): the error getParams() may throw.
package com.android.volley.error;

public class AuthFailureError extends VolleyError {
    public AuthFailureError() {
    }
}
