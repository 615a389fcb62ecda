/*
 * Drives the market account's screens through Robolectric, each test starting from a market login
 * and following the screens that the taps open. The next helper takes the intent MainActivity last
 * started and builds that activity with it, so a test can follow into AddItemActivity, the order
 * details activity or the basket product picker. Tests add and edit products and baskets, move new
 * orders through confirmation, assignment to a delivery agent, hand delivery or cancel, and track
 * the notification badge. Others search by barcode and save the market profile. setUp grants
 * camera and storage permissions, so scanner and image pickers start their activities for result.
 * Results from those activities are fed back with receiveResult.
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
import static com.torravia.TestSupport.login;
import static com.torravia.TestSupport.orderWithoutAPlace;
import static com.torravia.TestSupport.png;
import static com.torravia.TestSupport.post;
import static com.torravia.TestSupport.row;
import static com.torravia.TestSupport.tap;
import static com.torravia.TestSupport.text;
import static com.torravia.TestSupport.touch;
import static com.torravia.TestSupport.type;
import static com.torravia.TestSupport.waitFor;
import static com.torravia.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ca.antonious.materialdaypicker.MaterialDayPicker;

import com.google.android.gms.maps.MapView;
import com.torravia.App;
import com.torravia.R;
import com.torravia.activities.AddItemActivity;
import com.torravia.activities.MainActivity;
import com.torravia.activities.OrderTrackingDetailsMarketActivity;
import com.torravia.activities.ScannerCodeActivity;
import com.torravia.activities.addItemsToCartActivity;
import com.torravia.utils.Utility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The market account's screens, each driven from its login (on a large screen, so whole lists lay out). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h2400dp")
public class MarketTest {
    /**
     * The login number of the market account in the test data.
     */
    static final String MARKET = "0590000002";

    @Before
    public void setUp() {
        // Resets shared state so each test starts logged out with nothing stored.
        fresh();
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        settle();
    }

    // ---- helpers ----

    static void waitText(Activity activity, String text) {
        // Polls until some view in the activity's window shows exactly this text; the text also
        // names the wait in a timeout message.
        waitFor(() -> find(activity.getWindow().getDecorView(), text) != null, text);
    }

    /** Builds the activity the given one started last. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Taking the next started intent removes it from the record, so each started activity can
        // be followed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup drives the new activity through create, start and resume with the started intent,
        // as if Android had launched it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The page of the add screen of this class. */
    static <T extends Fragment> T page(AddItemActivity activity, Class<T> type) {
        return child(activity.getSupportFragmentManager().findFragmentById(R.id.container), type);
    }

    static DialogFragment dialog(Activity activity, String tag) {
        // Idles the main looper first so pending fragment transactions commit; with no fragment
        // under the tag the result is null, which tests rely on to see a dialog gone.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    /** Picks a date, then a time, in the DateDialog shown under this tag. */
    static void pickDateTime(Activity activity, String tag) {
        // The date picker is a DialogFragment under the caller's tag; month 0 is January, so the
        // field becomes 2099-01-05.
        DatePickerDialog date = (DatePickerDialog) dialog(activity, tag).getDialog();
        date.updateDate(2099, 0, 5);
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        // Confirming the date shows a time picker under the tag "Date Picker"; 9:30 completes the
        // value 2099-01-05 09:30.
        TimePickerDialog time = (TimePickerDialog) dialog(activity, "Date Picker").getDialog();
        time.updateTime(9, 30);
        click(time.getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- tests ----

    @Test
    public void homeShowsProductsAndBasketsAndAProductOpensFilledForEditing() {
        MainActivity main = login(MARKET);
        // A market login lands on the market's home screen rather than the customer one.
        assertTrue(current() instanceof HomeMarketFragment);
        waitText(main, "سلة الفطور");
        // Tapping a product on the market home opens AddItemActivity of type "product", filled
        // from that product for editing.
        tap(main, "طماطم");
        AddItemActivity form = next(main, AddItemActivity.class);
        assertEquals("product", form.getIntent().getStringExtra("type"));
        View page = page(form, AddOfferOrProductFragment.class).getView();
        waitFor(() -> text(page, R.id.name_product).equals("طماطم"), "the product");
        assertEquals("5", text(page, R.id.price));
        assertEquals("6251234000011", text(page, R.id.barcode));
        // The category spinner is filled later than the text fields, so its selection is polled.
        waitFor(() -> "خضار وفواكه".equals(((Spinner) page.findViewById(R.id.cat)).getSelectedItem()), "its category");

        type(page, R.id.price, "9");
        click(page.findViewById(R.id.add));
        // Saving an edited product shows the edit toast and closes the form.
        waitToast("تم تعديل المنتج بنجاح");
        assertTrue(form.isFinishing());

        drawer(main, MainActivity.HomeMarket);
        // After reopening home, the product shows its new price of 9.
        waitText(main, "9 ₪");
        // A category's "more" lists its products by sub-category; a tap there opens one too.
        tap(main, "المزيد");
        assertTrue(current() instanceof SubCatFilterFragment);
        tap(main, "خيار");
        // A product opened from the sub-category screen passes its id, 2 here, to the form.
        assertEquals("2", next(main, AddItemActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void addProductWithOfferBarcodePictureAndContentsShowsOnHome() throws Exception {
        MainActivity main = login(MARKET);
        click(main.findViewById(R.id.add));
        AddItemActivity form = next(main, AddItemActivity.class);
        AddOfferOrProductFragment fragment = page(form, AddOfferOrProductFragment.class);
        View page = fragment.getView();

        click(page.findViewById(R.id.add));
        // Saving with empty fields only shows a toast and keeps the form open.
        assertEquals(form.getString(R.string.enter_fields), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        type(page, R.id.name_product, "عصير برتقال");
        type(page, R.id.price, "12");
        click(page.findViewById(R.id.is_offer));
        // Ticking the offer box reveals the offer price and days fields.
        assertEquals(View.VISIBLE, page.findViewById(R.id.lay_offer).getVisibility());
        type(page, R.id.offer_price, "10");
        type(page, R.id.offer_days, "5");
        Spinner cat = page.findViewById(R.id.cat);
        // The category spinner is filled asynchronously; four entries must be present before index
        // 2 can be selected.
        waitFor(() -> cat.getCount() == 4, "categories");
        cat.setSelection(2);

        type(page, R.id.barcode, "123");
        // A scan result replaces the typed barcode, so 123 never reaches the saved product.
        click(page.findViewById(R.id.re_barcode));
        Intent scan = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("code", "6290000000001"));
        assertEquals("6290000000001", text(page, R.id.barcode));

        click(page.findViewById(R.id.img_prfile));
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File png = png(form, "juice.png");
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The picked image's file path is kept in the fragment's imgPrfile field for the upload.
        assertEquals(png.getPath(), fragment.imgPrfile);

        for (String name : new String[]{"1 لتر", "2 لتر"}) {
            click(page.findViewById(R.id.add_content));
            // Each unit is entered in a dialog tagged "add_content" holding its name, price and
            // offer.
            View box = dialog(form, "add_content").getDialog().getWindow().getDecorView();
            type(box, R.id.name_content, name);
            type(box, R.id.price, "10");
            click(box.findViewById(R.id.is_offer));
            type(box, R.id.offer_price, "8");
            // An offer needs its date: without one the unit is not added.
            click(box.findViewById(R.id.add));
            // Adding a unit marked as an offer without an offer date keeps the dialog open and
            // adds nothing.
            assertTrue(dialog(form, "add_content").getDialog().isShowing());
            click(box.findViewById(R.id.offer_date));
            // The unit's offer date picker is shown under the tag "sdfsdf".
            pickDateTime(form, "sdfsdf");
            assertEquals("2099-01-05 09:30", text(box, R.id.offer_date));
            click(box.findViewById(R.id.add));
            waitText(form, name);
        }
        // Editing a unit keeps its offer date; deleting one takes it out.
        tap(form, "1 لتر");
        // Tapping an added unit opens its edit dialog under the tag "sdfsdf"; only the name is
        // changed here.
        type(dialog(form, "sdfsdf").getDialog().getWindow().getDecorView(), R.id.name_content, "لتر");
        click(dialog(form, "sdfsdf").getDialog().findViewById(R.id.add));
        waitText(form, "لتر");
        // The edited first unit keeps the offer date picked when it was added.
        assertEquals("2099-01-05 09:30", fragment.contents.get(0).getOffer_days());
        // The delete button sits in the same row as the unit's name, so the row is reached through
        // the text view's parent.
        View second = (View) find(form.getWindow().getDecorView(), "2 لتر").getParent();
        click(second.findViewById(R.id.delete));
        // Two units were added and one deleted, leaving one.
        assertEquals(1, fragment.contents.size());

        click(page.findViewById(R.id.add));
        waitToast("تمت إضافة المنتج بنجاح");
        assertTrue(form.isFinishing());
        drawer(main, MainActivity.HomeMarket);
        waitText(main, "عصير برتقال");
        // Home shows the offer price 10 for the new product, not its normal price 12.
        waitText(main, "10 ₪");
    }

    @Test
    public void addBasketWithPickedProductsShowsAmongTheBaskets() {
        MainActivity main = login(MARKET);
        click(main.findViewById(R.id.add));
        AddItemActivity form = next(main, AddItemActivity.class);
        // This tab switches the add screen to the basket page.
        click(form.findViewById(R.id.femail_lay));
        View page = page(form, AddCaertFragment.class).getView();
        type(page, R.id.name_product, "سلة الخضار");
        type(page, R.id.new_price, "18");
        ((Spinner) page.findViewById(R.id.typeCart)).setSelection(1);
        click(page.findViewById(R.id.offer_date));
        pickDateTime(form, "offer_date");
        assertEquals("2099-01-05 09:30", text(page, R.id.offer_date));

        // Product picking happens in addItemsToCartActivity, started for a result; the test builds
        // it from the request intent.
        click(page.findViewById(R.id.add_items_cart));
        Intent request = shadowOf(form).getNextStartedActivityForResult().intent;
        addItemsToCartActivity picker = Robolectric.buildActivity(addItemsToCartActivity.class, request).setup().get();
        View screen = picker.getWindow().getDecorView();
        View tomato = row(screen, "طماطم");
        click(tomato.findViewById(R.id.plus));
        click(tomato.findViewById(R.id.plus));
        click(row(screen, "خيار").findViewById(R.id.plus));
        EditText search = picker.findViewById(R.id.edt_search_text);
        search.setText("تفاح");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Searching filters the picker's list, so a product outside the search disappears from the
        // screen.
        waitFor(() -> find(screen, "موز") == null, "the search");
        View apple = row(screen, "تفاح");
        click(apple.findViewById(R.id.plus));
        // The plus tap on the apple row sets its quantity to 1.
        assertEquals("1", text(apple, R.id.quntity));
        click(picker.findViewById(R.id.add));
        // Hands the picker's own result code and intent back to the form, as Android would after
        // the picker finishes.
        shadowOf(form).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The sum covers every picked unit: two tomatoes, one cucumber and one apple, 21.0 in
        // total.
        assertEquals("مجموع أسعار المنتجات: 21.0 ₪", text(page, R.id.sumation));

        click(page.findViewById(R.id.add));
        waitToast("تمت إضافة السلة بنجاح");
        assertTrue(form.isFinishing());
        drawer(main, MainActivity.HomeMarket);
        waitText(main, "سلة الخضار");
    }

    @Test
    public void newOrdersOpenTheirDetailsAndEachActionMovesTheOrder() {
        MainActivity main = login(MARKET);
        drawer(main, MainActivity.list_new_order);
        assertTrue(current() instanceof ListNewOrderFragment);
        // Order 106 being listed means the new orders have loaded before 101 is tapped.
        waitText(main, "طلبية رقم: 106");
        tap(main, "طلبية رقم: 101");
        OrderTrackingDetailsMarketActivity details = next(main, OrderTrackingDetailsMarketActivity.class);
        waitText(details, "أحمد الزبون");
        waitText(details, "الرجاء الاتصال قبل الوصول");
        waitText(details, "حليب طازج");
        assertTrue(((TextView) details.findViewById(R.id.distans)).getText().toString().contains("كيلو متر"));
        MapView map = details.findViewById(R.id.mapView);
        // The map gets a marker view for the market and one for the customer, so at least two
        // children.
        waitFor(() -> map.getChildCount() >= 2, "the market and customer markers");
        // The hand-delivery button is hidden for this delivery order.
        assertEquals(View.GONE, details.findViewById(R.id.delverd_by_hand).getVisibility());

        // Offline, confirming only says so.
        ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Removing the active network makes the app treat the device as offline; the saved network
        // info is restored after the check.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(details.findViewById(R.id.ok));
        assertEquals(details.getString(R.string.no_internet), alert());
        shadowOf(cm).setActiveNetworkInfo(online);

        click(details.findViewById(R.id.ok));
        waitToast("تم تأكيد الطلبية");
        click(details.findViewById(R.id.convert_to_delvery));
        // Assigning a delivery agent opens a dialog tagged "sdsfsd" listing the free agents as
        // name and phone.
        ListView agents = dialog(details, "sdsfsd").getDialog().findViewById(R.id.deliveries_list);
        waitFor(() -> agents.getCount() == 2, "the free delivery agents");
        assertEquals("خالد المندوب - 0590000003", agents.getItemAtPosition(0));
        shadowOf(agents).performItemClick(0);
        waitToast("تم إسناد الطلبية إلى خالد المندوب");
        // Picking an agent closes the dialog, so no fragment remains under that tag.
        assertNull(dialog(details, "sdsfsd"));

        drawer(main, MainActivity.list_new_order);
        tap(main, "طلبية رقم: 106");
        // Order 101 has left the new orders list after being confirmed and assigned.
        assertNull(find(main.getWindow().getDecorView(), "طلبية رقم: 101"));
        OrderTrackingDetailsMarketActivity pickup = next(main, OrderTrackingDetailsMarketActivity.class);
        // Order 106 is for pickup at the store, so its details offer hand delivery instead of
        // assignment.
        waitText(pickup, "استلام من المتجر");
        click(pickup.findViewById(R.id.delverd_by_hand));
        waitToast("تم تسليم الطلبية");
        drawer(main, MainActivity.list_new_order);
        // With both orders handled, the new orders list is empty and shows the no-result toast.
        waitToast(main.getString(R.string.no_result));
    }

    @Test
    public void anOrderWithoutAPlaceShowsItsDetailsWithoutTheRoute() throws Exception {
        // A customer who has saved no location orders for delivery.
        String order = orderWithoutAPlace();
        MainActivity main = login(MARKET);
        drawer(main, MainActivity.list_new_order);
        tap(main, "طلبية رقم: " + order);
        OrderTrackingDetailsMarketActivity details = next(main, OrderTrackingDetailsMarketActivity.class);
        // The details still load and show the customer, but the missing place gives an error toast
        // and a map with no markers.
        waitToast(details.getString(R.string.some_error));
        waitText(details, "أحمد الزبون");
        assertEquals(0, ((MapView) details.findViewById(R.id.mapView)).getChildCount());
    }

    @Test
    public void orderTrackingListsTheMarketsOrdersAndCancelAsksFirst() {
        MainActivity main = login(MARKET);
        drawer(main, MainActivity.order_traking);
        waitText(main, "طلبية رقم: 103");
        tap(main, "طلبية رقم: 102");
        OrderTrackingDetailsMarketActivity details = next(main, OrderTrackingDetailsMarketActivity.class);
        waitText(details, "تفاح");
        click(details.findViewById(R.id.cancel));
        // Cancelling first asks for confirmation; the order is cancelled only after the positive
        // button.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        waitToast("تم إلغاء الطلبية");
        drawer(main, MainActivity.order_traking);
        waitText(main, "طلبية رقم: 103");
        assertNull(find(main.getWindow().getDecorView(), "طلبية رقم: 102"));
    }

    @Test
    public void badgeShowsTheStoredCountFollowsBroadcastsAndOpensOrderTracking() {
        // The badge count is stored before login so MainActivity reads it when it starts.
        Utility.SetNumbNotfi(App.getInstance(), 3);
        MainActivity main = login(MARKET);
        TextView badge = main.findViewById(R.id.itemnotfiy);
        assertEquals("3", badge.getText().toString());
        Utility.SetNumbNotfi(main, 4);
        // The broadcast makes MainActivity reread the stored count, 4, into the badge.
        main.sendBroadcast(new Intent("notification.view.badge").setPackage(main.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4", badge.getText().toString());
        click(main.findViewById(R.id.Notfiy));
        // Opening notifications resets both the badge and the stored count to 0 and shows order
        // tracking.
        assertEquals("0", badge.getText().toString());
        assertEquals(0, Utility.getNumbNotfi(main));
        assertTrue(current() instanceof OrderTrakingFragment);
    }

    @Test
    public void barcodeSearchOpensAFoundProductOrAnEmptyForm() {
        MainActivity main = login(MARKET);
        // One known barcode and one unknown code, each scanned from the drawer's barcode search.
        for (String code : new String[]{"6251234000059", "999"}) {
            drawer(main, MainActivity.serch_barcode);
            Intent scan = shadowOf(main).getNextStartedActivity();
            assertEquals(ScannerCodeActivity.class.getName(), scan.getComponent().getClassName());
            shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("code", code));
            waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, "the add screen");
            AddItemActivity form = next(main, AddItemActivity.class);
            if (code.equals("999")) {
                assertEquals("لا يوجد منتج بهذا الباركود", ShadowToast.getTextOfLatestToast());
                // An unknown code opens an empty add form with no extras, after a toast saying no
                // product has this barcode.
                assertNull(form.getIntent().getExtras());
                assertEquals("", ((EditText) form.findViewById(R.id.name_product)).getText().toString());
            } else {
                // A known code opens the form for that product, id 5, filled with its name and
                // units.
                assertEquals("5", form.getIntent().getStringExtra("id"));
                waitText(form, "2 لتر");
                assertEquals("حليب طازج", ((EditText) form.findViewById(R.id.name_product)).getText().toString());
            }
        }
    }

    @Test
    public void profileSavesCategoryTimesDaysLocationAndLogo() throws Exception {
        MainActivity main = login(MARKET);
        drawer(main, MainActivity.prfileMarket);
        ProfileMarketFragment profile = (ProfileMarketFragment) current();
        View v = profile.getView();
        assertEquals("سوبرماركت الأمل", text(v, R.id.company));
        assertEquals("08:00", text(v, R.id.open_time));
        MaterialDayPicker days = v.findViewById(R.id.day_picker);
        // The stored profile has five working days selected.
        assertEquals(5, days.getSelectedDays().size());
        waitFor(() -> ((Spinner) v.findViewById(R.id.cityy)).getSelectedItemPosition() == 1, "the stored city");
        type(v, R.id.confirm_pass, "777777");
        click(v.findViewById(R.id.post_Reg));
        // A confirm password that does not match stops the save with an alert, so the field is
        // cleared before saving.
        assertEquals(main.getString(R.string.chechpass), alert());
        type(v, R.id.confirm_pass, "");

        click(v.findViewById(R.id.category));
        // The category picker is a support DialogFragment tagged "df", found through the support
        // fragment manager.
        View sheet = ((androidx.fragment.app.DialogFragment) main.getSupportFragmentManager().findFragmentByTag("df")).getDialog().getWindow().getDecorView();
        tap(sheet, "مخبز");
        assertEquals("مخبز", text(v, R.id.category));
        click(v.findViewById(R.id.open_time));
        TimePickerDialog time = (TimePickerDialog) dialog(main, "Date Picker").getDialog();
        time.updateTime(7, 15);
        click(time.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("07:15", text(v, R.id.open_time));
        // The day picker's child at Saturday's enum ordinal is taken as Saturday's button;
        // selecting it raises the days from five to six.
        click(days.getChildAt(MaterialDayPicker.Weekday.SATURDAY.ordinal()));
        MapView map = v.findViewById(R.id.map);
        String lat = profile.lat;
        touch(map, 40, 40);
        // Touching the map sets a new latitude on the fragment.
        assertFalse(lat.equals(profile.lat));
        click(v.findViewById(R.id.img_prfile));
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png(main, "logo.png"))));

        click(v.findViewById(R.id.post_Reg));
        waitToast("تم تحديث بيانات المتجر بنجاح");
        assertEquals("مخبز", Utility.getStringFromPref(main, "category_name"));
        assertEquals("07:15", Utility.getStringFromPref(main, "open_time"));
        assertEquals(profile.lat, Utility.getGenericStringFromPref(main, "lat", ""));
        // Saving uploads the picked logo, so the stored image path is no longer the test data's
        // original logo.
        assertFalse(Utility.getStringFromPref(main, "image").endsWith("/market2.png"));

        drawer(main, MainActivity.prfileMarket);
        MaterialDayPicker again = current().getView().findViewById(R.id.day_picker);
        // Reopening the profile reads back the saved days, now six including Saturday.
        assertEquals(6, again.getSelectedDays().size());
        assertTrue(again.getSelectedDays().contains(MaterialDayPicker.Weekday.SATURDAY));
    }
}
