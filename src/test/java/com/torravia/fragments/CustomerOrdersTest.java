package com.torravia.fragments;

import static com.torravia.TestSupport.login;
import static com.torravia.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.torravia.App;
import com.torravia.DuoDrawer.DuoDrawerLayout;
import com.torravia.R;
import com.torravia.activities.MainActivity;
import com.torravia.activities.OrderTrackingDetailsActivity;
import com.torravia.models.DrawerItem;
import com.torravia.utils.Utility;

import apiserver.ApiServer;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import nl.psdcompany.duonavigationdrawer.views.DuoMenuView;

@RunWith(RobolectricTestRunner.class)
public class CustomerOrdersTest {

    @Before
    public void server() {
        ApiServer.start();
        ApiServer.reset();
        freshLibraries();
    }

    /**
     * Puts back library state that outlives a test under Robolectric: Glide's engine keeps a load
     * whose reply was still queued on the main looper when an earlier test ended (a later load of
     * the same picture joins it and never finishes), and ButterKnife's click debounce stays off when
     * its re-enable was still queued.
     */
    static void freshLibraries() {
        try {
            Field glide = Glide.class.getDeclaredField("glide");
            glide.setAccessible(true);
            glide.set(null, null);
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the drawer row with this id and lets the screen it opens load. */
    static Fragment drawer(MainActivity main, int idItem) {
        DuoMenuView menu = (DuoMenuView) ((DuoDrawerLayout) main.findViewById(R.id.drawer)).getMenuView();
        for (int i = 0; i < menu.getChildCount(); i++)
            if (menu.getChildAt(i) instanceof ListView) {
                ListView rows = (ListView) menu.getChildAt(i);
                for (int j = 0; j < rows.getAdapter().getCount(); j++)
                    if (((DrawerItem) rows.getAdapter().getItem(j)).getIdItem() == idItem) {
                        shadowOf(rows).performItemClick(j);
                        shadowOf(Looper.getMainLooper()).idle();
                        return MainActivity.fragmentManager.findFragmentById(R.id.container);
                    }
            }
        throw new AssertionError("no drawer row " + idItem);
    }

    /** Waits for the list to hold n rows, lays them out and returns it. */
    static RecyclerView rows(View root, int id, int n) {
        RecyclerView list = root.findViewById(id);
        waitFor(() -> list.getAdapter().getItemCount() == n, n + " rows");
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    static View find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        return null;
    }

    static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void trackingListsCurrentOrdersAndOpensTheDetailsWithTheAgentsRoute() {
        MainActivity main = login("0590000001");
        // The floating menu's "تتبع الطلب" opens the current orders too.
        main.findViewById(R.id.activity_main_rfab).performClick();
        find(main.findViewById(R.id.activity_main_rfal), "تتبع الطلب").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainActivity.fragmentManager.findFragmentById(R.id.container) instanceof OrderTrakingFragment);

        Fragment tracking = drawer(main, MainActivity.order_traking);
        RecyclerView list = rows(tracking.getView(), R.id.order_traking_list, 5);
        assertEquals("طلبية رقم: 102", text(list, 3, R.id.namec));
        assertEquals("توصيل للمنزل", text(list, 3, R.id.without_delivery));
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderTrackingDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("id_Order"));

        OrderTrackingDetailsActivity details = Robolectric.buildActivity(OrderTrackingDetailsActivity.class, next).setup().get();
        MapView map = details.findViewById(R.id.mapView);
        waitFor(() -> map.getChildCount() == 2, "the agent's and the customer's markers");
        assertEquals("سوبرماركت الأمل", ((TextView) details.findViewById(R.id.name_maket)).getText().toString());
        assertEquals("خالد المندوب", ((TextView) details.findViewById(R.id.namec)).getText().toString());
        assertEquals("توصيل للمنزل", ((TextView) details.findViewById(R.id.without_delivery)).getText().toString());
        assertEquals(View.VISIBLE, details.findViewById(R.id.lay_delv).getVisibility());
        ListView items = details.findViewById(R.id.order_details);
        assertEquals(2, items.getAdapter().getCount());
        View line = items.getAdapter().getView(0, null, items);
        assertTrue(((TextView) line.findViewById(R.id.quntity)).getText().toString().startsWith("3 x "));
        // The route joins the agent (31.9045, 35.2040) and the customer (31.9038, 35.2034).
        GoogleMap[] shown = new GoogleMap[1];
        map.getMapAsync(m -> shown[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        List<?> routes = (List<?>) field(shown[0], "polylines");
        List<LatLng> points = ((PolylineOptions) routes.get(0)).getPoints();
        assertEquals(31.9045, points.get(0).latitude, 1e-9);
        assertEquals(35.2034, points.get(1).longitude, 1e-9);
        map.getChildAt(0).performClick();
        assertTrue(find(map, "0590000003") != null);

        // Rating the market posts a review.
        details.findViewById(R.id.ratlin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog review = ShadowDialog.getLatestDialog();
        ((RatingBar) review.findViewById(R.id.ratingBar3)).setRating(4);
        review.findViewById(R.id.sendreat).performClick();
        waitFor(() -> !review.isShowing(), "the review to be accepted");
        assertEquals(App.getInstance().getString(R.string.sent_success), ShadowToast.getTextOfLatestToast());
    }

    /** Another party's call to the server; returns its reply. */
    static String post(String name, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://shop.example/Api/" + name).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(UTF_8));
        return new String(c.getInputStream().readAllBytes(), UTF_8);
    }

    static void delete(RecyclerView list, int row, int button) {
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    }

    @Test
    public void cancellingAFutureOrderRemovesItOnlyWhenTheServerAgrees() throws Exception {
        post("add_order", "token=customer-token&market_id=2&date=2099-11-30%2010:00&items="
                + URLEncoder.encode("[{\"product_id\":\"1\",\"quantity\":\"1\"}]", UTF_8));
        MainActivity main = login("0590000001");
        Fragment future = drawer(main, MainActivity.FuturesOrders);
        RecyclerView list = rows(future.getView(), R.id.notfi_list, 2);
        assertEquals("2099-12-31 10:00", text(list, 1, R.id.date));
        assertEquals("استلام من المتجر", text(list, 1, R.id.without_delivery));
        assertEquals("توصيل للمنزل", text(list, 0, R.id.without_delivery));

        // It asks first: declining sends nothing.
        delete(list, 1, DialogInterface.BUTTON_NEGATIVE);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.getFragmentManager().findFragmentByTag("dfdf"));
        // The market has confirmed order 106 meanwhile: the server refuses and the row stays.
        assertTrue(post("market_confirm_order", "token=market-token&order_id=106").contains("\"status\":true"));
        delete(list, 1, DialogInterface.BUTTON_POSITIVE);
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> main.getFragmentManager().findFragmentByTag("dfdf") == null, "the refusal");
        assertEquals(2, list.getAdapter().getItemCount());
        // The new one is still cancellable.
        delete(list, 0, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> list.getAdapter().getItemCount() == 1, "the cancelled row to go");
        assertEquals("طلبية رقم: 106", text(rows(future.getView(), R.id.notfi_list, 1), 0, R.id.namec));
    }

    @Test
    public void previousOrdersOpenTheirDetails() {
        MainActivity main = login("0590000001");
        Fragment previous = drawer(main, MainActivity.Preorders);
        assertTrue(previous instanceof PerOrder);
        RecyclerView list = rows(previous.getView(), R.id.notfi_list, 2);
        assertEquals("طلبية رقم: 105", text(list, 0, R.id.namec));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderTrackingDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("104", next.getStringExtra("id_Order"));
    }

    @Test
    public void notificationsOpenTheOrderTheyAreAbout() {
        MainActivity main = login("0590000001");
        assertTrue(drawer(main, MainActivity.notifications) instanceof Nofication_View);
        MainActivity fromIntent = Robolectric.buildActivity(MainActivity.class,
                new Intent(main, MainActivity.class).putExtra("type", "notfiy")).setup().get();
        Fragment notifications = MainActivity.fragmentManager.findFragmentById(R.id.container);
        assertTrue(notifications instanceof Nofication_View);
        RecyclerView list = rows(notifications.getView(), R.id.notfi_list, 2);
        assertEquals("تم تأكيد طلبيتك", text(list, 0, R.id.title));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertNull(shadowOf(fromIntent).getNextStartedActivity());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(fromIntent).getNextStartedActivity();
        assertEquals(OrderTrackingDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("id_Order"));
    }

    @Test
    public void redeemingPointsLowersThemAndTooFewAreRefused() {
        MainActivity main = login("0590000001");
        TextView pints = main.findViewById(R.id.pints);
        assertEquals("150  نقطة  ", pints.getText().toString());
        pints.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment prizes = MainActivity.fragmentManager.findFragmentById(R.id.container);
        RecyclerView list = rows(prizes.getView(), R.id.order_traking_list, 3);
        assertEquals("قسيمة شراء 20 ₪", text(list, 1, R.id.name));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> pints.getText().toString().equals("50  نقطة  "), "the points after redeeming");
        assertEquals("50", Utility.getGenericStringFromPref(main, "user_points", "0"));

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        waitFor(() -> "رصيد نقاطك لا يكفي لهذه الجائزة".equals(ShadowToast.getTextOfLatestToast()), "the refusal");
        assertEquals("50  نقطة  ", pints.getText().toString());
    }
}
