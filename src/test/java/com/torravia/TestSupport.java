package com.torravia;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torravia.Dialogs.CountryBottomSheetDialog;
import com.torravia.DuoDrawer.DuoDrawerLayout;
import com.torravia.activities.LoginActivity;
import com.torravia.activities.MainActivity;
import com.torravia.models.DrawerItem;

import apiserver.ApiServer;

import butterknife.internal.DebouncingOnClickListener;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.function.BooleanSupplier;

import nl.psdcompany.duonavigationdrawer.views.DuoMenuView;

/** Helpers shared by the tests. */
public final class TestSupport {
    private TestSupport() {
    }

    /** For each test's @Before: the API server stand-in with its seed data, and fresh library state. */
    public static void fresh() {
        ApiServer.start();
        ApiServer.reset();
        try {
            // State that outlives a test under Robolectric: Glide's loads queued on the dropped looper, ButterKnife's taps left off.
            Method tearDown = Glide.class.getDeclaredMethod("tearDown");
            tearDown.setAccessible(true);
            tearDown.invoke(null);
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * For each test's @After: runs the main looper until it has had nothing to do for 300 ms, so
     * replies and image loads still on their way land in this test, not in the next one's start.
     */
    public static void settle() {
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 300) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
                quietSince = System.currentTimeMillis();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper until the condition holds (server replies arrive on it); fails after 15 s. */
    public static void waitFor(BooleanSupplier condition, String what) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static void waitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), "toast " + text);
    }

    /** Logs in on the login screen with a seed account (password 123456); returns the MainActivity it opens. */
    public static MainActivity login(String mobile) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.password)).setText("123456");
        login.findViewById(R.id.login).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null, "the screen after login");
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Enters as a guest: "Skip" on the login screen, then the first country. */
    public static MainActivity guest() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.skip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CountryBottomSheetDialog sheet = (CountryBottomSheetDialog) login.getSupportFragmentManager().findFragmentByTag("countries");
        RecyclerView countries = sheet.getDialog().findViewById(R.id.cats_list_view);
        waitFor(() -> countries.getChildCount() > 0, "the countries");
        countries.getChildAt(0).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Another party's call to the server; returns its reply. */
    public static String post(String name, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("https://shop.example/Api/" + name).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(UTF_8));
        return new String(c.getInputStream().readAllBytes(), UTF_8);
    }

    /** The seed customer saves no location on the server. */
    public static void customerWithoutAPlace() throws IOException {
        post("update_profile", "token=customer-token&mobile=0590000001&name=" + URLEncoder.encode("أحمد الزبون", UTF_8) + "&lat=&lng=");
    }

    /** The seed customer, with no location saved, orders from the market for delivery; returns the order's id. */
    public static String orderWithoutAPlace() throws Exception {
        customerWithoutAPlace();
        return new JSONObject(post("add_order", "token=customer-token&market_id=2&items="
                + URLEncoder.encode("[{\"product_id\":\"1\",\"quantity\":\"1\"}]", UTF_8))).getString("order_id");
    }

    /** The list of rows in the drawer's menu. */
    public static ListView drawerRows(MainActivity main) {
        DuoMenuView menu = (DuoMenuView) ((DuoDrawerLayout) main.findViewById(R.id.drawer)).getMenuView();
        for (int i = 0; i < menu.getChildCount(); i++)
            if (menu.getChildAt(i) instanceof ListView) return (ListView) menu.getChildAt(i);
        return null;
    }

    /** Taps the drawer row with this id (MainActivity's item constants); returns the screen it opens. */
    public static Fragment drawer(MainActivity main, int idItem) {
        ListView rows = drawerRows(main);
        for (int j = 0; j < rows.getAdapter().getCount(); j++)
            if (((DrawerItem) rows.getAdapter().getItem(j)).getIdItem() == idItem) {
                shadowOf(rows).performItemClick(j);
                shadowOf(Looper.getMainLooper()).idle();
                return current();
            }
        throw new AssertionError("no drawer row " + idItem);
    }

    /** The screen shown in MainActivity's container. */
    public static Fragment current() {
        return MainActivity.fragmentManager.findFragmentById(R.id.container);
    }

    /** The child fragment of this type. */
    public static <T> T child(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The view under root, through visible views only, whose text is this (edit fields aside), or null. */
    public static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && !(root instanceof EditText) && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Waits until a view with this text is under root; returns the list row holding it. */
    public static View row(View root, String text) {
        View[] v = new View[1];
        waitFor(() -> (v[0] = find(root, text)) != null, text);
        View row = v[0];
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        return row;
    }

    /** Waits for the list to hold n rows, lays them out and returns it. */
    public static RecyclerView rows(View root, int id, int n) {
        RecyclerView list = root.findViewById(id);
        waitFor(() -> list.getAdapter().getItemCount() == n, n + " rows");
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the view with this id in row n of the (laid out) list. */
    public static String text(RecyclerView list, int row, int id) {
        return text(list.findViewHolderForAdapterPosition(row).itemView, id);
    }

    public static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** The message of the newest alert dialog. */
    public static String alert() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null ? null : shadowOf(d).getMessage().toString();
    }

    /** Taps the view and lets the main looper run (ButterKnife's debouncing needs that between taps). */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until a view with this text is in the activity, then taps it (or its row). */
    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    public static void tap(View root, String text) {
        View[] v = new View[1];
        waitFor(() -> (v[0] = find(root, text)) != null, text);
        View target = v[0];
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) target = (View) target.getParent();
        click(target);
    }

    /** A finger down and up at (x, y) on the view. */
    public static void touch(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A small PNG file to pick as a picture. */
    public static File png(Context context, String name) throws IOException {
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The value of an object's private field. */
    public static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
