package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the pre-AndroidX support library's FragmentActivity, which Glide 3 names in its
 * with(...) overloads. The app is built on AndroidX, so no activity is ever one of these; the
 * class only lets Glide's overloads resolve. The served support library's resources clash with
 * AndroidX's under aapt.
 */
public class FragmentActivity extends Activity {
}
