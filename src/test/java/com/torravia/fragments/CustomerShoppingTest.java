/*
 * Drives the customer side of the app through Robolectric, from a fresh state to a logged-in or
 * guest MainActivity, by tapping views the way a shopper would. The static helpers chain: pick
 * opens a market from the drawer, home then opens that market's product list, and product and tap
 * work inside the product dialog. Tests browse and sort a market's products, page through
 * categories and baskets, and change cart quantities in the product dialog. Others place a dated
 * order, hit the guest login prompt and feed scanner results back to MainActivity. The cart and
 * session token are read and changed through Utility preferences, which each test checks after
 * acting.
 */
package com.torravia.fragments;

import static com.torravia.TestSupport.alert;
import static com.torravia.TestSupport.child;
import static com.torravia.TestSupport.click;
import static com.torravia.TestSupport.current;
import static com.torravia.TestSupport.drawer;
import static com.torravia.TestSupport.find;
import static com.torravia.TestSupport.fresh;
import static com.torravia.TestSupport.settle;
import static com.torravia.TestSupport.guest;
import static com.torravia.TestSupport.login;
import static com.torravia.TestSupport.row;
import static com.torravia.TestSupport.text;
import static com.torravia.TestSupport.type;
import static com.torravia.TestSupport.waitFor;
import static com.torravia.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.torravia.R;
import com.torravia.activities.MainActivity;
import com.torravia.activities.ScannerCodeActivity;
import com.torravia.utils.Utility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomerShoppingTest {

    @Before
    public void setUp() {
        // Resets shared state before each test so carts, tokens and stored preferences from one
        // test do not leak into the next.
        fresh();
    }

    @After
    public void tearDown() {
        // Lets outstanding work finish after each test so nothing started by one test runs during
        // the next.
        settle();
    }

    // ---- helpers: what a user taps ----

    /** Picks the market in the drawer's market list. */
    static void pick(MainActivity main, String market) {
        // Opens the drawer entry for the market list; the wait below expects exactly three market
        // rows, so a different number of markets in the test data makes pick time out.
        drawer(main, MainActivity.stores);
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.markets_list)).getChildCount() == 3, "the markets");
        // row finds the list row showing this market name; clicking it makes it the current market
        // used by the floating menu below.
        row(main.findViewById(R.id.markets_list), market).performClick();
    }

    /** Picks the market, then opens its home from the floating menu. */
    static void home(MainActivity main, String market) {
        pick(main, market);
        // Floating menu item 0 is the one that opens the current market's home, so pick must run
        // first.
        main.onRFACItemLabelClick(0, null);
        // Waits both for HomeFragment and for at least one laid-out category row, since callers
        // read rows of cats_list_view right after.
        waitFor(() -> current() instanceof HomeFragment && main.findViewById(R.id.cats_list_view) != null
                && ((RecyclerView) main.findViewById(R.id.cats_list_view)).getChildCount() > 0, "the market's products");
    }

    /** The dialog of the product row with this name, once shown. */
    static DialogFragment product(MainActivity main, View list, String name) {
        row(list, name).performClick();
        // The product dialog is added under the tag "Sdf"; polling is needed because it appears
        // only after the click is handled.
        waitFor(() -> main.getFragmentManager().findFragmentByTag("Sdf") != null, "the product dialog");
        return (DialogFragment) main.getFragmentManager().findFragmentByTag("Sdf");
    }

    static void tap(DialogFragment dialog, int id, int times) {
        // Clicks the view with this id inside the dialog's window, times in a row; each click acts
        // on the state the previous one left.
        for (int i = 0; i < times; i++) dialog.getDialog().findViewById(id).performClick();
        // Runs pending main-looper work so toasts, badge text and stored cart changes from the
        // clicks are visible to the assertions that follow.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- tests ----

    @Test
    public void theMarketHomeListsProductsByCategoryAdsAndBaskets() {
        MainActivity main = login("0590000001");
        home(main, "سوبرماركت الأمل");
        assertEquals("سوبرماركت الأمل", text(main.findViewById(R.id.market), R.id.name_maket));
        ProductsFragment products = child(current().getChildFragmentManager().findFragmentById(R.id.containerxx), ProductsFragment.class);
        // The list mixes category rows and ad rows, so four entries here are two categories plus
        // two ads rather than four categories.
        waitFor(() -> products.categoriesList.size() == 4, "two categories and two ads");
        assertEquals("طماطم", products.categoriesList.get(0).getProducts().get(0).getName());
        products.cats_list_view.scrollBy(0, 200);
        // Scrolling the list is what asks for more; the test sees the second page only through the
        // "onLoadMore page2" log line under the getProducts tag.
        waitFor(() -> ShadowLog.getLogsForTag("getProducts").stream().anyMatch(l -> l.msg.equals("onLoadMore page2")), "the next page");

        // Sort option at index 3 orders by lowest price, so the first product of the first
        // category changes; false skips the selection animation.
        products.sort.setSelection(3, false);
        waitFor(() -> products.categoriesList.size() == 4
                && products.categoriesList.get(0).getProducts().get(0).getName().equals("خيار"), "lowest price first");
        products.view_search.performClick();
        products.edtSearchText.setText("جبنة");
        // Sends the keyboard's search action, which is how the search runs; setting the text alone
        // does not filter.
        products.edtSearchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> products.categoriesList.size() == 1 && products.categoriesList.get(0).getName().equals("ألبان وأجبان"), "the search");
        // Clearing the search text restores the full list of two categories and two ads.
        products.ivClearText.performClick();
        RecyclerView cats = products.cats_list_view;
        waitFor(() -> products.categoriesList.size() == 4 && cats.getChildCount() > 1, "all again");

        // Position 1 is an ad row, and its img_ads view must be visible before it can be clicked.
        View ad = cats.getChildAt(1).findViewById(R.id.img_ads);
        assertEquals(View.VISIBLE, ad.getVisibility());
        ad.performClick();
        // The ad click starts a view intent for the ad's link, which Robolectric records instead
        // of opening a browser.
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://shop.example/offers", browser.getDataString());

        ViewPager pager = main.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        // Page 1 of the pager holds the baskets fragment; child finds it inside the containerxx
        // fragment of the current screen.
        PurchasingBasketsFragments baskets = child(current().getChildFragmentManager().findFragmentById(R.id.containerxx), PurchasingBasketsFragments.class);
        waitFor(() -> baskets.list.size() == 1, "the basket");
        assertEquals("سلة الفطور", baskets.list.get(0).getName());

        pager.setCurrentItem(0);
        // The category row's "more" button opens that category's subcategory tabs.
        row(cats, "خضار وفواكه").findViewById(R.id.more).performClick();
        waitFor(() -> current() instanceof SubCatFilterFragment, "the category's subcategories");
    }

    @Test
    public void aCategoryShowsItsSubcategoriesAndTheirProducts() {
        MainActivity main = login("0590000001");
        pick(main, "سوبرماركت الأمل");
        main.onRFACItemLabelClick(1, null);
        waitFor(() -> current() instanceof ViewCatsFragment
                && ((RecyclerView) main.findViewById(R.id.list_view)).getChildCount() == 2, "the market's two categories");
        // Floating menu item 1 listed the market's categories; tapping one opens its subcategories
        // as pager tabs.
        row(main.findViewById(R.id.list_view), "ألبان وأجبان").performClick();
        waitFor(() -> current() instanceof SubCatFilterFragment && ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter() != null, "the tabs");
        SubCatFilterFragment tabs = (SubCatFilterFragment) current();
        assertEquals(2, tabs.viewPager.getAdapter().getCount());
        assertEquals("أجبان", tabs.viewPager.getAdapter().getPageTitle(1));
        // The first tab's products appear before the pager is moved, so the second wait checks a
        // page that is loaded only after switching.
        waitFor(() -> find(tabs.viewPager, "حليب طازج") != null, "the first subcategory's products");
        tabs.viewPager.setCurrentItem(1);
        waitFor(() -> find(tabs.viewPager, "جبنة بيضاء") != null, "the second subcategory's products");
        // Back from the cart, the tabs show their products again.
        main.findViewById(R.id.cartt).performClick();
        waitFor(() -> current() instanceof CartFragment, "the cart");
        // Back from the cart recreates the tabs fragment's view, so the wait also requires a
        // non-null view before searching it.
        main.onBackPressed();
        waitFor(() -> current() instanceof SubCatFilterFragment && current().getView() != null
                && find(current().getView(), "جبنة بيضاء") != null, "the second subcategory's products again");
    }

    @Test
    public void theProductDialogPutsAProductInTheCartAndLikesIt() {
        MainActivity main = login("0590000001");
        home(main, "سوبرماركت الأمل");
        View cats = main.findViewById(R.id.cats_list_view);
        DialogFragment dialog = product(main, cats, "طماطم");
        View view = dialog.getDialog().getWindow().getDecorView();
        // A product not yet in the cart opens with quantity 0.
        assertEquals("0", text(view, R.id.quantity_tv));
        tap(dialog, R.id.plus, 3);
        tap(dialog, R.id.minus, 1);
        // Three plus taps and one minus tap leave 0 + 3 − 1 = 2.
        assertEquals("2", text(view, R.id.quantity_tv));
        tap(dialog, R.id.add, 1);
        assertEquals(main.getString(R.string.added_successfully), ShadowToast.getTextOfLatestToast());
        // The cart badge counts distinct products, so two units of one product show as 1.
        assertEquals("1", text(main.findViewById(R.id.cartt), R.id.items));

        dialog = product(main, cats, "طماطم");
        // Reopening the same product shows its cart quantity, 2, not 0.
        assertEquals("2", text(dialog.getDialog().getWindow().getDecorView(), R.id.quantity_tv));
        tap(dialog, R.id.minus, 2);
        tap(dialog, R.id.add, 1);
        // Two minus taps bring the quantity to 0, and adding at 0 takes the product out: the badge
        // drops to 0 and the stored cart is an empty JSON array.
        assertEquals("0", text(main.findViewById(R.id.cartt), R.id.items));
        assertEquals("[]", Utility.getStringFromPref(main, "cart"));

        dialog = product(main, cats, "خيار");
        tap(dialog, R.id.img_fav, 1);
        // Waits until no fragment with tag "dfdf" is left, which the test takes as the like having
        // been sent.
        waitFor(() -> main.getFragmentManager().findFragmentByTag("dfdf") == null, "the like sent");
        tap(dialog, R.id.img_rating, 1);
        // The rating button opens a fragment tagged "sfsdf".
        assertTrue(main.getFragmentManager().findFragmentByTag("sfsdf") != null);

        drawer(main, MainActivity.fav);
        // The favourites screen lists only the product liked above.
        waitFor(() -> current() instanceof FavoriteProductsFragments && ((FavoriteProductsFragments) current()).list.size() == 1, "the liked product");
        assertEquals("خيار", ((FavoriteProductsFragments) current()).list.get(0).getName());
        // An expired session gets an error reply without products.
        Utility.addToPref(main, "token", "expired");
        drawer(main, MainActivity.fav);
        waitToast(main.getString(R.string.some_error));
    }

    @Test
    public void aBasketShowsItsProductsAndGoesIntoTheCart() {
        MainActivity main = login("0590000001");
        home(main, "سوبرماركت الأمل");
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
        PurchasingBasketsFragments baskets = child(current().getChildFragmentManager().findFragmentById(R.id.containerxx), PurchasingBasketsFragments.class);
        waitFor(() -> baskets.getView().findViewById(R.id.list_view) != null
                && ((RecyclerView) baskets.getView().findViewById(R.id.list_view)).getChildCount() == 1, "the basket row");
        View basket = row(baskets.getView(), "سلة الفطور");
        basket.performClick();
        waitFor(() -> main.getFragmentManager().findFragmentByTag("content") != null, "the basket's products");
        // The basket's contents are shown in a dialog tagged "content" whose order_details list
        // holds one row per product, three here.
        ListView contents = ((DialogFragment) main.getFragmentManager().findFragmentByTag("content")).getDialog().findViewById(R.id.order_details);
        assertEquals(3, contents.getAdapter().getCount());

        // The basket row's own add button opens the same product dialog as a product row, under
        // the tag "Sdf".
        basket.findViewById(R.id.add).performClick();
        waitFor(() -> main.getFragmentManager().findFragmentByTag("Sdf") != null, "the product dialog");
        DialogFragment dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag("Sdf");
        tap(dialog, R.id.plus, 1);
        tap(dialog, R.id.add, 1);
        assertEquals("1", text(main.findViewById(R.id.cartt), R.id.items));
        // The stored cart is JSON; the basket is added as an entry whose id field is "50".
        assertTrue(Utility.getStringFromPref(main, "cart").contains("\"id\":\"50\""));
    }

    @Test
    public void theCartPlacesAFutureOrderAndEmpties() {
        MainActivity main = login("0590000001");
        home(main, "سوبرماركت الأمل");
        DialogFragment dialog = product(main, main.findViewById(R.id.cats_list_view), "طماطم");
        tap(dialog, R.id.plus, 2);
        tap(dialog, R.id.add, 1);

        main.findViewById(R.id.cartt).performClick();
        waitFor(() -> current() instanceof CartFragment && current().getView() != null, "the cart");
        View cart = current().getView();
        assertEquals(1, ((ListView) cart.findViewById(R.id.order_details)).getAdapter().getCount());
        // Two plus taps put two units in the cart.
        assertEquals("المجموع: 10.0  ₪", text(cart, R.id.sum));
        assertEquals("الإجمالي: 20.0  ₪", text(cart, R.id.total));
        // Choosing pickup without delivery sets the delivery fee line to 0.0.
        cart.findViewById(R.id.without_delivery).performClick();
        assertEquals("رسوم التوصيل: 0.0  ₪", text(cart, R.id.delivery_fee));
        type(cart, R.id.notes, "بدون أكياس");
        click(cart.findViewById(R.id.date));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0, so month 11 is December and the field later reads
        // 2099-12-31.
        date.updateDate(2099, 11, 31);
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        // Confirming the date opens a time picker next; the field shows both only after the time
        // is confirmed.
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(10, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("2099-12-31 10:30", text(cart, R.id.date));

        cart.findViewById(R.id.send).performClick();
        // Sending the order switches to order tracking and clears the cart, both in the badge and
        // in the stored preference.
        waitFor(() -> current() instanceof OrderTrakingFragment, "order tracking");
        assertEquals("0", text(main.findViewById(R.id.cartt), R.id.items));
        assertEquals("[]", Utility.getStringFromPref(main, "cart"));
        OrderTrakingFragment orders = (OrderTrakingFragment) current();
        waitFor(() -> !orders.orderList.isEmpty(), "the orders");
        // The new order carries the date and time picked in the cart.
        assertEquals("2099-12-31 10:30", orders.orderList.get(0).getDate());

        main.findViewById(R.id.cartt).performClick();
        waitFor(() -> current() instanceof CartFragment && current().getView() != null, "the cart");
        // With the cart emptied, the cart screen shows its empty view.
        assertEquals(View.VISIBLE, current().getView().findViewById(R.id.empty_cart).getVisibility());
    }

    @Test
    public void aGuestIsAskedToLogInToLike() {
        MainActivity main = guest();
        home(main, "سوبرماركت الأمل");
        // A guest has no session, so liking from the product dialog shows an alert asking to log
        // in instead of sending the like.
        tap(product(main, main.findViewById(R.id.cats_list_view), "طماطم"), R.id.img_fav, 1);
        assertEquals(main.getString(R.string.login_required), alert());
    }

    @Test
    public void aScannedBarcodeOpensItsProductOrShowsTheServersMessage() {
        MainActivity main = login("0590000001");
        // Grants camera and storage permissions first so the scanner item below starts the scanner
        // activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Floating menu item 4 starts ScannerCodeActivity for a result; the request code checked
        // next is the one MainActivity uses to match the reply.
        main.onRFACItemLabelClick(4, null);
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ScannerCodeActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(636, scan.requestCode);

        // Feeds back a scan result whose code extra holds a known barcode; MainActivity looks it
        // up and opens that product's dialog.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("code", "6251234000011"));
        waitFor(() -> main.getFragmentManager().findFragmentByTag("Sdf") != null, "the product dialog");
        DialogFragment dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag("Sdf");
        assertEquals("طماطم", text(dialog.getDialog().getWindow().getDecorView(), R.id.name));
        // The dialog is closed before the second result so the next lookup starts without it open.
        dialog.dismiss();

        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("code", "0000111"));
        // An unknown barcode shows the server's message as a toast instead of a dialog.
        waitToast("لا يوجد منتج بهذا الباركود");
    }
}
