/*
 * Shows a market the details of one order and lets it act on that order: confirm it, cancel it,
 * mark it handed over at the store, or pass it to delivery. onCreate reads the order id from the
 * intent and calls refresh, which posts to the details endpoint and fills the text views, the item
 * list and the pickup or delivery buttons from the reply. refresh then hands both coordinates and
 * the market logo to iniMarker, which loads the logo into a shared marker view and only then calls
 * iniMap to draw the route, the markers and the camera. The buttons post the order id together
 * with the stored token and language, and the server's message comes back as a toast.
 */
package com.torravia.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.torravia.App;
import com.torravia.Custom.CustomMapView;
import com.torravia.Custom.CustomMarkerDrow;
import com.torravia.Custom.WrapContentListView;
import com.torravia.CustomAdapter.Order_Cart_ditalis_Invoice_View_Adapter;
import com.torravia.Dialogs.ChoiceDeliveryDialog;
import com.torravia.Dialogs.ProgressDialog;
import com.torravia.R;
import com.torravia.drawroutemap.DrawRouteMaps;
import com.torravia.models.MealOrder;
import com.torravia.utils.Utility;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderTrackingDetailsMarketActivity extends BaseActivity {

    @BindView(R.id.name_maket)
    TextView name_maket;

    @BindView(R.id.image_user)
    CircleImageView image_user;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.number_order)
    TextView number_order;
    @BindView(R.id.order_details)
    WrapContentListView listView_cart_order;
    @BindView(R.id.mapView)
    CustomMapView mMapView;
    @BindView(R.id.distans)
    TextView distans;
    /**
     * Replaced by a new adapter on each successful refresh.
     */
    Order_Cart_ditalis_Invoice_View_Adapter order_cart_ditalis_invoice_view_adapter;
    /**
     * Inflated marker view, written by iniMarker and read by iniMap to render the market marker,
     * so iniMap must not run before iniMarker has set it.
     */
    View markerv;
    String lat = "";
    String lng = "";
    /**
     * Order id from the launching intent's extras; it stays empty when there are no extras, and
     * every request here sends it as order_id.
     */
    String id_Order = "";

    @BindView(R.id.delverd_by_hand)
    Button delverd_by_hand;
    @BindView(R.id.convert_to_delvery)
    Button convert_to_delvery;

    @BindView(R.id.ok)
    Button ok;
    @BindView(R.id.cancel)
    Button cancel;
    @BindView(R.id.without_delivery)
    TextView without_delivery;
    @BindView(R.id.call_phone)
    TextView call_phone;
    @BindView(R.id.notes)
    TextView notes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_tracking_details_market);
        ButterKnife.bind(this);
        Utility.setTitle("تفاصيل الطلبية", this);
        // MapView needs the activity's lifecycle forwarded to it: onCreate passes the saved state,
        // and onResume is called at once rather than waiting for the activity's own resume.
        mMapView.onCreate(savedInstanceState);
        mMapView.onResume();
        try {
            // Prepares Maps classes such as CameraUpdateFactory before they are used; a failure is
            // only printed, and setup continues.
            MapsInitializer.initialize(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        Bundle selctBundle = getIntent().getExtras();
        if (selctBundle != null) {

            id_Order = selctBundle.getString("id_Order");

        }
        lat = Utility.getGenericStringFromPref(this, "lat", "");
        lng = Utility.getGenericStringFromPref(this, "lng", "");
        refresh();

    }

    @Override
    public void onBackPressed() {
        // When the screen was opened from a notification flagged is_from_gcm, back opens
        // MainActivity on its tracking page and finishes this screen, and then the normal back
        // handling runs as well.
        if (getIntent().hasExtra("is_from_gcm")) {
            if (getIntent().getBooleanExtra("is_from_gcm", false)) {
                Intent intent = new Intent(App.getInstance(), MainActivity.class);
                intent.putExtra("type", "traking");
                startActivity(intent);
                finish();
            }
        }
        super.onBackPressed();
    }

    @OnClick(R.id.delverd_by_hand)
    public void delverd_by_hand() {
        // Sends close_order with with_delivery set to "0"; refresh shows this button only for
        // orders marked as store pickup.
        delverdBuHand("0");

    }

    @OnClick(R.id.call)
    public void onViewClicked() {

        // ACTION_DIAL only opens the dialer with the number filled in. phone stays empty until
        // refresh has loaded the user, so a tap before that opens an empty dialer.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null)));


    }

    @OnClick(R.id.convert_to_delvery)
    public void convert_to_delvery() {

        ChoiceDeliveryDialog choiceDeliveryDialog = new ChoiceDeliveryDialog();
        Bundle args = new Bundle();
        // The dialog receives the order through its arguments, under the key order_id.
        args.putString("order_id", id_Order);
        choiceDeliveryDialog.setArguments(args);
        choiceDeliveryDialog.show(getFragmentManager(), "sdsfsd");


    }

    @OnClick(R.id.ok)
    public void okOrder() {
        Request(id_Order, "market_confirm_order");
    }

    @OnClick(R.id.cancel)
    public void cancelOrder() {

        // Nothing is sent unless the user confirms. The confirm handler queues cancel_order and
        // closes the dialog without waiting for the reply, which arrives later as a toast.
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.confirm))
                .setContentText("هل انت متأكد من الغاء الطلبية ")
                .setTitleText("")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        Request(id_Order, "cancel_order");


                        sDialog.dismissWithAnimation();

                    }

                }).show();
    }

    /**
     * Posts close_order with the given with_delivery flag. No retry policy is set here, but
     * App.addToRequestQueue gives every request the same single-attempt, 50-second policy.
     */
    public void delverdBuHand(final String with_delivery) {
        // When offline, no request is built and an error dialog is shown instead.
        if (Utility.isConnectingToInternet(this)) {
            final ProgressDialog progressDialog = new ProgressDialog();
            progressDialog.show(getFragmentManager(), "dfdf");
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://shop-app.example/Api/close_order",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The progress dialog is closed first, so it goes away on success, on
                            // a refusal from the server and on an unparseable reply alike.
                            progressDialog.dismiss();

                            Log.i("response", response);

                            try {
                                JSONObject json = new JSONObject(response);
                                // checkRequestStatus decides success from the parsed reply; the
                                // server's message is shown in both cases, and only the toast's
                                // success flag differs.
                                if (Utility.checkRequestStatus(json)) {

                                    Utility.showToast(json.optString("message"), true);
                                } else {

                                    Utility.showToast(json.optString("message"), false);

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Utility.showToast(R.string.some_error, false);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            progressDialog.dismiss();
                            volleyError.printStackTrace();
                            Utility.showToast(R.string.connection_error, false);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();

                    params.put("token", Utility.getStringFromPref(OrderTrackingDetailsMarketActivity.this, "token"));
                    params.put("order_id", id_Order);
                    params.put("lang", Utility.getLangDefult(OrderTrackingDetailsMarketActivity.this));
                    params.put("with_delivery", with_delivery);
                    return params;
                }
            };
            App.getInstance().addToRequestQueue(stringRequest);
        } else

        {
            Utility.showErrorDialog(this, getString(R.string.no_internet));
        }

    }

    /**
     * Mobile number of the order's user; refresh fills it, and it is used both for dialing and as
     * the title of the market marker.
     */
    String phone = "";

    public void refresh() {
        if (Utility.isConnectingToInternet(this)) {
            final ProgressDialog progressDialog = new ProgressDialog();
            progressDialog.show(getFragmentManager(), "dfdf");
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://shop-app.example/Api/get_order_details_res",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            Log.i("response", response);

                            try {
                                JSONObject json = new JSONObject(response);
                                if (Utility.checkRequestStatus(response)) {
                                    JSONObject data = new JSONObject(json.optJSONObject("data").toString());
                                    notes.setText(data.optString("notes"));
                                    // The user object supplies the image, name and mobile;
                                    // getString throws when name is absent, and that ends in the
                                    // general error toast.
                                    JSONObject user = new JSONObject(data.optJSONObject("user").toString());
                                    Log.d("imagexz", "https://shop-app.example/uploads/admin/" + user.optString("image"));
                                    Glide.with(App.getInstance()).load("https://shop-app.example/uploads/users/" + user.optString("image")).error(R.drawable.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(image_user);
                                    name_maket.setText(user.getString("name"));
                                    number_order.setText("رقم الطلبية: " + id_Order);
                                    phone = user.optString("mobile");
                                    call_phone.setText(phone);
                                    // Only the exact string "1" means pickup: the label shows
                                    // pickup, the hand-over button is shown and the convert button
                                    // is hidden. Any other value, including a missing field read
                                    // as empty, selects home delivery with the opposite buttons.
                                    if (data.optString("without_delivery").equals("1")) {
                                        without_delivery.setText("استلام من المتجر");
                                        delverd_by_hand.setVisibility(View.VISIBLE);
                                        convert_to_delvery.setVisibility(View.GONE);

                                    } else {
                                        without_delivery.setText("توصيل للمنزل");
                                        delverd_by_hand.setVisibility(View.GONE);
                                        convert_to_delvery.setVisibility(View.VISIBLE);


                                    }


                                    date.setText(data.optString("date"));


                                    // Gson turns the items array into MealOrder objects, and a new
                                    // adapter takes the place of the list's previous one.
                                    ArrayList<MealOrder> mealOrders = new Gson().fromJson(data.optJSONArray("items").toString(),
                                            new TypeToken<ArrayList<MealOrder>>() {
                                            }.getType());


                                    order_cart_ditalis_invoice_view_adapter = new Order_Cart_ditalis_Invoice_View_Adapter(OrderTrackingDetailsMarketActivity.this, mealOrders);
                                    listView_cart_order.setAdapter(order_cart_ditalis_invoice_view_adapter);


                                    // getJSONObject throws when info is absent, which skips the
                                    // map call below and shows the general error toast; a distance
                                    // of 3.5 is shown as 3.5 followed by the kilometre label.
                                    distans.setText(data.getJSONObject("info").optString("distance") + " كيلو متر ");

                                    // The market coordinates come first and the customer's second.
                                    // phone is passed as the market marker's title. A missing or
                                    // non-numeric coordinate throws JSONException, so the map is
                                    // left out.
                                    iniMarker(String.valueOf(data.getJSONObject("market").getDouble("lat")), String.valueOf(data.getJSONObject("market").getDouble("lng")), String.valueOf(data.getDouble("lat")), String.valueOf(data.getDouble("lng")), phone, data.getJSONObject("market").optString("logo"));


                                } else {

                                    Utility.showToast(json.optString("message"), false);

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Utility.showToast(R.string.some_error, false);
                            }


                            // Dismissal comes after the parse, so the dialog stays up while the
                            // views are filled and closes after success, a refusal or a
                            // JSONException.
                            progressDialog.dismiss();


                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            progressDialog.dismiss();
                            volleyError.printStackTrace();
                            Utility.showToast(R.string.connection_error, false);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();

                    params.put("token", Utility.getStringFromPref(OrderTrackingDetailsMarketActivity.this, "token"));
                    params.put("lang", Utility.getLangDefult(OrderTrackingDetailsMarketActivity.this));
                    params.put("order_id", id_Order);


                    return params;
                }
            };
            // Add a request to your RequestQueue.
            stringRequest.setShouldCache(false);
            // A 50-second timeout with zero retries, so a slow reply is reported once as a
            // connection error and the request is not sent again.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            App.getInstance().addToRequestQueue(stringRequest);

        } else {
            Utility.showErrorDialog(this, getString(R.string.no_internet));

        }
    }

    private GoogleMap googleMap;

    public void iniMarker(final String lat, final String lng, final String customerLat, final String customerLng, final String phone, String image) {

        final CircleImageView markerImage;

        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because it is never attached to the screen; iniMap turns it into
        // a bitmap for the marker.
        markerv = inflater.inflate(R.layout.custom_marker_layout, null);
        markerImage = markerv.findViewById(R.id.sub_maker);
        // Glide loads the market logo at 50 by 50 pixels. Both success and failure go on to
        // iniMap, so the map is still drawn when the logo fails, with the marker view left as
        // inflated.
        Glide.with(this)
                .load("https://shop-app.example/uploads/admin/" + image)
                .asBitmap()
                .fitCenter()
                .into(new SimpleTarget<Bitmap>(50, 50) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        markerImage.setImageBitmap(resource);
                        iniMap(lat, lng, customerLat, customerLng, phone);
                    }


                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        iniMap(lat, lng, customerLat, customerLng, phone);
                    }
                });

    }

    public void iniMap(final String lat, final String lng, final String customerLat, final String customerLng, final String phone) {
        // getMapAsync delivers the map to the callback once it is ready, which may be after this
        // method has returned.
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final GoogleMap mMap) {
                // Clearing first removes the markers and route of an earlier draw, because each
                // successful refresh draws again on the same map.
                mMap.clear();
                googleMap = mMap;
                // The marker view, holding the logo if it loaded, is turned into a bitmap drawable
                // here, so it must already be inflated when this callback runs.
                final BitmapDrawable marker = new BitmapDrawable(getResources(), Utility.createDrawableFromView(OrderTrackingDetailsMarketActivity.this, markerv));
                // refresh passes only numeric coordinates, so parseDouble does not throw here.
                final LatLng marketLatLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));

                final LatLng customerLatLng = new LatLng(Double.parseDouble(customerLat), Double.parseDouble(customerLng));

                DrawRouteMaps.getInstance(OrderTrackingDetailsMarketActivity.this)
                        .draw(marketLatLng, customerLatLng, mMap);
                // The market marker uses the rendered view with phone as its title; the customer
                // marker uses the location drawable and a fixed label.
                CustomMarkerDrow.getInstance(OrderTrackingDetailsMarketActivity.this).draw(mMap, marketLatLng, marker, phone);
                CustomMarkerDrow.getInstance(OrderTrackingDetailsMarketActivity.this).draw(mMap, customerLatLng, getResources().getDrawable(R.drawable.my_location), "الزبون");


                // The bounds span both points, so the camera can frame both markers at once.
                LatLngBounds bounds = new LatLngBounds.Builder()
                        .include(marketLatLng)
                        .include(customerLatLng).build();
                Point point = new Point();
                getWindowManager().getDefaultDisplay().getSize(point);
                // The camera fits the bounds into a box as wide as the screen, 250 pixels high,
                // with 30 pixels of padding; on a display 1080 pixels wide this is
                // newLatLngBounds(bounds, 1080, 250, 30).
                mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, point.x, 250, 30));


            }
        });
    }


    /**
     * Posts order_id with the token and language to the endpoint named by uriRequest, such as
     * market_confirm_order from ok or cancel_order from the cancel dialog; for example,
     * "cancel_order" posts to Api/cancel_order. The parameter id_Order hides the field of the same
     * name, and the reply only produces a toast.
     */
    public void Request(final String id_Order, String uriRequest) {
        // The dialog object is built before the connectivity check but is shown only when the
        // device is online.
        final ProgressDialog progressDialog = new ProgressDialog();
        if (Utility.isConnectingToInternet(this)) {

            progressDialog.show(getFragmentManager(), "dfdf");
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://shop-app.example/Api/" + uriRequest,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            Log.i("response", response);

                            try {
                                JSONObject json = new JSONObject(response);
                                // Success is decided by checkRequestStatus; the server's message
                                // is shown either way, and a reply that is not JSON shows the
                                // general error toast.
                                if (Utility.checkRequestStatus(response)) {
                                    Utility.showToast(json.optString("message"), true);


                                } else {
                                    Utility.showToast(json.optString("message"), false);

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Utility.showToast(R.string.some_error, false);
                            }
                            progressDialog.dismiss();

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            progressDialog.dismiss();
                            volleyError.printStackTrace();
                            Utility.showToast(R.string.connection_error, false);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();

                    params.put("token", Utility.getStringFromPref(OrderTrackingDetailsMarketActivity.this, "token"));
                    params.put("lang", Utility.getLangDefult(OrderTrackingDetailsMarketActivity.this));
                    params.put("order_id", id_Order);
                    return params;
                }
            };
            // Add a request to your RequestQueue.
            stringRequest.setShouldCache(false);
            // The same single-attempt, 50-second policy as refresh, so a timed-out confirm or
            // cancel is never sent twice.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            App.getInstance().addToRequestQueue(stringRequest);

        } else {
            Utility.showErrorDialog(this, getString(R.string.no_internet));

        }
    }


}
