/*
 * Runs the app's main screen: a side drawer, a toolbar, a floating action menu and one fragment
 * container whose content changes on drawer taps, header buttons and incoming intents. In onCreate
 * the stored "is_admin" preference picks one of three setups. "-1" shows a notification badge, an
 * add button and market-side drawer items. "0" shows the cart, points and floating menu. "1" shows
 * an availability switch, starts LocationService and posts the coordinates its receiver gets to
 * the server. Barcode scans return through onActivityResult and end in a product lookup POST, and
 * all Volley requests go on the App singleton's queue.
 */
package com.torravia.activities;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.torravia.App;
import com.torravia.CustomAdapter.MenuAdapter;
import com.torravia.Dialogs.ProgressDialog;
import com.torravia.Dialogs.ViewProductDialog;
import com.torravia.DuoDrawer.DuoDrawerLayout;
import com.torravia.DuoDrawer.DuoDrawerToggle;
import com.torravia.R;
import com.torravia.fragments.AboutFragment;
import com.torravia.fragments.CartFragment;
import com.torravia.fragments.CommonQuestionsFragment;
import com.torravia.fragments.ContactUs_Fragment;
import com.torravia.fragments.FavoriteProductsFragments;
import com.torravia.fragments.FuturerOrderFragment;
import com.torravia.fragments.HomeFragment;
import com.torravia.fragments.HomeMarketFragment;
import com.torravia.fragments.ListNewOrderFragment;
import com.torravia.fragments.MarketsFragment;
import com.torravia.fragments.MarketsMapFragment;
import com.torravia.fragments.Nofication_View;
import com.torravia.fragments.OrderTrakingFragment;
import com.torravia.fragments.PerOrder;
import com.torravia.fragments.PointsPrizesFragment;
import com.torravia.fragments.ProfileDeliveryFragment;
import com.torravia.fragments.ProfileMarketFragment;
import com.torravia.fragments.ProfileUserFragment;
import com.torravia.fragments.PurchasingBasketsFragments;
import com.torravia.fragments.SubCatFilterFragment;
import com.torravia.fragments.ViewCatsFragment;
import com.torravia.fragments.WheelTrophiesFragment;
import com.torravia.models.CartEntity;
import com.torravia.models.DrawerItem;
import com.torravia.models.Market;
import com.torravia.models.Meal;
import com.torravia.models.SubProductsCart;
import com.torravia.utils.LocationService;
import com.torravia.utils.Utility;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.intentfilter.androidpermissions.PermissionManager;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionButton;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionHelper;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionLayout;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RFACLabelItem;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RapidFloatingActionContentLabelList;
import com.wangjie.rapidfloatingactionbutton.util.RFABTextUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import nl.psdcompany.duonavigationdrawer.views.DuoMenuView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both the drawer's click listener and the floating menu's listener. Drawer taps arrive
 * in onOptionClicked and are routed by item id. Floating menu taps arrive in onRFACItemLabelClick
 * or onRFACItemIconClick and are routed by position.
 */
public class MainActivity extends BaseActivity implements DuoMenuView.OnMenuClickListener,
        RapidFloatingActionContentLabelList.OnRapidFloatingActionContentLabelListListener {

    /**
     * Item ids carried by DrawerItem and matched as case labels in onOptionClicked. Only their
     * distinctness matters, because they are compared for equality and never ordered or stored. A
     * duplicate among the case labels would stop the switch from compiling.
     */
    public static final int Home = 111;
    public static final int Non = 100000;
    public static final int homemap = 12123123;
    public static final int catagories = 68532523;
    public static final int stores = 101010010;
    public static final int Purchasingbaskets = 99999;
    public static final int Wheeltrophies = 5555;
    public static final int about_app = 3333;
    public static final int logout = 2222;
    public static final int prfile = 444;
    public static final int fav = 66666;
    public static final int prfileDelivery = 5434453;
    public static final int prfileMarket = 54568523;
    public static final int order_traking = 77777;
    public static final int HomeMarket = 685324523;
    public static final int list_new_order = 12364453;
    public static final int FuturesOrders = 256251566;
    public static final int Preorders = 88888;
    public static final int serch_barcode = 68530328;
    public static final int about_Faq = 661210066;
    public static final int shareApp = 333323243;
    public static final int notifications = 1111111111;
    public static ArrayList<SubProductsCart> listSubProductsCart = new ArrayList<>();
    /**
     * Static and reassigned from getSupportFragmentManager in every onCreate. All navigation in
     * this class goes through it, and any class can reach the manager of the most recently created
     * instance.
     */
    public static FragmentManager fragmentManager;
    public static int PostionPager;
    @BindView(R.id.activity_main_rfal)
    RapidFloatingActionLayout rfaLayout;
    @BindView(R.id.activity_main_rfab)
    RapidFloatingActionButton rfaBtn;
    RapidFloatingActionHelper rfabHelper;
    /**
     * Cart count badge. It is looked up by id in onCreate before updateItemsCart first writes to
     * it, and it is not bound by ButterKnife.
     */
    TextView ItemsCart;
    @BindView(R.id.itemnotfiy)
    TextView itemnotfiy;
    @BindView(R.id.Notfiy)
    RelativeLayout Notfiy;
    @BindView(R.id.sdsd)
    TextView state;
    @BindView(R.id.switchForActionBar)
    AppCompatCheckBox switchForActionBar;
    Button pints;
    RelativeLayout cart;
    ImageView add;
    /**
     * onCreate creates at most one of these two receivers, and which one depends on the account
     * type. onDestroy unregisters only the ones that are non-null.
     */
    NotificationBadgeReciever mLocationBadgeReciever;
    NotificationBadgeReciever2 mNotificationBadgeReciever2;
    IntentFilter mFilter, mFilter2;
    /**
     * The last cart screen opened from the header. It is kept so that a result with request code
     * 1000 can be forwarded to it while it is still attached.
     */
    CartFragment cartFragment;
    /**
     * Filled once in onCreate according to account type, and handed to MenuAdapter by handleMenu.
     * Drawer positions index into this list, and each item's id picks the action in
     * onOptionClicked.
     */
    private ArrayList<DrawerItem> itemsDrawer = new ArrayList<>();
    private MenuAdapter mMenuAdapter;
    /**
     * Holds the drawer, menu and toolbar views. It must be assigned before handleToolbar,
     * handleMenu or handleDrawer runs, and before any click handler that closes the drawer.
     */
    private ViewHolder mViewHolder;


    private String TAG = "tag";

    /**
     * This and setBHideutton are public so that hosted screens can show or hide the floating menu.
     * The null check lets a call made before ButterKnife binds the views in onCreate do nothing
     * instead of failing.
     */
    public void setVislableButton() {
        if (rfaLayout != null) rfaLayout.setVisibility(View.VISIBLE);

    }

    public void setBHideutton() {
        if (rfaLayout != null) rfaLayout.setVisibility(View.GONE);

    }

    /**
     * Palette for getRandomColor. Each entry must be a "#RRGGBB" string that Color.parseColor
     * accepts.
     */
    private String Colors[] = {
            "#F44336", "#E91E63", "#9C27B0", "#2196F3", "#03A9F4", "#00BCD4", "#009688", "#4CAF50",
            "#8BC34A", "#CDDC39", "#FFEB3B", "#FFC107", "#FF9800", "#FF5722", "#795548", "#9E9E9E",
            "#607D8B"};

    /**
     * Order matters here. ButterKnife binding comes before the first use of a bound view.
     * mViewHolder exists before the three handle* calls. handleMenu creates mMenuAdapter before
     * the first drawer item is highlighted. ItemsCart is found before updateItemsCart writes to
     * it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        pints = findViewById(R.id.pints);
        add = findViewById(R.id.add);
        // The add button opens AddItemActivity with no extras. It is visible only for the "-1"
        // account type.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, AddItemActivity.class);
                startActivity(i);

            }
        });

        cart = findViewById(R.id.cartt);

        // Assigned before any listener that uses it can fire and before the first fragment
        // transaction in this method.
        fragmentManager = getSupportFragmentManager();

        Log.d("is_admin", Utility.getStringFromPref(this, "is_admin"));

        // The stored account type string decides which header widgets are visible, which receiver
        // is registered and which drawer items exist. A value other than "-1", "0" or "1" leaves
        // itemsDrawer empty and the widgets at their layout defaults.
        if (Utility.getStringFromPref(MainActivity.this, "is_admin").equals("-1")) {

            // The badge starts from the stored notification count. NotificationBadgeReciever2
            // refreshes it on each "notification.view.badge" broadcast.
            Notfiy.setVisibility(View.VISIBLE);
            itemnotfiy.setText(Utility.getNumbNotfi(this) + "");
            rfaLayout.setVisibility(View.GONE);
            mNotificationBadgeReciever2 = new NotificationBadgeReciever2();
            mFilter2 = new IntentFilter("notification.view.badge");
            // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this receiver. The
            // same action string is used for the "1" branch, but only one branch runs, so one
            // receiver handles it.
            ContextCompat.registerReceiver(this, mNotificationBadgeReciever2, mFilter2, ContextCompat.RECEIVER_NOT_EXPORTED);
            add.setVisibility(View.VISIBLE);
            cart.setVisibility(View.GONE);
            pints.setVisibility(View.GONE);
            switchForActionBar.setVisibility(View.GONE);
            state.setVisibility(View.GONE);
            // The "-1" drawer. Home maps to HomeMarket and profile maps to prfileMarket, so
            // onOptionClicked opens the market-side fragments for these rows.
            itemsDrawer.add(new DrawerItem(getString(R.string.home), R.drawable.home, HomeMarket));
            itemsDrawer.add(new DrawerItem(getString(R.string.list_new_order), R.drawable.order_track, list_new_order));
            itemsDrawer.add(new DrawerItem(getString(R.string.order_traking), R.drawable.order_track, order_traking));
            itemsDrawer.add(new DrawerItem(getString(R.string.notfcation), R.drawable.notifications, notifications));
            itemsDrawer.add(new DrawerItem(getString(R.string.serch_barcode), R.drawable.barcode_w, serch_barcode));
            itemsDrawer.add(new DrawerItem(getString(R.string.prfile), R.drawable.profile, prfileMarket));
            itemsDrawer.add(new DrawerItem(getString(R.string.shareApp), R.drawable.friend_invite, shareApp));

            itemsDrawer.add(new DrawerItem(getString(R.string.about_app), R.drawable.about, about_app));
            itemsDrawer.add(new DrawerItem(getString(R.string.logout), R.drawable.logout, logout));
        } else if (Utility.getStringFromPref(MainActivity.this, "is_admin").equals("0")) {
            // The "0" setup: the floating menu, cart and points button are visible, and the add
            // button, switch and status label are hidden.
            Notfiy.setVisibility(View.GONE);
            rfaLayout.setVisibility(View.VISIBLE);
            add.setVisibility(View.GONE);
            cart.setVisibility(View.VISIBLE);
            pints.setVisibility(View.VISIBLE);
            switchForActionBar.setVisibility(View.GONE);
            state.setVisibility(View.GONE);


            itemsDrawer.add(new DrawerItem(getString(R.string.home), R.drawable.home, homemap));
            itemsDrawer.add(new DrawerItem(getString(R.string.rests), R.drawable.stores, stores));

            itemsDrawer.add(new DrawerItem(getString(R.string.notfcation), R.drawable.notifications, notifications));
            itemsDrawer.add(new DrawerItem(getString(R.string.Preorders), R.drawable.date, Preorders));
            itemsDrawer.add(new DrawerItem(getString(R.string.FuturesOrders), R.drawable.laterorder, FuturesOrders));
            itemsDrawer.add(new DrawerItem(getString(R.string.order_traking), R.drawable.order_track, order_traking));
            itemsDrawer.add(new DrawerItem(getString(R.string.fav), R.drawable.favarite, fav));
            itemsDrawer.add(new DrawerItem(getString(R.string.prfile), R.drawable.profile, prfile));
            itemsDrawer.add(new DrawerItem(getString(R.string.shareApp), R.drawable.friend_invite, shareApp));
            itemsDrawer.add(new DrawerItem(getString(R.string.about_app), R.drawable.about, about_app));

            // Unlike its neighbours, this label is a literal rather than a string resource, so
            // getString localization does not apply to it.
            itemsDrawer.add(new DrawerItem("الأسئلة الشائعة", R.drawable.help, about_Faq));
            itemsDrawer.add(new DrawerItem(getString(R.string.logout), R.drawable.logout, logout));


        } else if (Utility.getStringFromPref(MainActivity.this, "is_admin").equals("1")) {
            // The "1" setup: an availability switch with a status label, plus location tracking.
            // The floating menu, cart, points and add button are hidden.
            Notfiy.setVisibility(View.GONE);
            rfaLayout.setVisibility(View.GONE);
            switchForActionBar.setVisibility(View.VISIBLE);
            state.setVisibility(View.VISIBLE);


            // The initial checked state is applied before the listener below is attached.
            // Restoring the saved "is_busy" value therefore never sends a status request by
            // itself.
            if(Utility.getStringFromPref(MainActivity.this,"is_busy").equals("1"))
            {
            switchForActionBar.setChecked(false);

                state.setText(getString(R.string.unavailable));
            }
            else {
                switchForActionBar.setChecked(true);
                state.setText(getString(R.string.available));

            }
            // Checked means available. The label changes at once and setavalbel asks the server to
            // set active to "0", while unchecked sends "1". The stored "is_busy" value changes
            // only after the server confirms, so after a failed request the switch and the
            // preference can disagree until the next onCreate.
            switchForActionBar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        state.setText(getString(R.string.available));
                        setavalbel("0");

                    } else {
                        state.setText(getString(R.string.unavailable));
                        setavalbel("1");

                    }
                }
            });
            add.setVisibility(View.GONE);
            cart.setVisibility(View.GONE);
            pints.setVisibility(View.GONE);
            // With GPS off, a settings prompt is shown instead of starting the service.
            // onActivityResult starts LocationService after any later result if GPS is on by then.
            if (!isGPSEnabled()) {
                Utility.showSettingsAlert(this);
            } else
                startService(new Intent(this, LocationService.class));

            // Each "notification.view.badge" broadcast carrying Latitude and Longitude extras
            // becomes an update_delivery_position POST for as long as this activity lives.
            mLocationBadgeReciever = new NotificationBadgeReciever();
            mFilter = new IntentFilter("notification.view.badge");
            ContextCompat.registerReceiver(this, mLocationBadgeReciever, mFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            itemsDrawer.add(new DrawerItem(getString(R.string.order_traking), R.drawable.order_track, order_traking));
            itemsDrawer.add(new DrawerItem(getString(R.string.prfile), R.drawable.profile, prfileDelivery));
            itemsDrawer.add(new DrawerItem(getString(R.string.shareApp), R.drawable.friend_invite, shareApp));
            itemsDrawer.add(new DrawerItem(getString(R.string.logout), R.drawable.logout, logout));


        }


        // Drawer header, filled from stored profile fields. ItemsCart is also looked up here so it
        // exists before updateItemsCart.
        TextView title = findViewById(R.id.duo_view_header_text_title);
        TextView subTitle = findViewById(R.id.duo_view_header_text_sub_title);
        ItemsCart = findViewById(R.id.items);
        CircleImageView img_profile = findViewById(R.id.img_prfile);
        title.setText(Utility.getStringFromPref(MainActivity.this, "firstName"));
        subTitle.setText(Utility.getStringFromPref(MainActivity.this, "address"));
        // Shows the stored points, defaulting to "0", followed by a fixed suffix. updatePoint
        // writes the same preference and label, which keeps the two in step.
        pints.setText(Utility.getGenericStringFromPref(MainActivity.this, "user_points", "0") + "  نقطة  ");

        pints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Login gate, used by several actions. When "isLogin" is false or missing, Utility
                // shows its login-required message and nothing is navigated.
                if (Utility.getBooleanFromPref(MainActivity.this, "isLogin", false) == false) {
                    Utility.ViewMsgReqerLogin(MainActivity.this);

                } else {

                    PointsPrizesFragment pointsPrizesFragment = new PointsPrizesFragment();
                    // The points screen replaces the container on the back stack. The drawer is
                    // then closed in case the button was pressed while the drawer was open.
                    fragmentManager.beginTransaction().addToBackStack("").replace(R.id.container, pointsPrizesFragment).commitAllowingStateLoss();
                    mViewHolder.mDuoDrawerLayout.closeDrawer();
                    Utility.setTitle("إستبدال النقاط", MainActivity.this);
                }
            }
        });
        Log.d("image", Utility.getStringFromPref(this, "image"));
        // Glide is bound to the application context rather than this activity. The cached image
        // therefore loads into img_profile even as the activity changes state.
        Glide.with(App.getInstance())
                .load(Utility.getStringFromPref(this, "image"))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(img_profile);

        mViewHolder = new ViewHolder();
        /**set CartFragment*/

        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utility.getBooleanFromPref(MainActivity.this, "isLogin", false) == false) {
                    Utility.ViewMsgReqerLogin(MainActivity.this);

                } else {
                    // A new CartFragment is built on each tap with an empty "Data" argument and
                    // stored in cartFragment. onActivityResult can then forward request code 1000
                    // to the copy that is currently attached.
                    cartFragment = new CartFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("Data", "");
                    cartFragment.setArguments(bundle);
                    fragmentManager.beginTransaction().addToBackStack("").replace(R.id.container, cartFragment).commitAllowingStateLoss();
                }

            }
        });

        // handleToolbar must come first: setSupportActionBar installs the toolbar that
        // DuoDrawerToggle in handleDrawer then binds to.
        handleToolbar();
        handleMenu();
        handleDrawer();


        Intent i = getIntent();
        Uri data;
        if (i.getData() != null) {
            data = i.getData();
        }

        // Resolves a Firebase dynamic link from the launch intent. On success the link and payload
        // are logged only, with no navigation. A failure is logged as a warning.
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData data) {
                        Uri deepLink = null;
                        if (data != null) {
                            deepLink = data.getLink();
                        }

                        Log.d("deeplinkingcallback", deepLink + "\n" + new Gson().toJson(data));
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.w(TAG, "getDynamicLink:onFailure", e);
                    }
                });


        // Without a "type" extra, each account type gets its default start screen. These first
        // transactions are not added to the back stack, so Back from them leaves the activity.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null || bundle.getString("type") == null) {

            if (Utility.getStringFromPref(MainActivity.this, "is_admin").equals("-1")) {
                // Copies the account's own "id" into "rest_id". updateItemsCart and other readers
                // of "rest_id" then refer to this market.
                Utility.addToPref(MainActivity.this, "rest_id", Utility.getStringFromPref(App.getInstance(), "id"));
                HomeMarketFragment marketFragment = new HomeMarketFragment();
                fragmentManager.beginTransaction().replace(R.id.container, marketFragment).commitAllowingStateLoss();
            } else if (Utility.getStringFromPref(MainActivity.this, "is_admin").equals("0")) {
                MarketsMapFragment homeFragment = new MarketsMapFragment();
                fragmentManager.beginTransaction().replace(R.id.container, homeFragment).commitAllowingStateLoss();
            } else if (Utility.getStringFromPref(MainActivity.this, "is_admin").equals("1")) {
                OrderTrakingFragment orderTrakingFragment = new OrderTrakingFragment();
                fragmentManager.beginTransaction().replace(R.id.container, orderTrakingFragment).commitAllowingStateLoss();
            }
            // Highlights and titles the first drawer row, which matches the default screen above
            // for each account type. The guard skips this when the account type matched no branch
            // and the drawer is empty.
            if (!itemsDrawer.isEmpty()) {
                mMenuAdapter.setViewSelected(0, true);
                Utility.setTitle(itemsDrawer.get(0).getItemName(), MainActivity.this);

            }
        } else if (bundle.getString("type").equals("notfiy")) {
            Nofication_View nofication_view = new Nofication_View();
            fragmentManager.beginTransaction().replace(R.id.container, nofication_view).commitAllowingStateLoss();
            Utility.setTitle(getString(R.string.notfcation), MainActivity.this);
        } else if (bundle.getString("type").equals("traking")) {
            OrderTrakingFragment orderTrakingFragment = new OrderTrakingFragment();
            fragmentManager.beginTransaction().replace(R.id.container, orderTrakingFragment).commitAllowingStateLoss();
            Utility.setTitle(getString(R.string.order_traking), MainActivity.this);
        } else if (bundle.getString("type").equals("contact")) {
            ContactUs_Fragment contactUs_fragment = new ContactUs_Fragment();
            fragmentManager.beginTransaction().replace(R.id.container, contactUs_fragment).commitAllowingStateLoss();
            Utility.setTitle(getString(R.string.contactus), MainActivity.this);
        }
        // Runs on every path through onCreate: the cart badge is computed once, and the floating
        // menu is built even when the account type hides it.
        updateItemsCart();
        initFloatingMenu();


    }

    /**
     * Position-based, unlike onOptionClicked. Cases 0 to 4 must match the order and setWrapper()
     * values of the items built in initFloatingMenu(). Inserting an item there shifts every later target.
     */
    public void toByPostion(int position) {
        // Routes by tap position, 0 to 4. For example, a tap on the fourth floating item gives
        // position 3 and opens OrderTrakingFragment on the back stack.
        switch (position) {
            case 0:
                HomeFragment homeFragment = new HomeFragment();
                fragmentManager.beginTransaction().addToBackStack("").replace(R.id.container, homeFragment).commitAllowingStateLoss();

                break;
            case 1:
                ViewCatsFragment viewCatsFragment = new ViewCatsFragment();
                fragmentManager.beginTransaction().addToBackStack("").replace(R.id.container, viewCatsFragment).commitAllowingStateLoss();


                break;
            case 2:
                MarketsFragment marketsFragment = new MarketsFragment();
                fragmentManager.beginTransaction().addToBackStack("").replace(R.id.container, marketsFragment).commitAllowingStateLoss();

                break;
            case 3:
                OrderTrakingFragment orderTrakingFragment = new OrderTrakingFragment();
                fragmentManager.beginTransaction().addToBackStack("").replace(R.id.container, orderTrakingFragment).commitAllowingStateLoss();

                break;
            case 4:

                // Storage and camera permissions are requested together. The scanner opens only
                // once all of them are granted.
                List<String> permissions = new ArrayList<>();
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permissions.add(Manifest.permission.CAMERA);

                PermissionManager permissionManager = PermissionManager.getInstance(this);
                // On grant, ScannerCodeActivity starts with request code 636, and onActivityResult
                // reads its "code" extra. Denial does nothing, so the tap has no visible effect.
                permissionManager.checkPermissions(permissions, new PermissionManager.PermissionRequestListener() {
                    @Override
                    public void onPermissionGranted() {
                        Intent intent = new Intent(MainActivity.this, ScannerCodeActivity.class);
                        startActivityForResult(intent, 636);
                    }

                    @Override
                    public void onPermissionDenied() {
                    }
                });


                break;

        }
    }

    /**
     * Builds the five floating items in the fixed order that toByPostion relies on, registers this
     * activity for their clicks, and wires the content to rfaLayout and rfaBtn.
     */
    private void initFloatingMenu() {

        RapidFloatingActionContentLabelList rfaContent = new RapidFloatingActionContentLabelList(this);
        rfaContent.setOnRapidFloatingActionContentLabelListListener(this);
        List<RFACLabelItem> items = new ArrayList<>();
        // Colours are ARGB ints with a full-opacity 0xff prefix. setWrapper stores the item's
        // index alongside it.
        RFACLabelItem item = new RFACLabelItem()
                .setLabel("الرئيسية")
                .setResId(R.drawable.home)
                .setIconNormalColor(0xffd84315)
                .setIconPressedColor(0xffbf360c)
                .setLabelColor(0xffd84315)
                .setWrapper(0);
        items.add(item);
        item = new RFACLabelItem()
                .setLabel("التصنيفات")
                .setResId(R.drawable.catagories)
                .setIconNormalColor(0xff4e342e)
                .setIconPressedColor(0xff3e2723)
                .setLabelColor(0xff4e342e)
                .setWrapper(1);
        items.add(item);
        item = new RFACLabelItem()
                .setLabel("العلامات التجارية")
                .setResId(R.drawable.stores)
                .setIconNormalColor(0xff056f00)
                .setIconPressedColor(0xff0d5302)
                .setLabelColor(0xff056f00)
                .setWrapper(2);
        items.add(item);
        item = new RFACLabelItem()
                .setLabel("تتبع الطلب")
                .setResId(R.drawable.order_track)
                .setIconNormalColor(0xff283593)
                .setIconPressedColor(0xff1a237e)
                .setLabelColor(0xff283593)
                .setWrapper(3);
        items.add(item);
        item = new RFACLabelItem()
                .setLabel("البحث عبر البار كود")
                .setResId(R.drawable.barcode_w)
                .setIconNormalColor(0xffa22a10)
                .setIconPressedColor(0xffa22a10)
                .setLabelColor(0xffa22a10)
                .setWrapper(4);
        items.add(item);
        // Shadow radius and vertical offset are given in dp and converted to pixels for this
        // screen's density.
        rfaContent
                .setItems(items)
                .setIconShadowRadius(RFABTextUtil.dip2px(this, 5))
                .setIconShadowColor(Color.GRAY)
                .setIconShadowDy(RFABTextUtil.dip2px(this, 5))
        ;
        // build() connects the layout, button and content. The resulting rfabHelper is what the
        // click handlers use to collapse the menu after a tap.
        rfabHelper = new RapidFloatingActionHelper(
                this,
                rfaLayout,
                rfaBtn,
                rfaContent
        ).build();

    }

    /**
     * Public entry point for hosted screens. It opens the category filter for the given id and
     * name on the back stack.
     */
    public void goProductsByCategoryFragment(String id, String name) {
        fragmentManager.beginTransaction().addToBackStack("").replace(R.id.container, SubCatFilterFragment.newInstance(id, name)).commitAllowingStateLoss();
    }

    /**
     * Tapping the badge zeroes the stored count and the label, then opens order tracking on the
     * back stack.
     */
    @OnClick(R.id.Notfiy)
    public void notfiy() {
        Utility.SetNumbNotfi(this, 0);
        itemnotfiy.setText(Utility.getNumbNotfi(this) + "");

        OrderTrakingFragment orderTrakingFragment = new OrderTrakingFragment();
        fragmentManager.beginTransaction().replace(R.id.container, orderTrakingFragment).addToBackStack("").commitAllowingStateLoss();


    }


    private void handleToolbar() {
        setSupportActionBar(mViewHolder.mToolbar);
    }

    /**
     * Installs the toggle as the drawer listener, then calls syncState so the toolbar icon matches
     * the drawer's current open or closed state.
     */
    private void handleDrawer() {
        DuoDrawerToggle duoDrawerToggle = new DuoDrawerToggle(this,
                mViewHolder.mDuoDrawerLayout,
                mViewHolder.mToolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);

        mViewHolder.mDuoDrawerLayout.setDrawerListener(duoDrawerToggle);
        duoDrawerToggle.syncState();

    }

    /**
     * Creates mMenuAdapter over itemsDrawer, so itemsDrawer must already be filled. Later changes
     * to the list are not shown unless the adapter is told about them.
     */
    private void handleMenu() {
        mMenuAdapter = new MenuAdapter(itemsDrawer, this);

        mViewHolder.mDuoMenuView.setOnMenuClickListener(this);
        mViewHolder.mDuoMenuView.setAdapter(mMenuAdapter);
    }


    /**
     * Keeps the stored "user_points" and the button label in step. Pass the new total, not a
     * delta.
     */
    public void updatePoint(String numbPoint) {
        Utility.addGenericToPref(this, "user_points", numbPoint);
        pints.setText(numbPoint + "  نقطة  ");
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Clears the bundle after super has filled it, so a recreated activity gets no saved fragment
     * or view state. The savedInstanceState that onCreate receives then holds nothing from the
     * previous instance.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.clear();

    }

    /**
     * Restores the floating menu's visibility for the account type before popping, because hosted
     * screens may have hidden it through setBHideutton.
     */
    @Override
    public void onBackPressed() {
        if (Utility.getStringFromPref(this, "is_admin").equals("-1")) {
            rfaLayout.setVisibility(View.GONE);
        } else if (Utility.getStringFromPref(this, "is_admin").equals("0")) {
            rfaLayout.setVisibility(View.VISIBLE);
        } else if (Utility.getStringFromPref(this, "is_admin").equals("1")) {
            rfaLayout.setVisibility(View.GONE);
        }


        super.onBackPressed();
    }

    /**
     * Counts the stored cart entries whose market id equals the current "rest_id" and shows that
     * number. For example, three entries with two of them for market "7" while "rest_id" is "7"
     * shows 2.
     */
    public void updateItemsCart() {

        ArrayList<CartEntity> cartEntities = new ArrayList<>();
        ArrayList<CartEntity> marketCartEntities = new ArrayList<>();
        // A missing "cart" preference defaults to "[]", which parses to an empty list, so the loop
        // is skipped and the badge reads 0.
        cartEntities = new Gson().fromJson(Utility.getStringFromPref(this, "cart", "[]"), new TypeToken<ArrayList<CartEntity>>() {
        }.getType());
        marketCartEntities = new ArrayList<>();

        for (int i = 0; i < cartEntities.size(); i++) {
            // "rest_id" is read again for each entry. Entries for other markets stay in storage
            // but are not counted.
            if (cartEntities.get(i).getMarket_id().equals(Utility.getStringFromPref(App.getInstance(), "rest_id"))) {
                marketCartEntities.add(cartEntities.get(i));

            }
        }
        // An empty filtered list shows 0, which is the same as what printing the size would give.
        if (marketCartEntities.size() < 1) {
            ItemsCart.setText((0) + "");
        } else
            ItemsCart.setText((marketCartEntities.size()) + "");


    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Handles notifications that arrive while the activity already exists. A null extras
        // bundle or a missing "type" becomes "", which matches none of the branches, so no
        // navigation happens.
        Bundle bundle = intent.getExtras();
        // an intent without extras routes nowhere
        String type = bundle == null ? "" : bundle.getString("type", "");


        if (type.equals("notfiy")) {
            Nofication_View nofication_view = new Nofication_View();
            fragmentManager.beginTransaction().replace(R.id.container, nofication_view).commitAllowingStateLoss();
            Utility.setTitle(getString(R.string.notfcation), MainActivity.this);
        } else if (type.equals("traking")) {
            OrderTrakingFragment orderTrakingFragment = new OrderTrakingFragment();
            fragmentManager.beginTransaction().replace(R.id.container, orderTrakingFragment).commitAllowingStateLoss();
            Utility.setTitle(getString(R.string.order_traking), MainActivity.this);
        } else if (type.equals("contact")) {
            ContactUs_Fragment contactUs_fragment = new ContactUs_Fragment();
            fragmentManager.beginTransaction().replace(R.id.container, contactUs_fragment).commitAllowingStateLoss();
            Utility.setTitle(getString(R.string.contactus), MainActivity.this);
        }
        // super is called only after routing. The fragment swap does not depend on the activity's
        // stored intent, because getIntent still returns the original one here.
        super.onNewIntent(intent);

    }


    @Override
    public void onFooterClicked() {

    }

    @Override
    public void onHeaderClicked() {

    }

    /**
     * position indexes itemsDrawer, so it has to come from the adapter built over that same list.
     * The action is chosen by the item's id, so drawer rows can be reordered without changing this
     * switch.
     */
    @Override
    public void onOptionClicked(int position, Object objectClicked) {
        // The activity title is set through setTitle here and again through Utility.setTitle after
        // the switch, with the same row name both times.
        setTitle(itemsDrawer.get(position).getItemName());
        mMenuAdapter.setViewSelected(position, true);
        // Actions behind the login gate show the login-required message but still fall through to
        // the title update and drawer close below.
        switch (itemsDrawer.get(position).getIdItem()) {
            case homemap:
                MarketsMapFragment marketsMapFragment = new MarketsMapFragment();
                fragmentManager.beginTransaction().addToBackStack("").replace(R.id.container, marketsMapFragment).commitAllowingStateLoss();

                break;
            case about_app:
                AboutFragment aboutFragment = new AboutFragment();
                fragmentManager.beginTransaction().addToBackStack("").replace(R.id.container, aboutFragment).commitAllowingStateLoss();

                break;
            case logout:
                Utility.logout(this);


                break;
            // Opens the markets list with "type" set to Non. Picking a market here only shows a
            // toast with its name.
            case stores:
                MarketsFragment marketsFragment = new MarketsFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("type", Non);
                marketsFragment.setArguments(bundle);
                marketsFragment.setOnItemSelectedListener(new MarketsFragment.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(Market market) {
                        Utility.showToast(market.getName() + "", true);
                    }
                });
                fragmentManager.beginTransaction().addToBackStack("").replace(R.id.container, marketsFragment).commitAllowingStateLoss();

                break;
            case HomeMarket:
                HomeMarketFragment homeMarketFragment = new HomeMarketFragment();
                fragmentManager.beginTransaction().addToBackStack("").replace(R.id.container, homeMarketFragment).commitAllowingStateLoss();

                break;
            case list_new_order:
                ListNewOrderFragment listNewOrderFragment = new ListNewOrderFragment();
                fragmentManager.beginTransaction().addToBackStack("").replace(R.id.container, listNewOrderFragment).commitAllowingStateLoss();

                break;
            case Home:
                HomeFragment homeFragment = new HomeFragment();
                fragmentManager.beginTransaction().addToBackStack("").replace(R.id.container, homeFragment).commitAllowingStateLoss();

                break;
            case prfile:
                if (Utility.getBooleanFromPref(MainActivity.this, "isLogin", false) == false) {
                    Utility.ViewMsgReqerLogin(MainActivity.this);

                } else {
                    ProfileUserFragment profileUserFragment = new ProfileUserFragment();
                    fragmentManager.beginTransaction().addToBackStack("").replace(R.id.container, profileUserFragment).commitAllowingStateLoss();
                }

                break;
            case prfileMarket:
                ProfileMarketFragment profileMarketFragment = new ProfileMarketFragment();
                fragmentManager.beginTransaction().addToBackStack("").replace(R.id.container, profileMarketFragment).commitAllowingStateLoss();
                break;
            case prfileDelivery:
                ProfileDeliveryFragment profileDeliveryFragment = new ProfileDeliveryFragment();
                fragmentManager.beginTransaction().addToBackStack("").replace(R.id.container, profileDeliveryFragment).commitAllowingStateLoss();
                break;
            case Wheeltrophies:
                if (Utility.getBooleanFromPref(MainActivity.this, "isLogin", false) == false) {
                    Utility.ViewMsgReqerLogin(MainActivity.this);

                } else {

                    WheelTrophiesFragment wheelTrophiesFragment = new WheelTrophiesFragment();
                    fragmentManager.beginTransaction().addToBackStack("").replace(R.id.container, wheelTrophiesFragment).commitAllowingStateLoss();
                }

                break;
            case fav:
                if (Utility.getBooleanFromPref(MainActivity.this, "isLogin", false) == false) {
                    Utility.ViewMsgReqerLogin(MainActivity.this);

                } else {

                    FavoriteProductsFragments favoriteProductsFragment = new FavoriteProductsFragments();
                    fragmentManager.beginTransaction().addToBackStack("").replace(R.id.container, favoriteProductsFragment).commitAllowingStateLoss();

                }

                break;
            case order_traking:
                if (Utility.getBooleanFromPref(MainActivity.this, "isLogin", false) == false) {
                    Utility.ViewMsgReqerLogin(MainActivity.this);

                } else {


                    OrderTrakingFragment orderTrakingFragment = new OrderTrakingFragment();
                    fragmentManager.beginTransaction().addToBackStack("").replace(R.id.container, orderTrakingFragment).commitAllowingStateLoss();
                }

                break;
            case FuturesOrders:

                if (Utility.getBooleanFromPref(MainActivity.this, "isLogin", false) == false) {
                    Utility.ViewMsgReqerLogin(MainActivity.this);

                } else {

                    FuturerOrderFragment futurerOrderFragment = new FuturerOrderFragment();
                    fragmentManager.beginTransaction().addToBackStack("").replace(R.id.container, futurerOrderFragment).commitAllowingStateLoss();
                }

                break;
            case Preorders:
                if (Utility.getBooleanFromPref(MainActivity.this, "isLogin", false) == false) {
                    Utility.ViewMsgReqerLogin(MainActivity.this);

                } else {

                    PerOrder perOrder = new PerOrder();
                    fragmentManager.beginTransaction().addToBackStack("").replace(R.id.container, perOrder).commitAllowingStateLoss();

                }
                break;


            case Purchasingbaskets:
                PurchasingBasketsFragments purchasingBasketsFragments = new PurchasingBasketsFragments();
                fragmentManager.beginTransaction().addToBackStack("").replace(R.id.container, purchasingBasketsFragments).commitAllowingStateLoss();


                break;
            case notifications:
                if (Utility.getBooleanFromPref(MainActivity.this, "isLogin", false) == false) {
                    Utility.ViewMsgReqerLogin(MainActivity.this);

                } else {

                    Nofication_View nofication_view = new Nofication_View();
                    fragmentManager.beginTransaction().addToBackStack("").replace(R.id.container, nofication_view).commitAllowingStateLoss();
                }
                break;
            case serch_barcode:


                // The same permission set and request code 636 as floating position 4, so both
                // entry points share the scan result handling in onActivityResult.
                List<String> permissions = new ArrayList<>();
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permissions.add(Manifest.permission.CAMERA);

                PermissionManager permissionManager = PermissionManager.getInstance(this);
                permissionManager.checkPermissions(permissions, new PermissionManager.PermissionRequestListener() {
                    @Override
                    public void onPermissionGranted() {
                        Intent intent = new Intent(MainActivity.this, ScannerCodeActivity.class);
                        startActivityForResult(intent, 636);
                    }

                    @Override
                    public void onPermissionDenied() {
                    }
                });

                break;

            case catagories:
                ViewCatsFragment viewCatsFragment = new ViewCatsFragment();
                fragmentManager.beginTransaction().addToBackStack("").replace(R.id.container, viewCatsFragment).commitAllowingStateLoss();

                break;
            case about_Faq:
                CommonQuestionsFragment commonQuestionsFragment = new CommonQuestionsFragment();
                fragmentManager.beginTransaction().addToBackStack("").replace(R.id.container, commonQuestionsFragment).commitAllowingStateLoss();

                break;
            // Opens the system share chooser with a fixed plain-text message and link. No result
            // is expected.
            case shareApp:

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "تطبيق Sample Shop خدمة اسرع تكلفة اقل\nhttps://app-link.example/app");
                sendIntent.setType("text/plain");
                startActivity(sendIntent);


                break;


        }
        // Runs for every id, including logout and share. The title therefore changes even when no
        // fragment was swapped.
        Utility.setTitle(itemsDrawer.get(position).getItemName(), MainActivity.this);

        // Closes the drawer after every option, whether or not a fragment was swapped in.
        mViewHolder.mDuoDrawerLayout.closeDrawer();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        Log.d("fusedLocation", resultCode + " " + requestCode);

        if (requestCode == 636) {
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                // "000" marks the absence of a code. A missing "code" extra and a literal "000"
                // both skip the lookup.
                String str_code_reslt = bundle.getString("code", "000");
                if (!str_code_reslt.equals("000")) {
                    Viewsbarcod(str_code_reslt);

                }

            }

        } else if (requestCode == 1000) {

            // Forwarded only while the cart fragment is attached. Otherwise the result is dropped
            // here.
            if (cartFragment != null) {
                if (cartFragment.isAdded()) {
                    cartFragment.onActivityResult(requestCode, resultCode, intent);
                }
            }
        }

        // Runs for all account types, not only "1". Returning from any started activity with GPS
        // on therefore starts the location service.
        if (isGPSEnabled()) {
            startService(new Intent(this, LocationService.class));
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void Viewsbarcod(String str_code_reslt) {

        Log.d("code_reslut", str_code_reslt);
        getProductBybarcode(str_code_reslt);

    }

    /**
     * Looks up a product by barcode with a POST. A modal progress dialog stays up until the
     * response, the error or the offline branch dismisses it, so each of these paths must close
     * it.
     */
    public void getProductBybarcode(final String barcode) {

        final ProgressDialog dialog = new ProgressDialog();
        dialog.setCancelable(false);
        dialog.show(getFragmentManager(), "dfdf");

        // The dialog is shown before the connectivity check, which is why the offline branch must
        // dismiss it too.
        if (Utility.isConnectingToInternet(this)) {
            StringRequest sr = new StringRequest(Request.Method.POST, "https://shop-api.example/Api/getProductsByBarcode", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("getProductBybarcode", response);
                    try {
                        JSONObject jsonResponse = new JSONObject(response);
                        // On success the server's "product" object is parsed into a Meal. What
                        // follows depends on the account type, and "1" gets no action beyond
                        // closing the dialog.
                        if (Utility.checkRequestStatus(response)) {

                            Meal product = new Gson().fromJson(jsonResponse.optJSONObject("product").toString(), new TypeToken<Meal>() {
                            }.getType());

                            // "-1" opens the product for editing, passing "type" "product" and the
                            // product id. "0" shows the raw product JSON in a ViewProductDialog.
                            if (Utility.getStringFromPref(MainActivity.this, "is_admin").equals("-1")) {
                                Intent intent = new Intent(MainActivity.this, AddItemActivity.class);
                                intent.putExtra("type", "product");
                                intent.putExtra("id", product.getId());
                                startActivity(intent);

                            } else if (Utility.getStringFromPref(MainActivity.this, "is_admin").equals("0")) {
                                ViewProductDialog viewProductDialog = new ViewProductDialog();
                                Bundle bundle = new Bundle();
                                bundle.putString("data", jsonResponse.optJSONObject("product").toString());
                                viewProductDialog.setArguments(bundle);
                                viewProductDialog.show(MainActivity.this.getFragmentManager(), "Sdf");
                            }

                        } else {

                            // On a failed status, the server message is shown. "-1" then opens
                            // AddItemActivity with no extras, which lets an unknown barcode lead
                            // straight to adding an item.
                            Utility.showToast(jsonResponse.optString("message"), false);
                            if (Utility.getStringFromPref(MainActivity.this, "is_admin").equals("-1")) {
                                Intent intent = new Intent(MainActivity.this, AddItemActivity.class);
                                startActivity(intent);
                            }


                        }
                        // Dismissed with state loss allowed, because the response can arrive after
                        // the activity has saved its state.
                        dialog.dismissAllowingStateLoss();
                    } catch (JSONException je) {
                        je.printStackTrace();
                        Utility.showToast(R.string.some_error, false);

                        dialog.dismissAllowingStateLoss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dialog.dismiss();
                    error.printStackTrace();
                    Utility.showToast(R.string.connection_error, false);
                }
            }) {
                // Built when Volley sends the request, so the token, language and market id are
                // read at send time.
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("token", Utility.getStringFromPref(MainActivity.this, "token"));
                    params.put("lang", Utility.getLangDefult(MainActivity.this));
                    // "-1" sends its own "id" as market_id and "0" sends the selected "rest_id".
                    // Any other type sends no market_id.
                    if (Utility.getStringFromPref(MainActivity.this, "is_admin").equals("-1")) {
                        params.put("market_id", Utility.getStringFromPref(App.getInstance(), "id", ""));
                    } else if (Utility.getStringFromPref(MainActivity.this, "is_admin").equals("0")) {
                        params.put("market_id", Utility.getStringFromPref(App.getInstance(), "rest_id", ""));
                    }


                    // An empty or null barcode leaves the "barcode" field out entirely instead of
                    // sending an empty value.
                    if (barcode != null && !barcode.isEmpty()) {
                        params.put("barcode", barcode);

                    }

                    return params;
                }


            };
            App.getInstance().addToRequestQueue(sr);
        } else {
            // Offline: the already shown dialog is closed and an error dialog is shown, and no
            // request is queued.
            dialog.dismissAllowingStateLoss();
            Utility.showErrorDialog(this, getString(R.string.no_internet));
        }


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super runs first. The null checks match the registration in onCreate, where at most one
        // receiver exists.
        if (mNotificationBadgeReciever2 != null)
            unregisterReceiver(mNotificationBadgeReciever2);

        if (mLocationBadgeReciever != null)
            unregisterReceiver(mLocationBadgeReciever);

    }

    /**
     * Checks only the GPS provider. Network-based location being on does not count as enabled
     * here.
     */
    public boolean isGPSEnabled() {
        LocationManager lm = (LocationManager)
                getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }


    /**
     * position is the item's index in initFloatingMenu's list. After navigating, toggleContent
     * collapses the open menu.
     */
    @Override
    public void onRFACItemLabelClick(int position, RFACLabelItem item) {

        toByPostion(position);
        rfabHelper.toggleContent();
    }

    @Override
    public void onRFACItemIconClick(int position, RFACLabelItem item) {
        toByPostion(position);

        rfabHelper.toggleContent();
    }

    /**
     * Registered only for account type "1". Each broadcast's Latitude and Longitude string extras
     * are passed straight to update_delivery_position.
     */
    class NotificationBadgeReciever extends BroadcastReceiver

    {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("updatLoction", intent.getStringExtra("Latitude") + "  " + intent.getStringExtra("Longitude"));
            update_delivery_position(intent.getStringExtra("Latitude"), intent.getStringExtra("Longitude"));

        }


    }

    /**
     * Registered only for account type "-1". It rereads the stored count rather than any value in
     * the broadcast, so whoever sends the broadcast must store the count first.
     */
    class NotificationBadgeReciever2 extends BroadcastReceiver

    {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("reciever", Utility.getNumbNotfi(context) + "");
            itemnotfiy.setText(Utility.getNumbNotfi(context) + "");


        }

    }

    /**
     * One-way position report with no dialog and no connectivity check. The response is only
     * logged, and an error is only printed, with nothing retried.
     */
    public void update_delivery_position(final String lat, final String lng) {
        StringRequest sr = new StringRequest(Request.Method.POST, "https://shop-api.example/Api/update_delivery_position", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("response", response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();

            }
        }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", Utility.getStringFromPref(MainActivity.this, "token"));
                params.put("lng", lng);
                params.put("lat", lat);
                params.put("lang", Utility.getLangDefult(MainActivity.this));

                return params;
            }


        };
        App.getInstance().addToRequestQueue(sr);
    }

    /**
     * Sends the availability flag, "0" for available and "1" for unavailable. The dialog and
     * request are created only when online; otherwise just an error dialog is shown and the switch
     * keeps its new position.
     */
    private void setavalbel(final String s) {
        if (Utility.isConnectingToInternet(MainActivity.this)) {
            final ProgressDialog dialog = new ProgressDialog();
            dialog.show(getFragmentManager(), "dfdf");
            StringRequest sr = new StringRequest(Request.Method.POST, "https://shop-api.example/Api/delivery_change_active_status", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    dialog.dismiss();
                    Log.i("response", response);
                    try {
                        JSONObject jsonResponse = new JSONObject(response);
                        // Only a confirmed status stores the flag as "is_busy". onCreate reads
                        // that value to decide whether the switch starts checked.
                        if (Utility.checkRequestStatus(jsonResponse)) {
                            Utility.showToast(jsonResponse.optString("message"), true);
                            Utility.addToPref(MainActivity.this,"is_busy",s);
                        } else {
                            Utility.showToast(jsonResponse.optString("message"), false);
                        }
                    } catch (JSONException je) {
                        je.printStackTrace();
                        Utility.showToast(R.string.some_error, false);

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dialog.dismiss();
                    error.printStackTrace();
                    Utility.showToast(R.string.connection_error, false);
                }
            }) {
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("token", Utility.getStringFromPref(MainActivity.this, "token"));
                    params.put("active", s);
                    params.put("lang", Utility.getLangDefult(MainActivity.this));

                    return params;
                }


            };
            App.getInstance().addToRequestQueue(sr);
        } else {
            Utility.showErrorDialog(MainActivity.this, getString(R.string.no_internet));
        }

    }


    /**
     * Picks one of the 17 palette entries uniformly. A new Random is created on each call.
     */
    public int getRandomColor() {
        Random random = new Random();
        int p = random.nextInt(Colors.length);
        return Color.parseColor(Colors[p]);

    }

    private void goToFragment(Fragment fragment, boolean addToBackStack) {
    }


    /**
     * Must be constructed after setContentView, because it looks up its views by id. The menu view
     * is taken from the drawer layout rather than looked up by id.
     */
    private class ViewHolder {
        private DuoDrawerLayout mDuoDrawerLayout;
        private DuoMenuView mDuoMenuView;
        private Toolbar mToolbar;

        ViewHolder() {
            mToolbar = findViewById(R.id.toolbar);
            mDuoDrawerLayout = findViewById(R.id.drawer);
            mDuoMenuView = (DuoMenuView) mDuoDrawerLayout.getMenuView();
        }
    }

}
