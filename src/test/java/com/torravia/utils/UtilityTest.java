/*
 * Checks that Utility.checkRequestStatus, given either a reply string or a JSONObject, returns
 * true only when status is true, and false otherwise, including for a non-JSON HTML reply and for
 * an object with no status key, without throwing.
 */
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
    public void checkRequestStatusReadsStatusAndNeverThrows() throws Exception {
        assertTrue(Utility.checkRequestStatus("{\"status\":true,\"message\":\"ok\"}"));
        assertFalse(Utility.checkRequestStatus("{\"status\":false,\"message\":\"no\"}"));
        // An HTML error page is not JSON, and it must give false rather than an exception.
        assertFalse(Utility.checkRequestStatus("<html>502</html>"));
        assertFalse(Utility.checkRequestStatus(new JSONObject("{\"message\":\"no status\"}")));
    }
}
