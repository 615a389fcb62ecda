/*
 * Gathers static helpers for the three SharedPreferences stores, the language, reply status,
 * connectivity, toasts and dialogs, logout, and drawing a view to a bitmap. Each preference call
 * opens its store by name, and writes use apply, which is seen at once by later reads in the
 * process. The int "lang" preference drives both the "lang" request field and the app locale
 * through getLangDefult. Logout clears only the main store.
 */
package com.torravia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.torravia.App;
import com.torravia.R;
import com.torravia.activities.LoginActivity;

import org.json.JSONObject;

import java.util.Locale;

/**
 * Static helpers. Three preference stores: the main one holds the session and is cleared by
 * logout; "Generic" (markets, lat, lng, user_points) and "User" (mobile, password) survive it.
 */
public final class Utility {

    /**
     * Store file names. Changing one leaves the data saved under the old name unread.
     */
    static final String PREF_MAIN = "Main";
    static final String PREF_GENERIC = "Generic";
    static final String PREF_USER = "User";
    /** Request code of the location settings screen; MainActivity.onActivityResult takes any. */
    public static final int REQUEST_LOCATION_SETTINGS = 2020;

    /**
     * Holds only static members and cannot be instantiated.
     */
    private Utility() {
    }

    private static SharedPreferences prefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    // ---- main store ----

    public static String getStringFromPref(Context context, String key) {
        // A missing key gives "".
        return getStringFromPref(context, key, "");
    }

    public static String getStringFromPref(Context context, String key, String def) {
        return prefs(context, PREF_MAIN).getString(key, def);
    }

    public static void addToPref(Context context, String key, String value) {
        // apply writes to disk in the background, while the new value is visible to reads at once.
        prefs(context, PREF_MAIN).edit().putString(key, value).apply();
    }

    public static void addToPref(Context context, String key, boolean value) {
        prefs(context, PREF_MAIN).edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanFromPref(Context context, String key, boolean def) {
        return prefs(context, PREF_MAIN).getBoolean(key, def);
    }

    /** -1 when nothing is stored. */
    public static int getIntFromPref(Context context, String key) {
        // getLangDefult treats any value but 2, including this -1, as Arabic.
        return prefs(context, PREF_MAIN).getInt(key, -1);
    }

    /** The unread notification count of the badge. */
    public static int getNumbNotfi(Context context) {
        return prefs(context, PREF_MAIN).getInt("NumbNotfi", 0);
    }

    public static void SetNumbNotfi(Context context, int numb) {
        prefs(context, PREF_MAIN).edit().putInt("NumbNotfi", numb).apply();
    }

    // ---- "Generic" store ----

    public static String getGenericStringFromPref(Context context, String key, String def) {
        return prefs(context, PREF_GENERIC).getString(key, def);
    }

    public static void addGenericToPref(Context context, String key, String value) {
        prefs(context, PREF_GENERIC).edit().putString(key, value).apply();
    }

    // ---- "User" store ----

    public static String getGenericStringFromPrefUser(Context context, String key, String def) {
        return prefs(context, PREF_USER).getString(key, def);
    }

    public static void addGenericToPrefUser(Context context, String key, String value) {
        prefs(context, PREF_USER).edit().putString(key, value).apply();
    }

    // ---- language ----

    /** "en" when the "lang" pref is 2, else "ar". */
    public static String getLangDefult(Context context) {
        // lang 2 gives "en"; lang 1 or unset (-1) gives "ar".
        return getIntFromPref(context, "lang") == 2 ? "en" : "ar";
    }

    public static void setLanguageFromPrefs() {
        Resources res = App.getInstance().getResources();
        Configuration config = res.getConfiguration();
        // Changes the application resources. Views already inflated keep their text until they are
        // recreated.
        config.setLocale(new Locale(getLangDefult(App.getInstance())));
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    // ---- requests ----

    /** True when the reply's "status" is true; false on a bad reply. Never throws. */
    public static boolean checkRequestStatus(String response) {
        try {
            // Any parse failure, including a null or non-JSON reply, gives false.
            return checkRequestStatus(new JSONObject(response));
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean checkRequestStatus(JSONObject response) {
        // optString gives "" for a missing key, so no status means false. A JSON true or 1 is read
        // as "true" or "1", so both boolean and numeric forms pass.
        String status = response.optString("status");
        return status.equals("true") || status.equals("1");
    }

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Is null when no network is active.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // ---- messages and screens ----

    public static void showToast(String msg, boolean success) {
        // Uses the application context, so it can be called from request callbacks with no
        // activity at hand.
        Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int msg, boolean success) {
        showToast(App.getInstance().getString(msg), success);
    }

    public static void showErrorDialog(Context context, String msg) {
        // The context has to be able to show a window, such as an activity.
        new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                .setTitleText(context.getString(R.string.sorry))
                .setContentText(msg)
                .show();
    }

    public static void setTitle(String title, AppCompatActivity activity) {
        ActionBar actionBar = activity.getSupportActionBar();
        // Without a support action bar, the window title is used instead.
        if (actionBar != null) {
            actionBar.setTitle(title);
        } else {
            activity.setTitle(title);
        }
    }

    /** Tells a guest to log in first and offers the login screen. */
    public static void ViewMsgReqerLogin(final Context context) {
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(context.getString(R.string.login))
                .setContentText(context.getString(R.string.login_required))
                .setCancelText(context.getString(R.string.cancel))
                .setConfirmText(context.getString(R.string.login))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        // Opens login on top of the current screen, so Back returns to it.
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                })
                .show();
    }

    /** Clears the session (main store) and opens the login screen as a new task. */
    public static void logout(Activity activity) {
        // Stopped first, so no location broadcasts follow the logout.
        activity.stopService(new Intent(activity, LocationService.class));
        // Only the session store is cleared; the "Generic" and "User" stores are kept.
        prefs(activity, PREF_MAIN).edit().clear().apply();
        Intent intent = new Intent(activity, LoginActivity.class);
        // CLEAR_TASK drops the whole back stack, so Back cannot return to logged-in screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /** Asks to turn on GPS and opens the location settings for a result. */
    public static void showSettingsAlert(final Activity activity) {
        new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(activity.getString(R.string.gps_title))
                .setContentText(activity.getString(R.string.gps_msg))
                .setCancelText(activity.getString(R.string.cancel))
                .setConfirmText(activity.getString(R.string.settings))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        // The outcome arrives at the activity's onActivityResult with
                        // REQUEST_LOCATION_SETTINGS.
                        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_LOCATION_SETTINGS);
                    }
                })
                .show();
    }

    // ---- views ----

    /** Measures, lays out and draws the view into a new Bitmap (e.g. a map marker). */
    public static Bitmap createDrawableFromView(Context context, View view) {
        // measure reads layout params, which a detached view may not have, so wrap-content params
        // are set here.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // UNSPECIFIED lets the view take its own wrapped size.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // createBitmap throws on a zero size, so an empty view gives a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static void makeCollapsingToolbarLayoutLooksGood(CollapsingToolbarLayout collapsingToolbarLayout) {
        // The same bold typeface is used in both the collapsed and the expanded state.
        collapsingToolbarLayout.setCollapsedTitleTypeface(Typeface.DEFAULT_BOLD);
        collapsingToolbarLayout.setExpandedTitleTypeface(Typeface.DEFAULT_BOLD);
    }

    // ---- text ----

    /** The file extension of the url ("" when it has none). */
    public static String getFileExtension(String url) {
        // The query part is ignored, so "a/Photo.JPG?v=1" gives "jpg".
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        return extension == null ? "" : extension.toLowerCase(Locale.ROOT);
    }

    public static boolean checkNotNull(String value) {
        // null, "" and whitespace-only text all give false.
        return value != null && !value.trim().isEmpty();
    }
}
