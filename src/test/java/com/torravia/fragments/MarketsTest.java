/*
 * Robolectric tests that drive MainActivity through its market map and market list, picking
 * markets by their shown names and checking each choice through the rest_id preference and the
 * HomeFragment header. Each test signs in with login(...) or guest(), and waitFor(...) polls until
 * views or fragments reach the expected state.
 */
package com.torravia.fragments;

import static com.torravia.TestSupport.alert;
import static com.torravia.TestSupport.current;
import static com.torravia.TestSupport.drawer;
import static com.torravia.TestSupport.fresh;
import static com.torravia.TestSupport.settle;
import static com.torravia.TestSupport.guest;
import static com.torravia.TestSupport.login;
import static com.torravia.TestSupport.row;
import static com.torravia.TestSupport.text;
import static com.torravia.TestSupport.waitFor;
import static com.torravia.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.MapView;
import com.torravia.Dialogs.Review;
import com.torravia.R;
import com.torravia.activities.MainActivity;
import com.torravia.utils.Utility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MarketsTest {

    @Before
    public void setUp() {
        fresh();
    }

    @After
    public void tearDown() {
        settle();
    }

    /**
     * Counts the map's direct ImageView children, which the tests take as its markers: 3 for all
     * markets, 1 after a search with one match.
     */
    static int markers(MapView map) {
        int n = 0;
        for (int i = 0; i < map.getChildCount(); i++) if (map.getChildAt(i) instanceof ImageView) n++;
        return n;
    }

    /** Taps the markers until the info window shows the market's name; returns the window. */
    static View infoWindow(MapView map, String name) {
        // Clicks each ImageView child in turn and after each click looks for a name_maket title
        // under the map, stopping at the first one whose text equals name.
        for (int i = 0; i < map.getChildCount(); i++) {
            if (!(map.getChildAt(i) instanceof ImageView)) continue;
            map.getChildAt(i).performClick();
            TextView title = map.findViewById(R.id.name_maket);
            if (title != null && title.getText().toString().equals(name)) {
                // Climbs from the title to the map's direct child that holds it, so the caller
                // clicks the whole window, not just the text.
                View window = title;
                while (window.getParent() != map) window = (View) window.getParent();
                return window;
            }
        }
        throw new AssertionError("no marker for " + name);
    }

    @Test
    public void theMapShowsTheMarketsAndOpensAnOpenOnesHome() {
        MainActivity main = login("0590000001");
        MapView map = main.findViewById(R.id.mapView);
        waitFor(() -> markers(map) == 3, "three markers");

        EditText search = main.findViewById(R.id.edt_search_text);
        search.setText("مخبز");
        // Fires the keyboard's search action on the field, which should leave one matching marker.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> markers(map) == 1, "the search result");
        main.findViewById(R.id.iv_clear_text).performClick();
        waitFor(() -> markers(map) == 3, "all markers again");

        // This market's window must answer with the msg_rest alert.
        infoWindow(map, "خضار النور").performClick();
        assertEquals(main.getString(R.string.msg_rest), alert());

        infoWindow(map, "سوبرماركت الأمل").performClick();
        // The other window opens HomeFragment, stores the market's id 2 under rest_id, and puts
        // its name in the home header.
        waitFor(() -> current() instanceof HomeFragment, "the market's home");
        assertEquals("2", Utility.getStringFromPref(main, "rest_id"));
        assertEquals("سوبرماركت الأمل", ((TextView) main.findViewById(R.id.name_maket)).getText().toString());
    }

    @Test
    public void theListStoresAnOpenMarketRefusesAClosedOneAndRatesOne() {
        MainActivity main = login("0590000001");
        drawer(main, MainActivity.stores);
        RecyclerView list = main.findViewById(R.id.markets_list);
        waitFor(() -> list.getChildCount() == 3, "three rows");
        View open = row(list, "سوبرماركت الأمل");
        assertEquals("رام الله - دوار المنارة", text(open, R.id.dist));

        // The refused market shows msg_rest and leaves rest_id as the empty string, so nothing is
        // stored for it.
        row(list, "خضار النور").performClick();
        assertEquals(main.getString(R.string.msg_rest), alert());
        assertEquals("", Utility.getStringFromPref(main, "rest_id"));
        // The open row toasts its name and stores its id, 2, and its fee threshold, 100, as
        // preference strings.
        open.performClick();
        assertEquals("سوبرماركت الأمل", ShadowToast.getTextOfLatestToast());
        assertEquals("2", Utility.getStringFromPref(main, "rest_id"));
        assertEquals("100", Utility.getStringFromPref(main, "Fee_threshold"));

        // ratlin opens the Review dialog, looked up by the tag sfsdf in the platform
        // FragmentManager rather than an AndroidX one.
        open.findViewById(R.id.ratlin).performClick();
        waitFor(() -> main.getFragmentManager().findFragmentByTag("sfsdf") != null, "the review dialog");
        Review review = (Review) main.getFragmentManager().findFragmentByTag("sfsdf");
        ((RatingBar) review.getDialog().findViewById(R.id.ratingBar3)).setRating(2);
        // With a rating of two set, sendreat submits the review and a sent_success toast must
        // follow.
        review.getDialog().findViewById(R.id.sendreat).performClick();
        waitToast(main.getString(R.string.sent_success));
    }

    @Test
    public void moreInAMarketsHeaderPicksAnotherAndAGuestCannotRate() {
        MainActivity main = guest();
        main.onRFACItemLabelClick(2, null);
        // The null check comes first because the list may not be attached yet; casting and
        // counting a missing view would throw instead of letting waitFor poll again.
        waitFor(() -> main.findViewById(R.id.markets_list) != null
                && ((RecyclerView) main.findViewById(R.id.markets_list)).getChildCount() == 3, "three rows");
        RecyclerView list = main.findViewById(R.id.markets_list);
        // A guest tapping the rating control gets the login_required alert.
        row(list, "سوبرماركت الأمل").findViewById(R.id.ratlin).performClick();
        assertEquals(main.getString(R.string.login_required), alert());

        row(list, "سوبرماركت الأمل").performClick();
        // After choosing the market, menu item 0 opens its home, whose more_market button leads
        // back to the list.
        main.onRFACItemLabelClick(0, null);
        waitFor(() -> main.findViewById(R.id.more_market) != null, "the market's home");
        main.findViewById(R.id.more_market).performClick();
        waitFor(() -> current() instanceof MarketsFragment
                && ((RecyclerView) main.findViewById(R.id.markets_list)).getChildCount() == 3, "the market list");
        // Choosing another market there switches the home header to it and stores rest_id 5.
        row(main.findViewById(R.id.markets_list), "مخبز القدس").performClick();
        waitFor(() -> current() instanceof HomeFragment
                && ((TextView) main.findViewById(R.id.name_maket)).getText().toString().equals("مخبز القدس"), "the new market's home");
        assertEquals("5", Utility.getStringFromPref(main, "rest_id"));
    }
}
