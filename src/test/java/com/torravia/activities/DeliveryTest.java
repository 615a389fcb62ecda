/*
 * Tests the delivery agent's account flows against the local API server and its seed accounts. It
 * covers registering as an agent from the login screen and logging in with the details handed
 * back, switching availability from the toolbar and from the profile, sending GPS positions once
 * GPS is on, and showing and saving the agent's profile. Robolectric only records the activities
 * and services the app starts, so each test builds them from those intents and feeds results back
 * with receiveResult. In this way each test plays the system's part between screens.
 */
package com.torravia.activities;

import static com.torravia.TestSupport.alert;
import static com.torravia.TestSupport.click;
import static com.torravia.TestSupport.drawer;
import static com.torravia.TestSupport.fresh;
import static com.torravia.TestSupport.settle;
import static com.torravia.TestSupport.login;
import static com.torravia.TestSupport.png;
import static com.torravia.TestSupport.text;
import static com.torravia.TestSupport.type;
import static com.torravia.TestSupport.waitFor;
import static com.torravia.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.android.gms.maps.MapView;
import com.torravia.R;
import com.torravia.fragments.ProfileDeliveryFragment;
import com.torravia.utils.LocationService;
import com.torravia.utils.Utility;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeliveryTest {

    @Before
    public void setUp() {
        fresh();
    }

    @After
    public void tearDown() {
        settle();
    }

    @Test
    public void registerAsDeliveryThenLogIn() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // Registration is started for result, so the login screen can take back the new account's
        // details.
        login.findViewById(R.id.reg_delivery).performClick();
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        RegDeliveryActivity reg = Robolectric.buildActivity(RegDeliveryActivity.class, started.intent).setup().get();
        Spinner country = reg.findViewById(R.id.contry), city = reg.findViewById(R.id.cityy);
        // Three entries: the placeholder at position 0 and the countries after it, so position 1
        // is the first country.
        waitFor(() -> country.getCount() == 3, "the countries");
        assertEquals("فلسطين", country.getItemAtPosition(1));
        country.setSelection(1);
        // Choosing a country loads its cities: four entries, with a placeholder at 0.
        waitFor(() -> city.getCount() == 4, "the cities of the country");
        city.setSelection(2);
        View form = reg.getWindow().getDecorView();
        type(form, R.id.fullname, "ماهر المندوب");
        type(form, R.id.mobile, "0590000099");
        type(form, R.id.adress, "البيرة");
        type(form, R.id.PassUser, "654321");
        // The confirm field differs by one digit, so the first failure is the password check.
        // After that is fixed, the next failure is the missing ID number, which shows the order of
        // the checks.
        type(form, R.id.confirm_pass, "654320");
        click(reg.findViewById(R.id.RegUser));
        assertEquals(reg.getString(R.string.password_not_matching), alert());
        type(form, R.id.confirm_pass, "654321");
        click(reg.findViewById(R.id.RegUser));
        assertEquals(reg.getString(R.string.id_numer_enter), alert());

        type(form, R.id.idNum, "409999999");
        // Back to the country placeholder: the cities empty and register asks for the country.
        country.setSelection(0);
        waitFor(() -> city.getCount() == 1, "the cities to empty");
        click(reg.findViewById(R.id.RegUser));
        // With the country back on its placeholder, register stops at the country check.
        assertEquals("اختر الدولة", alert());
        country.setSelection(1);
        waitFor(() -> city.getCount() == 4, "the cities of the country");
        city.setSelection(2);
        // Tapping the photo starts a picker for result. The result is fed back with the URI of a
        // 40×40 PNG written to the cache directory.
        click(reg.findViewById(R.id.img_prfile));
        ShadowActivity.IntentForResult pick = shadowOf(reg).getNextStartedActivityForResult();
        shadowOf(reg).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png(reg, "me.png"))));
        ImageView photo = reg.findViewById(R.id.img_prfile);
        // Glide loads the picked file on its own threads, so the wait lasts until the view's
        // current drawable is Glide's bitmap drawable.
        waitFor(() -> photo.getDrawable() != null && photo.getDrawable().getCurrent() instanceof GlideBitmapDrawable, "the picked picture");
        click(reg.findViewById(R.id.RegUser));
        // After a successful registration the activity finishes itself.
        waitFor(reg::isFinishing, "the account");
        assertEquals("تم إنشاء حساب المندوب بنجاح، يمكنك تسجيل الدخول الآن", ShadowToast.getTextOfLatestToast());
        // The registration's result intent goes back to the login screen as the system would
        // deliver it; login then fills the mobile and password fields from it.
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(reg).getResultIntent());
        assertEquals("0590000099", text(login.getWindow().getDecorView(), R.id.mobile));
        assertEquals("654321", text(login.getWindow().getDecorView(), R.id.password));

        login.findViewById(R.id.login).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null, "the screen after login");
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // These prefs are saved on login. city_id "2" matches the city at spinner position 2
        // picked above, and the same pattern gives "3" for position 3 in the profile test.
        assertEquals("1", Utility.getStringFromPref(login, "is_admin"));
        assertEquals("2", Utility.getStringFromPref(login, "city_id"));
        assertEquals("409999999", Utility.getStringFromPref(login, "id_num"));
    }

    @Test
    public void availabilityFollowsTheServerFromToolbarAndProfile() {
        MainActivity main = login("0590000003");
        // The seed agent starts out available.
        assertTrue(main.switchForActionBar.isChecked());
        assertEquals(main.getString(R.string.available), main.state.getText().toString());
        // The toolbar switch sends the change to the server; the toast, the is_busy pref and the
        // label all change only after the reply.
        main.switchForActionBar.performClick();
        waitToast("أنت الآن غير متاح");
        assertEquals("1", Utility.getStringFromPref(main, "is_busy"));
        assertEquals(main.getString(R.string.unavailable), main.state.getText().toString());

        // A fresh MainActivity from the same intent shows unavailable, so the state outlives the
        // first activity.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup().get();
        assertFalse(again.switchForActionBar.isChecked());
        assertEquals(again.getString(R.string.unavailable), again.state.getText().toString());

        ProfileDeliveryFragment profile = (ProfileDeliveryFragment) drawer(again, MainActivity.prfileDelivery);
        SwitchCompat inProfile = profile.getView().findViewById(R.id.switchForActionBar);
        assertFalse(inProfile.isChecked());
        // The profile's own switch reverses the change: is_busy goes back to "0" and the profile's
        // label says available.
        inProfile.performClick();
        waitToast("أنت الآن متاح لاستلام الطلبيات");
        assertEquals("0", Utility.getStringFromPref(again, "is_busy"));
        assertEquals(again.getString(R.string.available), text(profile.getView(), R.id.sdsd));
    }

    @Test
    public void locationReachesTheServerOnceGpsIsOn() {
        // Fine location is granted, so with GPS off the only thing blocking the location service
        // is the GPS prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS is off, so login raises the gps_msg alert and starts no service.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity main = login("0590000003");
        assertEquals(main.getString(R.string.gps_msg), alert());
        assertNull(shadowOf(main).getNextStartedService());

        // The positive button opens the location settings for result.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        // GPS is turned on before the settings result comes back. The result is cancelled, as from
        // a settings screen, yet the app then starts LocationService, so it checks the provider
        // rather than the result code.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(LocationService.class.getName(), service.getComponent().getClassName());
        // The service is built and started by hand: flags 0, start id 1.
        Robolectric.buildService(LocationService.class, service).create().startCommand(0, 1);

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(32.2211);
        here.setLongitude(35.2544);
        here.setTime(System.currentTimeMillis());
        // The simulated fix goes to the service's listener, which posts the position.
        shadowOf(lm).simulateLocation(here);
        // The service logs the server's reply under the tag "response"; its update message means
        // the position was stored.
        waitFor(() -> ShadowLog.getLogsForTag("response").stream().anyMatch(l -> l.msg.contains("تم تحديث الموقع")),
                "the position on the server");

        login("0590000001");
        Intent details = new Intent(RuntimeEnvironment.getApplication(), OrderTrackingDetailsActivity.class).putExtra("id_Order", "103");
        OrderTrackingDetailsActivity customer = Robolectric.buildActivity(OrderTrackingDetailsActivity.class, details).setup().get();
        TextView distance = customer.findViewById(R.id.distans);
        waitFor(() -> distance.getText().length() > 0, "the order details");
        // The customer's view of order 103 now measures 35.6 km from the position just sent, and
        // the map gets its two markers.
        assertEquals("35.6 كيلو متر ", distance.getText().toString());
        MapView map = customer.findViewById(R.id.mapView);
        waitFor(() -> map.getChildCount() == 2, "the agent's and the customer's markers");
    }

    @Test
    public void deliveryProfileShowsAndSavesTheAccount() throws Exception {
        MainActivity main = login("0590000003");
        ProfileDeliveryFragment profile = (ProfileDeliveryFragment) drawer(main, MainActivity.prfileDelivery);
        View v = profile.getView();
        Spinner country = v.findViewById(R.id.contry), city = v.findViewById(R.id.cityy);
        // The profile selects the stored country and city once the city list has loaded: position
        // 2 of 4 entries.
        waitFor(() -> city.getCount() == 4 && city.getSelectedItemPosition() == 2, "the stored country and city");
        assertEquals("فلسطين", country.getSelectedItem());
        assertEquals("خالد المندوب", text(v, R.id.fullname));
        assertEquals("0590000003", text(v, R.id.mobile));
        assertEquals("401234567", text(v, R.id.idNum));
        assertEquals("البيرة - شارع القدس", text(v, R.id.adress));

        // PassUser holds the current password and confirm_pass the new one, since saving with
        // 123456 (the seed password) and 777777 stores 777777. A new password alone, or a wrong
        // current one, fails the same check.
        type(v, R.id.confirm_pass, "777777");
        click(v.findViewById(R.id.post_Reg));
        assertEquals(main.getString(R.string.chechpass), alert());
        type(v, R.id.PassUser, "000000");
        click(v.findViewById(R.id.post_Reg));
        assertEquals(main.getString(R.string.chechpass), alert());

        File picture = png(main, "picked.png");
        // The edit button asks for a picture with ACTION_GET_CONTENT; the result is fed back with
        // a file URI.
        click(v.findViewById(R.id.edit_image));
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Reading the image pref after picking but before saving shows that the save itself
        // changes it.
        String before = Utility.getStringFromPref(main, "image");

        city.setSelection(3);
        type(v, R.id.fullname, "خالد أبو علي");
        type(v, R.id.PassUser, "123456");
        type(v, R.id.confirm_pass, "777777");
        // Runs the looper so the city selection and the picked picture are handled before the
        // save. waitToast then runs the looper for the reply, so performClick is used here instead
        // of click.
        shadowOf(Looper.getMainLooper()).idle();
        v.findViewById(R.id.post_Reg).performClick();
        waitToast("تم تحديث بياناتك بنجاح");
        assertEquals("خالد أبو علي", Utility.getStringFromPref(main, "firstName"));
        assertEquals("3", Utility.getStringFromPref(main, "city_id"));
        // The new password is stored in the user prefs, not the ones read by getStringFromPref.
        assertEquals("777777", Utility.getGenericStringFromPrefUser(main, "password", ""));
        assertNotEquals(before, Utility.getStringFromPref(main, "image"));
    }
}
