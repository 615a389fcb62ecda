package com.torravia.activities;

import static com.torravia.TestSupport.login;
import static com.torravia.TestSupport.waitFor;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.MapView;
import com.torravia.R;
import com.torravia.fragments.OrderTrakingFragment;
import com.torravia.models.DrawerItem;

import apiserver.ApiServer;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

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
    public void server() throws Exception {
        ApiServer.start();
        ApiServer.reset();
        freshGlide();
    }

    /**
     * An earlier test may have left a Glide load of the same picture unfinished (its result was
     * posted to a main looper Robolectric has since reset); a new load would wait on it forever.
     * A new Glide has no such load.
     */
    static void freshGlide() throws Exception {
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    /** Taps the drawer row with this id; returns the screen it opens. */
    static Fragment drawer(MainActivity main, int idItem) {
        ListView rows = LoginActivityTest.drawerRows(main);
        for (int j = 0; j < rows.getAdapter().getCount(); j++)
            if (((DrawerItem) rows.getAdapter().getItem(j)).getIdItem() == idItem) shadowOf(rows).performItemClick(j);
        shadowOf(Looper.getMainLooper()).idle();
        return MainActivity.fragmentManager.findFragmentById(R.id.container);
    }

    /** Waits for the list to hold n rows and lays them out. */
    static RecyclerView rows(Fragment screen, int id, int n) {
        RecyclerView list = screen.getView().findViewById(id);
        waitFor(() -> list.getAdapter().getItemCount() == n, n + " rows");
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens row n of the agent's orders and does one action there; returns the server's message. */
    static String act(MainActivity main, int row, int button) {
        rows(MainActivity.fragmentManager.findFragmentById(R.id.container), R.id.order_traking_list, 3)
                .findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        OrderTrackingDetailsDeliveryActivity details = Robolectric.buildActivity(OrderTrackingDetailsDeliveryActivity.class, next).setup().get();
        waitFor(() -> text(details.getWindow().getDecorView(), R.id.name_maket).length() > 0, "the order details");
        ShadowToast.reset();
        details.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        if (button == R.id.cancel) {
            assertEquals("هل انت متأكد من رفض الطلبية ", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString());
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null, "the server's message");
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void agentSeesItsOrdersAndAcceptsRejectsAndFinishes() throws Exception {
        // The market hands order 101 (with notes) to the agent.
        HttpURLConnection c = (HttpURLConnection) new URL("https://shop.example/Api/assign_delivery").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write("token=market-token&order_id=101&delivery_id=3".getBytes(UTF_8));
        assertTrue(new String(c.getInputStream().readAllBytes(), UTF_8).contains("\"status\":true"));

        MainActivity main = login("0590000003");
        RecyclerView list = rows(MainActivity.fragmentManager.findFragmentById(R.id.container), R.id.order_traking_list, 3);
        assertEquals("طلبية رقم: 103", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.namec));
        Fragment fromDrawer = drawer(main, MainActivity.order_traking);
        assertTrue(fromDrawer instanceof OrderTrakingFragment);
        rows(fromDrawer, R.id.order_traking_list, 3).findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("101", next.getStringExtra("id_Order"));

        OrderTrackingDetailsDeliveryActivity details = Robolectric.buildActivity(OrderTrackingDetailsDeliveryActivity.class, next).setup().get();
        MapView map = details.findViewById(R.id.mapView);
        waitFor(() -> map.getChildCount() == 2, "the market's and the customer's markers");
        assertEquals("أحمد الزبون", text(details.getWindow().getDecorView(), R.id.namec));
        assertEquals("رام الله - شارع الإرسال", text(details.getWindow().getDecorView(), R.id.adress_user));
        assertEquals("سوبرماركت الأمل", text(details.getWindow().getDecorView(), R.id.name_maket));
        assertEquals("رام الله - دوار المنارة", text(details.getWindow().getDecorView(), R.id.adress_market));
        assertEquals("الرجاء الاتصال قبل الوصول", text(details.getWindow().getDecorView(), R.id.notes));
        assertEquals("0.2 كيلو متر ", text(details.getWindow().getDecorView(), R.id.distans));
        assertEquals(2, ((ListView) details.findViewById(R.id.order_details)).getAdapter().getCount());

        assertEquals("تم قبول الطلبية", act(main, 2, R.id.ok));
        assertEquals("تم رفض الطلبية", act(main, 1, R.id.cancel));
        assertEquals("تم توصيل الطلبية", act(main, 0, R.id.delverd));
        rows(drawer(main, MainActivity.order_traking), R.id.order_traking_list, 1);

        // The customer and the market see each step.
        RecyclerView customer = rows(drawer(login("0590000001"), MainActivity.notifications), R.id.notfi_list, 5);
        assertEquals("تم توصيل طلبيتك", text(customer.findViewHolderForAdapterPosition(0).itemView, R.id.title));
        assertEquals("طلبيتك في الطريق", text(customer.findViewHolderForAdapterPosition(1).itemView, R.id.title));
        RecyclerView market = rows(drawer(login("0590000002"), MainActivity.notifications), R.id.notfi_list, 4);
        assertEquals("تم التوصيل", text(market.findViewHolderForAdapterPosition(0).itemView, R.id.title));
        assertEquals("رفض المندوب", text(market.findViewHolderForAdapterPosition(1).itemView, R.id.title));
        assertEquals("قبول المندوب", text(market.findViewHolderForAdapterPosition(2).itemView, R.id.title));
    }

    @Test
    public void offlineActionShowsNoInternet() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        OrderTrackingDetailsDeliveryActivity details = Robolectric.buildActivity(OrderTrackingDetailsDeliveryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderTrackingDetailsDeliveryActivity.class).putExtra("id_Order", "102")).setup().get();
        details.findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One for loading the order, one for the action.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertEquals(details.getString(R.string.no_internet), ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString());
    }
}
