/*
 * Tests the main screen's drawer. The toolbar's navigation image button opens the drawer and
 * closes it again. For the delivery account, the last drawer row logs out: it starts the login
 * screen and clears the login flag and token, while the generic and user stores keep their values.
 */
package com.torravia.activities;

import static com.torravia.TestSupport.drawerRows;
import static com.torravia.TestSupport.fresh;
import static com.torravia.TestSupport.settle;
import static com.torravia.TestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.torravia.DuoDrawer.DuoDrawerLayout;
import com.torravia.R;
import com.torravia.models.DrawerItem;
import com.torravia.utils.Utility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityDrawerTest {

    @Before
    public void setUp() {
        fresh();
    }

    @After
    public void tearDown() {
        settle();
    }

    @Test
    public void toolbarButtonOpensAndClosesTheDrawer() {
        MainActivity main = login("0590000001");
        DuoDrawerLayout drawer = main.findViewById(R.id.drawer);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The navigation button is found by type, keeping the last ImageButton child of the
        // toolbar. If there is none, the later click throws a NullPointerException.
        ImageButton button = null;
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton) button = (ImageButton) toolbar.getChildAt(i);
        // Two clicks on the same button check that it both opens and closes the drawer.
        button.performClick();
        assertTrue(drawer.isDrawerOpen());
        button.performClick();
        assertFalse(drawer.isDrawerOpen());
    }

    @Test
    public void logoutFromTheDrawerClearsTheSessionAndOpensLogin() {
        MainActivity main = login("0590000003");
        ListView rows = drawerRows(main);
        // Logout is expected to be the last row, and the name check on the next line confirms this
        // before the click.
        int logout = rows.getAdapter().getCount() - 1;
        assertEquals(main.getString(R.string.logout), ((DrawerItem) rows.getAdapter().getItem(logout)).getItemName());
        shadowOf(rows).performItemClick(logout);

        // The logout row itself starts the login activity from the main screen.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // After logout the login flag reads false and the token reads as an empty string.
        assertFalse(Utility.getBooleanFromPref(main, "isLogin", false));
        assertEquals("", Utility.getStringFromPref(main, "token"));
        // The "Generic" and "User" stores outlive the session.
        assertEquals("31.9045", Utility.getGenericStringFromPref(main, "lat", ""));
        assertEquals("123456", Utility.getGenericStringFromPrefUser(main, "password", ""));
    }
}
