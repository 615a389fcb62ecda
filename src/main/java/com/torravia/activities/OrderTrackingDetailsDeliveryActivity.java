/*
 * Loads one order's details from the server and shows them to whoever delivers it: customer and
 * market info, ordered items, distance, and a map with a route and two markers. refresh posts the
 * order id and fills the views from the JSON reply. It then calls iniMarker, which loads the
 * market logo into an inflated marker view and only afterwards calls iniMap to draw on the map.
 * The call button dials the phone number taken from that reply. The ok, cancel and delverd buttons
 * send the same order id to different endpoints through Request; cancel asks for confirmation
 * first. id_Order, phone and markerv are the state these steps share.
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
import android.widget.ImageView;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderTrackingDetailsDeliveryActivity extends BaseActivity {

    /**
     * The field names are crossed against their ids: image_market is the view with id image_user
     * and receives the market logo.
     */
    @BindView(R.id.image_user)
    CircleImageView image_market;
    @BindView(R.id.image_user2)
    CircleImageView image_user;

    @BindView(R.id.dateOrder)
    TextView dateOrder;
    @BindView(R.id.name_maket)
    TextView name_maket;
    @BindView(R.id.namec)
    TextView nameUser;
    @BindView(R.id.adress_market)
    TextView adress_market;
    @BindView(R.id.mapView)
    CustomMapView mMapView;
    String lat = "", lng = "";
    private GoogleMap googleMap;
    /**
     * Inflated by iniMarker and rendered to a bitmap in iniMap, so iniMap must run only after
     * iniMarker has set it.
     */
    View markerv;
    /**
     * Stays empty when the intent carries no extras; it is sent as order_id by refresh and by
     * every Request call.
     */
    String id_Order = "";
    /**
     * Empty until a refresh reply succeeds, so tapping call before that opens the dialer with no
     * number.
     */
    String phone = "";
    Bundle extras;

    @BindView(R.id.order_details)
    WrapContentListView listView_cart_order;

    /**
     * Replaced with a new adapter each time a refresh reply is parsed.
     */
    Order_Cart_ditalis_Invoice_View_Adapter order_cart_ditalis_invoice_view_adapter;

    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.adress_user)
    TextView adress_user;
    @BindView(R.id.notes)
    TextView notes;
    @BindView(R.id.number_order)
    TextView number_order;
    @BindView(R.id.distans)
    TextView distans;
    @BindView(R.id.call)
    ImageView call;
    @BindView(R.id.cancel)
    Button cancel;
    @BindView(R.id.delverd)
    Button delverdToUser;
    @BindView(R.id.ok)
    Button ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_tracking_details_delivery);
        ButterKnife.bind(this);
        Utility.setTitle("تفاصيل الطلبية", this);
        // The map view must receive onCreate before getMapAsync is used in iniMap. onResume is
        // called at once here because the map is shown immediately.
        mMapView.onCreate(savedInstanceState);
        mMapView.onResume();
        try {
            // A failure to initialise the maps library is only logged; the screen still loads.
            MapsInitializer.initialize(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // id_Order is read before refresh, whose request parameters read that field.
        extras = getIntent().getExtras();
        if (extras != null) {
            id_Order = extras.getString("id_Order");
        }
        lat = Utility.getGenericStringFromPref(this, "lat", "");
        lng = Utility.getGenericStringFromPref(this, "lng", "");
        refresh();
    }
    @Override
    public void onBackPressed() {
        // Opened from a push notification: go back to the main screen's tracking tab
        if (getIntent().hasExtra("is_from_gcm") && getIntent().getBooleanExtra("is_from_gcm", false)) {
            Intent intent = new Intent(App.getInstance(), MainActivity.class);
            intent.putExtra("type","traking");
            startActivity(intent);
            finish();
        }
        // super.onBackPressed still runs after the notification branch has started MainActivity
        // and called finish.
        super.onBackPressed();
    }
    /**
     * Without a connection only an error dialog is shown and nothing is sent. Otherwise a progress
     * dialog stays up until the reply has been handled or a network error arrives.
     */
    public void refresh() {
        if (Utility.isConnectingToInternet(this)) {
          final   ProgressDialog progressDialog = new ProgressDialog();
            progressDialog.show(getFragmentManager(), "dfdf");
            StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST,
                    "https://bazaar.example/Api/get_order_details_delivery_ios", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i("response", response);
                    try {
                        JSONObject mainObj = new JSONObject(response);
                        // When the status check on the raw reply fails, only the server's message
                        // is toasted and no view is changed.
                        if (Utility.checkRequestStatus(response)) {
                            // The data, user and market objects are copied through toString into
                            // fresh JSONObjects before use.
                            JSONObject dataObj = new JSONObject(mainObj.optJSONObject("data").toString());
                            notes.setText(dataObj.optString("notes"));
                            dateOrder.setText(dataObj.optString("created_at"));
                            // Shows the order id this screen was opened with, not a value from the
                            // reply.
                            number_order.setText("رقم الطلبية: " + id_Order);
                            JSONObject user = new JSONObject(dataObj.optJSONObject("user").toString());
                            nameUser.setText(user.optString("name"));
                            adress_user.setText(user.optString("address"));
                            // The image name from the reply is appended to the uploads path. On a
                            // load error the placeholder is shown, and both source and resized
                            // images are cached on disk.
                            Glide.with(App.getInstance())
                                    .load("https://bazaar.example/uploads/users/" + user.optString("image"))
                                    .error(R.drawable.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(image_user);
                            phone= user.optString("mobile");
                            JSONObject market = new JSONObject(dataObj.optJSONObject("market").toString());
                            Glide.with(App.getInstance())
                                    .load("https://bazaar.example/uploads/admin/" + market.optString("logo")).error(R.drawable.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(image_market);
                            name_maket.setText(market.optString("name"));
                            adress_market.setText(market.optString("address"));
                            date.setText(dataObj.optString("date"));
                            Gson gson = new Gson();
                            ArrayList<MealOrder> ittemCartList;
                            // TypeToken keeps the generic list type that erasure would lose, so
                            // Gson builds MealOrder objects from the items array.
                            Type type = new TypeToken<ArrayList<MealOrder>>() {
                            }.getType();
                            ittemCartList = gson.fromJson(dataObj.optJSONArray("items").toString(), type);
                            order_cart_ditalis_invoice_view_adapter = new Order_Cart_ditalis_Invoice_View_Adapter(
                                    OrderTrackingDetailsDeliveryActivity.this, ittemCartList);
                            listView_cart_order.setAdapter(order_cart_ditalis_invoice_view_adapter);
                            // getJSONObject throws JSONException when info is missing, so the
                            // distance and the map are skipped. Views already filled above keep
                            // their new text. A distance of 3.5 shows as 3.5 followed by the
                            // kilometre suffix.
                            distans.setText(dataObj.getJSONObject("info")
                                    .optString("distance") + " كيلو متر ");
                            // The market's lat/lng come first and the order's own lat/lng second.
                            // The customer's mobile becomes the label of the market marker. A
                            // missing or non-numeric coordinate throws JSONException, so the map is
                            // left out.
                            iniMarker(String.valueOf(dataObj.getJSONObject("market")
                                            .getDouble("lat")),
                                    String.valueOf(dataObj.getJSONObject("market").getDouble("lng")),
                                    String.valueOf(dataObj.getDouble("lat")),
                                    String.valueOf(dataObj.getDouble("lng")),
                                    phone,  dataObj.getJSONObject("market").optString("logo")
                            );


                        } else {
                            Utility.showToast(mainObj.optString("message"), false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A parse failure after some setText calls leaves those views updated and
                        // the rest unchanged.
                        Utility.showToast(R.string.some_error, false);
                    }
                    // Reached after the success, status-failure and JSONException paths alike, so
                    // the dialog is closed once the reply has been handled.
                    progressDialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    error.printStackTrace();
                    Utility.showToast(R.string.connection_error, false);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("token", Utility.getStringFromPref(OrderTrackingDetailsDeliveryActivity.this, "token"));
                    params.put("lang",  Utility.getLangDefult(OrderTrackingDetailsDeliveryActivity.this));
                    params.put("order_id", id_Order);
                    return params;
                }
            };
            jsonObjectRequest.setShouldCache(false);
            // Allows 50 seconds for a reply and zero retries, so the POST is never sent twice. The
            // backoff multiplier has no effect with no retries.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            App.getInstance().addToRequestQueue(jsonObjectRequest);
        } else {
            Utility.showErrorDialog(this, getString(R.string.no_internet));
        }
    }
    @OnClick(R.id.call)
    public void onViewClicked() {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null)));
    }
    public void iniMarker(String lat,
                          String lng,
                          String customerLat,
                          String customerLng,
                          String mbile,
                          String logo) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new marker view is inflated on every call and replaces markerv, so iniMap always
        // renders the newest logo.
        markerv = inflater.inflate(R.layout.custom_marker_layout, null);
        final CircleImageView markerImage = markerv.findViewById(R.id.sub_maker);
        // The logo is loaded as a 50x50 bitmap. The map is set up once the load ends; when the
        // logo fails to load, the market marker has no logo.
        Glide.with(this)
                .load("https://bazaar.example/uploads/admin/" + logo)
                .asBitmap()
                .fitCenter()
                .into(new SimpleTarget<Bitmap>(50, 50) {

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                // The logo is set on the marker view before iniMap renders that
                                // view into the marker bitmap.
                                markerImage.setImageBitmap(resource);
                        iniMap(lat ,lng,customerLat,customerLng,mbile);

                    }
                    @Override
                    public void onLoadFailed(Exception e,  Drawable errorDrawable) {
                        // iniMap still runs on failure, so the route and markers appear even
                        // without a logo.
                        iniMap(lat ,lng,customerLat,customerLng,mbile);
                    }
                });
    }

    public void iniMap(final String lat,
                       final String lng,
                       final String customerLat,
                       final String customerLng,
                       final String mbile
                       ) {
        // The callback runs once the map is ready, which can be after iniMarker and refresh have
        // already returned.
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap mApMap) {
                // Clearing first means a repeated call starts from a blank map instead of adding a
                // second route and more markers.
                mApMap.clear();
                googleMap = mApMap;
                // Snapshots markerv as it looks now, logo included, for use as the market marker
                // icon.
                BitmapDrawable marker = new BitmapDrawable( getResources(),
                        Utility.createDrawableFromView(OrderTrackingDetailsDeliveryActivity.this, markerv));

                // refresh() passes only numeric coordinates, so parseDouble does not throw here.
                LatLng marketLatLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
                LatLng customerLatLng = new LatLng(Double.parseDouble(customerLat), Double.parseDouble(customerLng));


                // The route is drawn from the market position to the customer position given by
                // refresh.
                DrawRouteMaps.getInstance(OrderTrackingDetailsDeliveryActivity.this)
                        .draw(marketLatLng,
                                customerLatLng,
                                mApMap);

                CustomMarkerDrow.getInstance(OrderTrackingDetailsDeliveryActivity.this).draw(mApMap,
                        marketLatLng,
                        marker,  mbile
                        );
                // The customer marker uses the fixed my_location drawable instead of a rendered
                // view.
                CustomMarkerDrow.getInstance(OrderTrackingDetailsDeliveryActivity.this).draw(mApMap,
                        customerLatLng,
                        getResources().getDrawable(R.drawable.my_location), "الزبون"
                      );
                // The bounds contain just the two points, so the camera shows both the market and
                // the customer.
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                builder.include(marketLatLng);
                builder.include(customerLatLng);
                LatLngBounds  bounds = builder.build();
                Point displaySize = new Point();
                getWindowManager().getDefaultDisplay().getSize(displaySize);
                // This form takes an explicit size: the screen width, 250 pixels of height and 30
                // pixels of padding. Unlike the padding-only form, it does not throw when the map
                // has not been laid out yet.
                mApMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, displaySize.x, 250, 30));
            }
        });
    }
    @OnClick(R.id.ok)
    public void onViewok() {
        // Confirms the order by posting it to delivery_confirm_order; the screen is not refreshed
        // afterwards.
        Request(id_Order, "delivery_confirm_order");
    }
    @OnClick(R.id.cancel)
    public void cancelOrder() {
        // Rejecting an order needs a confirmation tap; closing the dialog by cancel sends nothing.
        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        pDialog.setCancelText(getString(R.string.cancel)).setConfirmText(getString(R.string.confirm))
                .setContentText("هل انت متأكد من رفض الطلبية ").setTitleText("")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // The request is queued before the dialog is dismissed; its result arrives
                        // later as a toast.
                        Request(id_Order, "delivery_reject_order");
                        sweetAlertDialog.dismissWithAnimation();
                    }
                }).show();
    }
    @OnClick(R.id.delverd)
    public void onViewdelverd() {
        // Marks the order as delivered through delivery_finish_order; as with confirm, only a
        // toast reports the outcome.
        Request(id_Order, "delivery_finish_order");
    }

    /**
     * type is appended to the API path, so each button picks an endpoint by name. All of them
     * receive the same token, lang and order_id parameters. The reply is only shown as a toast,
     * and none of the views are updated.
     */
    public void Request(final String id_order, String type) {
       // The dialog is created before the connection check but shown only when a request is
       // actually sent.
       final ProgressDialog progressDialog=new  ProgressDialog();
        if (Utility.isConnectingToInternet(this)) {
            progressDialog.show(getFragmentManager(), "dfdf");
            StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST,
                    "https://bazaar.example/Api/" + type, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i("response", response);
                    try {
                        JSONObject mainObj = new JSONObject(response);
                        if (Utility.checkRequestStatus(response)) {
                            Utility.showToast(mainObj.optString("message"), true);
                        } else {
                            Utility.showToast(mainObj.optString("message"), false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Utility.showToast(R.string.some_error, false);
                    }
                    progressDialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    error.printStackTrace();
                    Utility.showToast(R.string.connection_error, false);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("token", Utility.getStringFromPref(OrderTrackingDetailsDeliveryActivity.this, "token"));
                    params.put("lang",  Utility.getLangDefult(OrderTrackingDetailsDeliveryActivity.this));
                    params.put("order_id", id_order);
                    return params;
                }
            };
            jsonObjectRequest.setShouldCache(false);
            // Same timeout and no-retry policy as refresh, so a state-changing POST is not
            // repeated.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            App.getInstance().addToRequestQueue(jsonObjectRequest);
        } else {
            // Offline, no request is queued and the order's state on the server is left unchanged.
            Utility.showErrorDialog(this, getString(R.string.no_internet));
        }
    }
}
