/*
 * Robolectric tests of the login screen. Each of three seed mobiles logs in, and the test checks
 * the session prefs it stores, the first fragment shown, the toolbar views for its role and its
 * drawer row count. A wrong password must show the server's toast and start no other activity.
 * Empty fields are flagged on the fields themselves, the mobile before the password.
 */
package com.torravia.activities;

import static com.torravia.TestSupport.current;
import static com.torravia.TestSupport.drawerRows;
import static com.torravia.TestSupport.fresh;
import static com.torravia.TestSupport.settle;
import static com.torravia.TestSupport.login;
import static com.torravia.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.torravia.R;
import com.torravia.fragments.HomeMarketFragment;
import com.torravia.fragments.MarketsMapFragment;
import com.torravia.fragments.OrderTrakingFragment;
import com.torravia.utils.Utility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        // Every test here runs between the shared fresh() before it and settle() after it.
        fresh();
    }

    @After
    public void tearDown() {
        settle();
    }

    @Test
    public void eachSeedAccountOpensItsRolesHome() {
        // For the customer mobile the test checks is_admin "0", the token, the login flag and the
        // user image path. It also checks the password, which sits in the separate user store
        // rather than the session prefs.
        MainActivity customer = login("0590000001");
        assertEquals("0", Utility.getStringFromPref(customer, "is_admin"));
        assertEquals("customer-token", Utility.getStringFromPref(customer, "token"));
        assertTrue(Utility.getBooleanFromPref(customer, "isLogin", false));
        assertTrue(Utility.getStringFromPref(customer, "image").startsWith("https://shop.example/uploads/users/"));
        assertEquals("123456", Utility.getGenericStringFromPrefUser(customer, "password", ""));
        assertTrue(current() instanceof MarketsMapFragment);
        assertEquals(View.VISIBLE, customer.rfaLayout.getVisibility());
        // 12, 9 and 4 are the drawer row counts for customer, market and delivery, so changing a
        // role's drawer items changes these numbers.
        assertEquals(12, drawerRows(customer).getCount());

        // login is called again in the same test, and current() always reflects the latest login,
        // so each block checks only the account it just opened.
        MainActivity market = login("0590000002");
        assertTrue(current() instanceof HomeMarketFragment);
        assertTrue(Utility.getStringFromPref(market, "image").startsWith("https://shop.example/uploads/admin/"));
        assertEquals(View.VISIBLE, market.add.getVisibility());
        assertEquals(View.VISIBLE, market.Notfiy.getVisibility());
        assertEquals(9, drawerRows(market).getCount());

        MainActivity delivery = login("0590000003");
        assertTrue(current() instanceof OrderTrakingFragment);
        assertEquals(View.VISIBLE, delivery.switchForActionBar.getVisibility());
        assertEquals(4, drawerRows(delivery).getCount());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        // setupActivity takes the screen through create, start and resume, so its fields exist
        // before text is typed into them.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.mobile)).setText("0590000001");
        ((EditText) login.findViewById(R.id.password)).setText("000000");
        login.findViewById(R.id.login).performClick();
        // The reply arrives asynchronously, so waitFor polls until any toast exists before its
        // text is compared.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null, "the server's message");
        assertEquals("رقم الجوال أو كلمة المرور غير صحيحة", ShadowToast.getTextOfLatestToast());
        // No next started activity means the refused login stayed on this screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void anEmptyFieldIsRefusedOnTheField() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        EditText mobile = login.findViewById(R.id.mobile), password = login.findViewById(R.id.password);
        // With both fields empty only the mobile field gets an error, which shows the mobile is
        // checked first.
        login.findViewById(R.id.login).performClick();
        assertEquals(login.getString(R.string.mobile), mobile.getError().toString());
        mobile.setText("0590000001");
        login.findViewById(R.id.login).performClick();
        // Once the mobile is filled, the same click flags the password with its own string
        // resource.
        assertEquals(login.getString(R.string.empty_password), password.getError().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
