/*
 * Tests the delivery agent's order screens against the local API server, reset by fresh() before
 * each test and drained by settle() after. The main test has the market assign an order through a
 * direct post, logs in as the agent, and checks the list and the detail screen. It then uses act
 * to accept, reject and mark delivered one row each, and finally logs in as the customer and as
 * the market to check the notifications those steps left. The other tests cover an order whose
 * customer has no saved place, and an action taken with no network.
 */
package com.torravia.activities;

import static com.torravia.TestSupport.alert;
import static com.torravia.TestSupport.click;
import static com.torravia.TestSupport.current;
import static com.torravia.TestSupport.drawer;
import static com.torravia.TestSupport.fresh;
import static com.torravia.TestSupport.settle;
import static com.torravia.TestSupport.login;
import static com.torravia.TestSupport.orderWithoutAPlace;
import static com.torravia.TestSupport.post;
import static com.torravia.TestSupport.rows;
import static com.torravia.TestSupport.text;
import static com.torravia.TestSupport.waitFor;
import static com.torravia.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.MapView;
import com.torravia.R;
import com.torravia.fragments.OrderTrakingFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class DeliveryOrdersTest {

    @Before
    public void setUp() {
        fresh();
    }

    @After
    public void tearDown() {
        settle();
    }

    /** Opens row n of the agent's orders and does one action there; returns the server's message. */
    static String act(MainActivity main, int row, int button) {
        // The list shown is not reloaded between calls, so each call still finds the three rows
        // loaded at first. Row positions therefore stay fixed even after an order has been
        // rejected or delivered. rows() lays the list out so the view holder at that position
        // exists.
        rows(current().getView(), R.id.order_traking_list, 3)
                .findViewHolderForAdapterPosition(row).itemView.performClick();
        // The click only records the intent; the details activity is built here from it.
        Intent next = shadowOf(main).getNextStartedActivity();
        OrderTrackingDetailsDeliveryActivity details = Robolectric.buildActivity(OrderTrackingDetailsDeliveryActivity.class, next).setup().get();
        // A filled market name means the order's details reply has been applied.
        waitFor(() -> text(details.getWindow().getDecorView(), R.id.name_maket).length() > 0, "the order details");
        // Clearing old toasts makes the wait below see only the toast this action raises.
        ShadowToast.reset();
        click(details.findViewById(button));
        // Rejecting first asks for confirmation in an alert; its positive button confirms.
        if (button == R.id.cancel) {
            assertEquals("هل انت متأكد من رفض الطلبية ", alert());
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null, "the server's message");
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void agentSeesItsOrdersAndAcceptsRejectsAndFinishes() throws Exception {
        // The market hands order 101 (with notes) to the agent.
        assertTrue(post("assign_delivery", "token=market-token&order_id=101&delivery_id=3").contains("\"status\":true"));

        // The seed agent's account; login() waits for MainActivity and returns it built.
        MainActivity main = login("0590000003");
        // The first screen after login already lists the agent's three orders, with order 103
        // first.
        RecyclerView list = rows(current().getView(), R.id.order_traking_list, 3);
        assertEquals("طلبية رقم: 103", text(list, 0, R.id.namec));
        Fragment fromDrawer = drawer(main, MainActivity.order_traking);
        assertTrue(fromDrawer instanceof OrderTrakingFragment);
        // Row 2 of the list opened from the drawer is order 101, the one just assigned.
        rows(fromDrawer.getView(), R.id.order_traking_list, 3).findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("101", next.getStringExtra("id_Order"));

        OrderTrackingDetailsDeliveryActivity details = Robolectric.buildActivity(OrderTrackingDetailsDeliveryActivity.class, next).setup().get();
        MapView map = details.findViewById(R.id.mapView);
        // The details screen adds two children to the map once both places are known.
        waitFor(() -> map.getChildCount() == 2, "the market's and the customer's markers");
        assertEquals("أحمد الزبون", text(details.getWindow().getDecorView(), R.id.namec));
        assertEquals("رام الله - شارع الإرسال", text(details.getWindow().getDecorView(), R.id.adress_user));
        assertEquals("سوبرماركت الأمل", text(details.getWindow().getDecorView(), R.id.name_maket));
        assertEquals("رام الله - دوار المنارة", text(details.getWindow().getDecorView(), R.id.adress_market));
        assertEquals("الرجاء الاتصال قبل الوصول", text(details.getWindow().getDecorView(), R.id.notes));
        // The distance between the market and the customer, shown with one decimal and a trailing
        // space.
        assertEquals("0.2 كيلو متر ", text(details.getWindow().getDecorView(), R.id.distans));
        assertEquals(2, ((ListView) details.findViewById(R.id.order_details)).getAdapter().getCount());

        // Rows are acted on from last to first: accept on row 2, reject on row 1, delivered on row
        // 0.
        assertEquals("تم قبول الطلبية", act(main, 2, R.id.ok));
        assertEquals("تم رفض الطلبية", act(main, 1, R.id.cancel));
        assertEquals("تم توصيل الطلبية", act(main, 0, R.id.delverd));
        // Reopening the list from the drawer loads it again; after one reject and one delivery,
        // only one of the three orders remains.
        rows(drawer(main, MainActivity.order_traking).getView(), R.id.order_traking_list, 1);

        // The customer and the market see each step.
        RecyclerView customer = rows(drawer(login("0590000001"), MainActivity.notifications).getView(), R.id.notfi_list, 5);
        // Notifications come newest first, so the delivery notice sits above the acceptance.
        assertEquals("تم توصيل طلبيتك", text(customer, 0, R.id.title));
        assertEquals("طلبيتك في الطريق", text(customer, 1, R.id.title));
        // The market gets one notice for each of the agent's three steps, newest first.
        RecyclerView market = rows(drawer(login("0590000002"), MainActivity.notifications).getView(), R.id.notfi_list, 4);
        assertEquals("تم التوصيل", text(market, 0, R.id.title));
        assertEquals("رفض المندوب", text(market, 1, R.id.title));
        assertEquals("قبول المندوب", text(market, 2, R.id.title));
    }

    @Test
    public void anOrderWithoutAPlaceShowsItsDetailsWithoutTheRoute() throws Exception {
        // A customer who has saved no location orders for delivery; the market hands it to the agent.
        String order = orderWithoutAPlace();
        assertTrue(post("assign_delivery", "token=market-token&order_id=" + order + "&delivery_id=3").contains("\"status\":true"));

        MainActivity main = login("0590000003");
        // Built straight from an intent holding the new order's id, without going through the
        // list.
        OrderTrackingDetailsDeliveryActivity details = Robolectric.buildActivity(OrderTrackingDetailsDeliveryActivity.class,
                new Intent(main, OrderTrackingDetailsDeliveryActivity.class).putExtra("id_Order", order)).setup().get();
        // With no place saved for the customer, the screen raises the error toast but still shows
        // the customer's name, and it adds nothing to the map.
        waitToast(details.getString(R.string.some_error));
        assertEquals("أحمد الزبون", text(details.getWindow().getDecorView(), R.id.namec));
        assertEquals(0, ((MapView) details.findViewById(R.id.mapView)).getChildCount());
    }

    @Test
    public void offlineActionShowsNoInternet() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        OrderTrackingDetailsDeliveryActivity details = Robolectric.buildActivity(OrderTrackingDetailsDeliveryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderTrackingDetailsDeliveryActivity.class).putExtra("id_Order", "102")).setup().get();
        click(details.findViewById(R.id.ok));
        // One for loading the order, one for the action.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        // The newest alert is the action's no-internet message.
        assertEquals(details.getString(R.string.no_internet), alert());
    }
}
