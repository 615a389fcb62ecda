/*
 * Tests the customer's account screens. The profile form is checked for its refusal order, then
 * for saving the name, registration number, city, map spot and a picked picture. The about, FAQ,
 * share and contact pages are covered next. The forgot-password dialog is tried with an unknown
 * and a known mobile. Last, a guest who skips login picks a country, sees its markets on the map
 * and gets a login prompt from every login-only entry, whose positive button opens login.
 */
package com.torravia.fragments;

import static com.torravia.TestSupport.alert;
import static com.torravia.TestSupport.click;
import static com.torravia.TestSupport.current;
import static com.torravia.TestSupport.drawer;
import static com.torravia.TestSupport.field;
import static com.torravia.TestSupport.find;
import static com.torravia.TestSupport.fresh;
import static com.torravia.TestSupport.settle;
import static com.torravia.TestSupport.login;
import static com.torravia.TestSupport.png;
import static com.torravia.TestSupport.rows;
import static com.torravia.TestSupport.text;
import static com.torravia.TestSupport.touch;
import static com.torravia.TestSupport.type;
import static com.torravia.TestSupport.waitFor;
import static com.torravia.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.torravia.App;
import com.torravia.R;
import com.torravia.activities.LoginActivity;
import com.torravia.activities.MainActivity;
import com.torravia.activities.WebViewActivity;
import com.torravia.utils.Utility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CustomerAccountTest {

    @Before
    public void setUp() {
        fresh();
    }

    @After
    public void tearDown() {
        settle();
    }

    @Test
    public void profileSavesItsFieldsPlaceAndPictureAndRefusesBadInput() throws Exception {
        // Both location permissions are granted before the profile with its map opens.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = login("0590000001");
        // An account with no stored location opens its profile with an empty map.
        Utility.addGenericToPref(main, "lat", "");
        // lng is cleared as well. The later check compares the saved lng against the seed 35.2034
        // to show the map touch changed it.
        Utility.addGenericToPref(main, "lng", "");
        Fragment profile = drawer(main, MainActivity.prfile);
        View view = profile.getView();
        Spinner country = view.findViewById(R.id.contry), city = view.findViewById(R.id.cityy);
        // The spinners fill asynchronously, so the test waits for 3 countries and 4 cities before
        // reading the seed selections.
        waitFor(() -> country.getAdapter() != null && country.getAdapter().getCount() == 3 && city.getAdapter().getCount() == 4, "the countries");
        assertEquals("فلسطين", country.getSelectedItem());
        assertEquals("رام الله", city.getSelectedItem());
        assertEquals("أحمد الزبون", text(view, R.id.fullname));

        // The seed customer has no registration number: a missing field is refused.
        view.findViewById(R.id.post_Reg).performClick();
        // alert() returns the latest alert's message. The missing registration number is refused
        // before either password rule is checked.
        assertEquals(main.getString(R.string.entrer_reg), alert());
        type(view, R.id.reg_num, "777");
        // A new password needs the current one.
        type(view, R.id.confirm_pass, "999999");
        // Idling runs queued main-looper work so the typed text is in place before the click.
        shadowOf(Looper.getMainLooper()).idle();
        view.findViewById(R.id.post_Reg).performClick();
        // A new password without the current one is refused.
        assertEquals(main.getString(R.string.chechpass), alert());
        type(view, R.id.confirm_pass, "");
        type(view, R.id.PassUser, "999999");
        shadowOf(Looper.getMainLooper()).idle();
        view.findViewById(R.id.post_Reg).performClick();
        // The current password without a new one gets the same refusal, so the two fields must be
        // filled together or left empty together.
        assertEquals(main.getString(R.string.chechpass), alert());

        // Both password fields are empty again, so the save that follows is not refused for them.
        type(view, R.id.PassUser, "");
        type(view, R.id.fullname, "أحمد سالم");
        // Spinner position 2 is saved as city_id "2".
        city.setSelection(2);
        View map = view.findViewById(R.id.map);
        // Touching 100 pixels right of the map's centre moves the chosen spot, so the saved lng no
        // longer equals the seed 35.2034.
        touch(map, map.getWidth() / 2f + 100, map.getHeight() / 2f);
        // A new picture from the album (the system picker hands back a file).
        File picked = png(main, "new.png");
        shadowOf(Looper.getMainLooper()).idle();
        view.findViewById(R.id.edit_image).performClick();
        // The edit button starts a GET_CONTENT request for a result. The intent's text serves as
        // the assertion message, so a mismatch shows what was started.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(pick.toString(), Intent.ACTION_GET_CONTENT, pick.getAction());
        // RESULT_OK comes back with a file Uri pointing at the written png, the way the album
        // would return it.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        shadowOf(Looper.getMainLooper()).idle();

        // The image URL is read before saving so the test can show the upload replaced it.
        String oldImage = Utility.getStringFromPref(main, "image");
        view.findViewById(R.id.post_Reg).performClick();
        // waitToast blocks until the success message appears, so the pref checks below read what
        // the reply stored.
        waitToast("تم تحديث بياناتك بنجاح");
        assertEquals("أحمد سالم", Utility.getStringFromPref(main, "firstName"));
        assertEquals("777", Utility.getStringFromPref(main, "reg_num"));
        assertEquals("2", Utility.getStringFromPref(main, "city_id"));
        assertNotEquals("35.2034", Utility.getGenericStringFromPref(main, "lng", ""));
        assertNotEquals(oldImage, Utility.getStringFromPref(main, "image"));
        // The new picture is still stored under the users upload path.
        assertTrue(Utility.getStringFromPref(main, "image").startsWith("https://shop.example/uploads/users/"));
    }

    @Test
    public void aboutFaqContactAndShare() {
        MainActivity main = login("0590000001");
        // find searches the about page's view tree for the about text.
        assertNotNull(find(drawer(main, MainActivity.about_app).getView(), main.getString(R.string.about_text)));

        ListView questions = drawer(main, MainActivity.about_Faq).getView().findViewById(R.id.questions_list);
        // The three questions load asynchronously. Row 1 starts a WebViewActivity intent carrying
        // a title extra.
        waitFor(() -> questions.getAdapter().getCount() == 3, "the questions");
        shadowOf(questions).performItemClick(1);
        Intent answer = shadowOf(main).getNextStartedActivity();
        assertEquals("كيف أتابع طلبيتي؟", answer.getStringExtra("title"));
        // Building the web screen from that intent checks that the answer body is loaded as data
        // with a base URL.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, answer).setup().get();
        assertTrue(shadowOf((WebView) web.findViewById(R.id.webView_wv)).getLastLoadDataWithBaseURL().data.contains("تتبع الطلبيات"));

        // The share item starts an ACTION_SEND intent whose text contains the app link.
        drawer(main, MainActivity.shareApp);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://app-link.example/app"));

        // Starting main with type "contact" makes the contact form the current fragment.
        MainActivity contact = Robolectric.buildActivity(MainActivity.class, new Intent(main, MainActivity.class).putExtra("type", "contact")).setup().get();
        View form = current().getView();
        EditText message = form.findViewById(R.id.message);
        form.findViewById(R.id.send).performClick();
        // An empty message is refused on the field before anything is sent.
        assertEquals(contact.getString(R.string.enter_fields), message.getError().toString());
        message.setText("متى تفتحون يوم الجمعة؟");
        form.findViewById(R.id.send).performClick();
        // The send is asynchronous. The message field clearing marks that it finished, and only
        // then is the toast read.
        waitFor(() -> message.getText().length() == 0, "the message to be sent");
        assertEquals("تم إرسال رسالتك بنجاح، سنتواصل معك قريباً", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgotPasswordAsksTheServerForAKnownMobile() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login.findViewById(R.id.forget_pass));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // On this small screen the dialog fits the screen and holds the whole form.
        View window = dialog.getWindow().getDecorView(), send = dialog.findViewById(R.id.send_btn);
        // getLocationInWindow fills at with x and y. The button's y plus its height must stay
        // within the window's height.
        int[] at = new int[2];
        send.getLocationInWindow(at);
        assertTrue(window.getHeight() <= login.getResources().getDisplayMetrics().heightPixels);
        assertTrue(at[1] + send.getHeight() <= window.getHeight());
        EditText mobile = dialog.findViewById(R.id.email_edit);
        dialog.findViewById(R.id.send_btn).performClick();
        // An empty mobile is refused on the field before any request is made.
        assertEquals(login.getString(R.string.enter_fields), mobile.getError().toString());

        mobile.setText("0591234567");
        // Idling lets the typed mobile settle before the next click.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.send_btn).performClick();
        // An unregistered mobile gets the server's toast, and the dialog stays open for another
        // try.
        waitToast("رقم الجوال غير مسجل لدينا");
        assertTrue(dialog.isShowing());

        mobile.setText("0590000001");
        dialog.findViewById(R.id.send_btn).performClick();
        // A known mobile closes the dialog, and then the success string resource is the latest
        // toast.
        waitFor(() -> !dialog.isShowing(), "the dialog to close");
        assertEquals(login.getString(R.string.mobile_sent_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGuestPicksACountrySeesItsMarketsAndIsAskedToLogIn() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // Skip shows the country sheet as a DialogFragment tagged "countries".
        click(login.findViewById(R.id.skip));
        Dialog sheet = ((DialogFragment) login.getSupportFragmentManager().findFragmentByTag("countries")).getDialog();
        // rows waits until the list holds 2 countries. Picking position 0 stores country_idSkip
        // "1" and starts main.
        RecyclerView countries = rows(sheet.findViewById(R.id.cats_list_view).getRootView(), R.id.cats_list_view, 2);
        countries.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", Utility.getStringFromPref(login, "country_idSkip"));

        // Main is built from the intent the login screen started, so it opens as a guest.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        MarketsMapFragment map = (MarketsMapFragment) current();
        GoogleMap[] shown = new GoogleMap[1];
        // The map arrives through getMapAsync, and its private markers map is polled until it
        // holds three entries.
        map.mMapView.getMapAsync(m -> shown[0] = m);
        waitFor(() -> shown[0] != null && ((Map<?, ?>) field(shown[0], "markers")).size() == 3, "the country's three markets on the map");

        // Every login-only item shows the login prompt.
        int[] loginOnly = {MainActivity.notifications, MainActivity.Preorders, MainActivity.FuturesOrders,
                MainActivity.order_traking, MainActivity.fav, MainActivity.prfile};
        // Each prompt is dismissed before the next item is opened, so alert() always reads a fresh
        // dialog.
        for (int item : loginOnly) {
            drawer(main, item);
            assertEquals(main.getString(R.string.login_required), alert());
            ShadowDialog.getLatestDialog().dismiss();
        }
        // The points view and the cart button also ask for login.
        main.findViewById(R.id.pints).performClick();
        assertEquals(main.getString(R.string.login_required), alert());
        ShadowDialog.getLatestDialog().dismiss();
        main.findViewById(R.id.cartt).performClick();
        assertEquals(main.getString(R.string.login_required), alert());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The prompt's positive button starts the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
