package com.torravia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.torravia.activities.LoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

    @Test
    public void logoutClearsOnlyTheSessionStoreAndOpensLogin() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        assertEquals("", Utility.getStringFromPref(activity, "token"));
        assertEquals(-1, Utility.getIntFromPref(activity, "lang"));
        assertEquals("[]", Utility.getGenericStringFromPref(activity, "markets", "[]"));

        Utility.addToPref(activity, "token", "t-1");
        Utility.addToPref(activity, "isLogin", true);
        Utility.addGenericToPref(activity, "user_points", "15");
        Utility.addGenericToPrefUser(activity, "password", "secret");

        Utility.logout(activity);

        assertEquals("", Utility.getStringFromPref(activity, "token"));
        assertFalse(Utility.getBooleanFromPref(activity, "isLogin", false));
        assertEquals("15", Utility.getGenericStringFromPref(activity, "user_points", "0"));
        assertEquals("secret", Utility.getGenericStringFromPrefUser(activity, "password", ""));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, started.getFlags());
    }

    @Test
    public void checkRequestStatusReadsStatusAndNeverThrows() throws Exception {
        assertTrue(Utility.checkRequestStatus("{\"status\":true,\"message\":\"ok\"}"));
        assertFalse(Utility.checkRequestStatus("{\"status\":false,\"message\":\"no\"}"));
        assertFalse(Utility.checkRequestStatus("<html>502</html>"));
        assertFalse(Utility.checkRequestStatus(new JSONObject("{\"message\":\"no status\"}")));
    }

    @Test
    public void languageIsArabicUnlessLangIsTwo() {
        Context context = Robolectric.buildActivity(Activity.class).create().get();
        assertEquals("ar", Utility.getLangDefult(context));
        context.getSharedPreferences(Utility.PREF_MAIN, Context.MODE_PRIVATE).edit().putInt("lang", 2).commit();
        assertEquals("en", Utility.getLangDefult(context));
    }
}
