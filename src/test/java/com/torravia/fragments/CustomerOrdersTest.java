/*
 * Tests the customer's order screens. The current-orders list opens a details screen, which shows
 * the market, the agent, the order items, the route polyline, the agent's mobile on a marker tap
 * and a review dialog, plus an error for an unknown order. The details screen is also tested with
 * no stored location and with an agent who has sent no position. The other tests cover cancelling
 * future orders, previous orders, notifications that open their order, and redeeming points. Some
 * server state is set up directly with post rather than through the screens.
 */
package com.torravia.fragments;

import static com.torravia.TestSupport.click;
import static com.torravia.TestSupport.current;
import static com.torravia.TestSupport.customerWithoutAPlace;
import static com.torravia.TestSupport.drawer;
import static com.torravia.TestSupport.field;
import static com.torravia.TestSupport.find;
import static com.torravia.TestSupport.fresh;
import static com.torravia.TestSupport.settle;
import static com.torravia.TestSupport.login;
import static com.torravia.TestSupport.post;
import static com.torravia.TestSupport.rows;
import static com.torravia.TestSupport.tap;
import static com.torravia.TestSupport.text;
import static com.torravia.TestSupport.waitFor;
import static com.torravia.TestSupport.waitToast;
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
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.torravia.App;
import com.torravia.R;
import com.torravia.activities.MainActivity;
import com.torravia.activities.OrderTrackingDetailsActivity;
import com.torravia.utils.Utility;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomerOrdersTest {

    @Before
    public void setUp() {
        fresh();
    }

    @After
    public void tearDown() {
        settle();
    }

    @Test
    public void trackingListsCurrentOrdersAndOpensTheDetailsWithTheAgentsRoute() {
        MainActivity main = login("0590000001");
        // The floating menu's "تتبع الطلب" opens the current orders too.
        main.findViewById(R.id.activity_main_rfab).performClick();
        tap(main.findViewById(R.id.activity_main_rfal), "تتبع الطلب");
        assertTrue(current() instanceof OrderTrakingFragment);

        // The drawer opens the same fragment again, which gives the test a reference to it.
        Fragment tracking = drawer(main, MainActivity.order_traking);
        // rows waits for five current orders. Row 2 is order 103, delivered to the home.
        RecyclerView list = rows(tracking.getView(), R.id.order_traking_list, 5);
        assertEquals("طلبية رقم: 103", text(list, 2, R.id.namec));
        assertEquals("توصيل للمنزل", text(list, 2, R.id.without_delivery));
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderTrackingDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The clicked row passes its order id in the "id_Order" extra.
        assertEquals("103", next.getStringExtra("id_Order"));

        OrderTrackingDetailsActivity details = Robolectric.buildActivity(OrderTrackingDetailsActivity.class, next).setup().get();
        MapView map = details.findViewById(R.id.mapView);
        // The map holds two child views once both markers are drawn, and the details text is read
        // after that.
        waitFor(() -> map.getChildCount() == 2, "the agent's and the customer's markers");
        View screen = details.getWindow().getDecorView();
        assertEquals("سوبرماركت الأمل", text(screen, R.id.name_maket));
        assertEquals("خالد المندوب", text(screen, R.id.namec));
        assertEquals("توصيل للمنزل", text(screen, R.id.without_delivery));
        // On the way: the agent's panel with the map shows.
        assertEquals(View.VISIBLE, details.findViewById(R.id.progress).getVisibility());
        ListView items = details.findViewById(R.id.order_details);
        // Order 103 has one item line, and its quantity text starts with "4 x ".
        assertEquals(1, items.getAdapter().getCount());
        View line = items.getAdapter().getView(0, null, items);
        assertTrue(text(line, R.id.quntity).startsWith("4 x "));
        // The route joins the agent (31.9045, 35.2040) and the customer (31.9038, 35.2034).
        GoogleMap[] shown = new GoogleMap[1];
        map.getMapAsync(m -> shown[0] = m);
        // Idling runs the queued map callback, so shown[0] is set before the private polylines
        // list is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<?> routes = (List<?>) field(shown[0], "polylines");
        List<LatLng> points = ((PolylineOptions) routes.get(0)).getPoints();
        // The first point carries the agent's latitude and the second the customer's longitude,
        // the coordinates given in the route comment above.
        assertEquals(31.9045, points.get(0).latitude, 1e-9);
        assertEquals(35.2034, points.get(1).longitude, 1e-9);
        // Clicking the first marker view shows the agent's mobile inside the map.
        map.getChildAt(0).performClick();
        assertTrue(find(map, "0590000003") != null);

        // Rating the market posts a review.
        click(details.findViewById(R.id.ratlin));
        Dialog review = ShadowDialog.getLatestDialog();
        ((RatingBar) review.findViewById(R.id.ratingBar3)).setRating(4);
        // A 4-star review is sent. The dialog closing marks acceptance, and then the success toast
        // is read.
        review.findViewById(R.id.sendreat).performClick();
        waitFor(() -> !review.isShowing(), "the review to be accepted");
        assertEquals(App.getInstance().getString(R.string.sent_success), ShadowToast.getTextOfLatestToast());

        // An order the server does not know (a status false reply without data) shows an error.
        Robolectric.buildActivity(OrderTrackingDetailsActivity.class, new Intent(next).putExtra("id_Order", "999")).setup();
        // Only the error toast is checked here; the built activity is not kept.
        waitToast(App.getInstance().getString(R.string.some_error));
    }

    @Test
    public void detailsWithoutAStoredLocationOrAnAgentsPosition() throws Exception {
        // A customer who has saved no location: the route ends at the order's own place.
        customerWithoutAPlace();
        MainActivity main = login("0590000001");
        // The "none" default proves the lat key exists but holds an empty value, rather than being
        // absent.
        assertEquals("", Utility.getGenericStringFromPref(main, "lat", "none"));
        Intent intent = new Intent(main, OrderTrackingDetailsActivity.class).putExtra("id_Order", "103");
        MapView map = Robolectric.buildActivity(OrderTrackingDetailsActivity.class, intent).setup().get().findViewById(R.id.mapView);
        waitFor(() -> map.getChildCount() == 2, "the agent's and the customer's markers");
        GoogleMap[] shown = new GoogleMap[1];
        map.getMapAsync(m -> shown[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        List<LatLng> points = ((PolylineOptions) ((List<?>) field(shown[0], "polylines")).get(0)).getPoints();
        // With no stored location, the second route point takes the order's own latitude, 31.9038.
        assertEquals(31.9038, points.get(1).latitude, 1e-9);

        // A newly registered agent has sent no position yet: the details show without the route.
        post("create_delivery_account", "mobile=0590000077&password=123456&firstName=" + URLEncoder.encode("سعيد المندوب", UTF_8));
        JSONArray free = new JSONObject(post("get_available_deliveries", "token=market-token&order_id=101")).getJSONArray("deliveries");
        String agent = "";
        for (int i = 0; i < free.length(); i++)
            if (free.getJSONObject(i).getString("mobile").equals("0590000077")) agent = free.getJSONObject(i).getString("id");
        assertTrue(post("assign_delivery", "token=market-token&order_id=101&delivery_id=" + agent).contains("\"status\":true"));
        OrderTrackingDetailsActivity waiting = Robolectric.buildActivity(OrderTrackingDetailsActivity.class, new Intent(intent).putExtra("id_Order", "101")).setup().get();
        // With no agent position the error toast appears, but the agent's name still fills the
        // panel.
        waitToast(App.getInstance().getString(R.string.some_error));
        assertEquals("سعيد المندوب", text(waiting.getWindow().getDecorView(), R.id.namec));
    }

    /**
     * Clicks the delete button on the given row, then the given button on the confirmation alert.
     * The row must already be laid out, or findViewHolderForAdapterPosition returns null.
     */
    static void delete(RecyclerView list, int row, int button) {
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    }

    @Test
    public void cancellingAFutureOrderRemovesItOnlyWhenTheServerAgrees() throws Exception {
        // An order for market 2 is added on the server before login, so the future list shows it
        // next to the seed order.
        post("add_order", "token=customer-token&market_id=2&date=2099-11-30%2010:00&items="
                + URLEncoder.encode("[{\"product_id\":\"1\",\"quantity\":\"1\"}]", UTF_8));
        MainActivity main = login("0590000001");
        Fragment future = drawer(main, MainActivity.FuturesOrders);
        RecyclerView list = rows(future.getView(), R.id.notfi_list, 2);
        // Row 1 is the seed order 106, dated 2099-12-31 for pickup. Row 0 is the newly added order
        // with home delivery.
        assertEquals("2099-12-31 10:00", text(list, 1, R.id.date));
        assertEquals("استلام من المتجر", text(list, 1, R.id.without_delivery));
        assertEquals("توصيل للمنزل", text(list, 0, R.id.without_delivery));

        // It asks first: declining sends nothing.
        delete(list, 1, DialogInterface.BUTTON_NEGATIVE);
        shadowOf(Looper.getMainLooper()).idle();
        // The "dfdf" tag is looked up through the platform fragment manager, not the support one.
        assertNull(main.getFragmentManager().findFragmentByTag("dfdf"));
        // The market has confirmed order 106 meanwhile: the server refuses and the row stays.
        assertTrue(post("market_confirm_order", "token=market-token&order_id=106").contains("\"status\":true"));
        delete(list, 1, DialogInterface.BUTTON_POSITIVE);
        shadowOf(Looper.getMainLooper()).idle();
        // The test waits for the "dfdf" fragment to go, which marks the refusal as handled, and
        // both rows remain.
        waitFor(() -> main.getFragmentManager().findFragmentByTag("dfdf") == null, "the refusal");
        assertEquals(2, list.getAdapter().getItemCount());
        // The new one is still cancellable.
        delete(list, 0, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> list.getAdapter().getItemCount() == 1, "the cancelled row to go");
        // rows is read again for one row, and that row is order 106.
        assertEquals("طلبية رقم: 106", text(rows(future.getView(), R.id.notfi_list, 1), 0, R.id.namec));
    }

    @Test
    public void previousOrdersOpenTheirDetails() {
        MainActivity main = login("0590000001");
        Fragment previous = drawer(main, MainActivity.Preorders);
        // The previous-orders item opens PerOrder. Row 0 is order 105, and row 1 opens order 104.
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
        // Starting main with type "notfiy" opens the notifications fragment directly.
        MainActivity fromIntent = Robolectric.buildActivity(MainActivity.class,
                new Intent(main, MainActivity.class).putExtra("type", "notfiy")).setup().get();
        Fragment notifications = current();
        assertTrue(notifications instanceof Nofication_View);
        RecyclerView list = rows(notifications.getView(), R.id.notfi_list, 2);
        assertEquals("تم تأكيد طلبيتك", text(list, 0, R.id.title));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Row 1 starts nothing, while row 0 opens the order it refers to, 102.
        assertNull(shadowOf(fromIntent).getNextStartedActivity());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(fromIntent).getNextStartedActivity();
        assertEquals(OrderTrackingDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("id_Order"));

        // Opened with extras but no "type" (as from a link): the customer's home.
        Robolectric.buildActivity(MainActivity.class, new Intent(main, MainActivity.class).putExtra("order_id", "102")).setup();
        assertTrue(current() instanceof MarketsMapFragment);
    }

    @Test
    public void redeemingPointsLowersThemAndTooFewAreRefused() {
        MainActivity main = login("0590000001");
        TextView pints = main.findViewById(R.id.pints);
        // The label shows the point count followed by a word and padding spaces. It reads 150
        // before redeeming and 50 after the row-1 prize, so that prize costs 100.
        assertEquals("150  نقطة  ", pints.getText().toString());
        click(pints);
        Fragment prizes = current();
        RecyclerView list = rows(prizes.getView(), R.id.order_traking_list, 3);
        assertEquals("قسيمة شراء 20 ₪", text(list, 1, R.id.name));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> pints.getText().toString().equals("50  نقطة  "), "the points after redeeming");
        // The generic store's user_points matches the label after redeeming.
        assertEquals("50", Utility.getGenericStringFromPref(main, "user_points", "0"));

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The row-2 prize costs more than the 50 points left, so the server refuses it and the
        // label stays the same.
        waitToast("رصيد نقاطك لا يكفي لهذه الجائزة");
        assertEquals("50  نقطة  ", pints.getText().toString());
    }
}
