/*
 * Shows one order's tracking screen. The order id comes from the launching intent and the
 * customer's stored coordinates from preferences; refresh() posts them with the token and fills
 * the screen from the reply. The market header and item list go through intiMarket, the status
 * picks an image and one of two panels, and an order with a delivery agent also fills the agent's
 * details and starts iniMarker. iniMarker loads the market logo into an inflated marker view, then
 * iniMap draws a route and two markers and fits the camera to both. The reply also sets phone and
 * id_markrt, which the call button and the rating-bar tap read.
 */
package com.torravia.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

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
import com.torravia.R;
import com.torravia.Custom.CustomMapView;
import com.torravia.Custom.CustomMarkerDrow;
import com.torravia.Custom.WrapContentListView;
import com.torravia.CustomAdapter.Order_Cart_ditalis_Invoice_View_Adapter;
import com.torravia.Dialogs.ProgressDialog;
import com.torravia.Dialogs.Review;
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderTrackingDetailsActivity extends BaseActivity {
    @BindView(R.id.mapView)
    CustomMapView mMapView;
    @BindView(R.id.name_maket)
    TextView name_maket;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.dist)
    TextView dist;
    @BindView(R.id.distans)
    TextView distans;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.namec)
    TextView namec;
    @BindView(R.id.msg)
    TextView companu;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.call)
    ImageView call;
    @BindView(R.id.is_open)
    ImageView is_open;
    @BindView(R.id.status)
    ImageView status;
    @BindView(R.id.progress)
    LinearLayout progress;
    @BindView(R.id.lay_delv)
    LinearLayout lay_delv;
    @BindView(R.id.tv_timeout)
    TextView tv_timeout;
    @BindView(R.id.imageprff)
    CircleImageView imageprff;
    @BindView(R.id.img_maket)
    ImageView imglogo;
    @BindView(R.id.without_delivery)
    TextView without_delivery;

    /**
     * Inflated by iniMarker and rendered to a bitmap by iniMap, so it is null until an agent
     * branch has run.
     */
    View markerv;
    @BindView(R.id.order_details)
    WrapContentListView listView_cart_order;
    Order_Cart_ditalis_Invoice_View_Adapter order_cart_ditalis_invoice_view_adapter;
    private GoogleMap googleMap;
    /**
     * Customer coordinates read from preferences; empty when none are stored, which getParams and
     * the agent branch both test.
     */
    String lat = "", lng = "";
    /**
     * id_markrt and phone are set only in the agent branch of a reply, so they keep their initial
     * values when an order has no agent.
     */
    String id_Order = "", id_markrt = "", phone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_tracking_details);
        ButterKnife.bind(this);
        Utility.setTitle("تفاصيل الطلبية", this);
        // MapView needs its host's lifecycle calls forwarded; it gets onCreate with the saved
        // state before iniMap asks it for a map.
        mMapView.onCreate(savedInstanceState);

        mMapView.onResume();

        try {
            // A failure to initialise the maps library is only logged; the screen carries on.
            MapsInitializer.initialize(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
         /* get Intent Data*/
        Bundle extras = getIntent().getExtras();
        // Without extras, id_Order keeps its initial value, which the title and the request then
        // use.
        if (extras != null) {
            id_Order = extras.getString("id_Order");
        }
        Utility.setTitle("طلبية رقم : " + id_Order, this);

        lat = Utility.getGenericStringFromPref(OrderTrackingDetailsActivity.this, "lat", "");
        lng = Utility.getGenericStringFromPref(OrderTrackingDetailsActivity.this, "lng", "");

        // Runs after lat and lng are read because getParams sends them.
        refresh();
    }

    @OnClick(R.id.ratingBar)
    public void setRatingBar() {
        // The review dialog opens only once a reply with an agent has set the market id.
        if (id_markrt != null && !id_markrt.isEmpty()) {
            Review review = new Review();
            Bundle bundle = new Bundle();
            bundle.putString("rest_id", id_markrt);
            bundle.putString("type", "Markets");
            review.setArguments(bundle);
            review.show(getFragmentManager(), "sfsdf");
        }
    }

    @Override
    public void onBackPressed() {

        // When launched with is_from_gcm true, MainActivity is started with type "traking" and
        // this activity is finished before the default back handling.
        if (getIntent().hasExtra("is_from_gcm") && getIntent().getBooleanExtra("is_from_gcm", false)) {
            Intent intent = new Intent(App.getInstance(), MainActivity.class);
            intent.putExtra("type", "traking");
            startActivity(intent);
            finish();
        }
        super.onBackPressed();
    }

    public void refresh() {
        // Offline, only an error dialog is shown and no request is sent.
        if (Utility.isConnectingToInternet(this)) {

            // Dismissed in the success listener after parsing and in the error listener.
            final ProgressDialog progressDialog = new ProgressDialog();
            progressDialog.show(getFragmentManager(), "dfdf");

            StringRequest request = new StringRequest(Request.Method.POST, "https://shop.example/Api/get_order_details", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i("response", response);
                    try {


                        JSONObject jso = new JSONObject(response);
                        JSONObject jsonObject = new JSONObject(jso.getJSONObject("data").toString());
                        Gson gson = new Gson();
                        ArrayList<MealOrder> dataArray = gson.fromJson(jsonObject.optJSONArray("items").toString(), new TypeToken<ArrayList<MealOrder>>() {
                        }.getType());


                        // A missing market object throws JSONException, caught below with a toast.
                        // optDouble defaults to 0, so a missing rating becomes "0.0"; a rating of
                        // 4.5 becomes "4.5" and is parsed back to 4.5f in intiMarket.
                        intiMarket(jsonObject.getJSONObject("market").optString("name"), jsonObject.getJSONObject("market").optString("distance"), jsonObject.getJSONObject("market").optString("open_period"), String.valueOf(jsonObject.getJSONObject("market").optDouble("rating", 0)), jsonObject.getJSONObject("market").optString("is_open"), jsonObject.getJSONObject("market").optString("logo"), dataArray);
                        // Only is_delivering "1" picks the first label; any other or missing value
                        // picks the second.
                        if (jsonObject.optString("is_delivering").equals("1")) {
                            without_delivery.setText("توصيل للمنزل");
                        } else {
                            without_delivery.setText("استلام من المتجر");
                        }
                        date.setText(jsonObject.optString("created_at"));
                        // Status "0" and "1" both show track1 with the lay_delv panel; "2" shows
                        // track2 with the progress panel; "3" shows track3 and hides both; any
                        // other value leaves image and panels as they were.
                        if (jsonObject.optString("status").equals("0")) {
                            status.setImageResource(R.drawable.track1);
                            lay_delv.setVisibility(View.VISIBLE);
                            progress.setVisibility(View.GONE);
                        } else if (jsonObject.optString("status").equals("1")) {
                            status.setImageResource(R.drawable.track1);
                            lay_delv.setVisibility(View.VISIBLE);
                            progress.setVisibility(View.GONE);
                        } else if (jsonObject.optString("status").equals("2")) {
                            status.setImageResource(R.drawable.track2);
                            progress.setVisibility(View.VISIBLE);
                            lay_delv.setVisibility(View.GONE);
                        } else if (jsonObject.optString("status").equals("3")) {
                            status.setImageResource(R.drawable.track3);
                            progress.setVisibility(View.GONE);
                            lay_delv.setVisibility(View.GONE);
                        }

                        // The agent branch runs only when without_delivery is "0" and delivery is
                        // present and not JSON null.
                        if (jsonObject.optString("without_delivery").equals("0") && !jsonObject.isNull("delivery")) {
                            JSONObject delivery = new JSONObject(jsonObject.optJSONObject("delivery").toString());
                            namec.setText(delivery.optString("name"));
                            phone = delivery.optString("mobile");
                            companu.setText(delivery.optString("company"));
                            // estimated_time and distance are shown with unit text appended.
                            tv_timeout.setText(delivery.optString("estimated_time") + " دقيقة ");
                            distans.setText(delivery.optString("distance") + " كيلو متر ");
                            Log.d("logologo", jsonObject.getJSONObject("market").optString("logo"));
                            Glide.with(App.getInstance()).load("https://shop.example/uploads/admin/" + delivery.optString("image")).
                                    error(R.drawable.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(imageprff);
                            id_markrt = jsonObject.getJSONObject("market").optString("id");
                            // A missing or non-numeric coordinate throws JSONException here, so the
                            // map is left out. Without a stored location the customer's point is the
                            // order's own place.
                            iniMarker(String.valueOf(delivery.getDouble("lat")), String.valueOf(delivery.getDouble("lng")),
                                    lat.isEmpty() ? String.valueOf(jsonObject.getDouble("lat")) : lat,
                                    lng.isEmpty() ? String.valueOf(jsonObject.getDouble("lng")) : lng,
                                    phone, jsonObject.getJSONObject("market").optString("logo"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Utility.showToast(R.string.some_error, false);
                    }
                    // Also reached after a caught parse error, so the dialog never stays open on a
                    // bad reply.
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

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("token", Utility.getStringFromPref(OrderTrackingDetailsActivity.this, "token"));
                    params.put("lang", Utility.getLangDefult(OrderTrackingDetailsActivity.this));
                    params.put("order_id", id_Order);
                    if (lat != null && !lat.isEmpty())
                        params.put("lat", lat);
                    if (lng != null && !lng.isEmpty())
                        params.put("lng", lng);
                    return params;
                }
            };

            // Caching is off so each refresh reaches the server; the policy allows 50000 ms per
            // attempt and 0 retries.
            request.setShouldCache(false);
            request.setRetryPolicy(new DefaultRetryPolicy(50000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            App.getInstance().addToRequestQueue(request);

        } else {
            Utility.showErrorDialog(this, getString(R.string.no_internet));
        }
    }

    @OnClick(R.id.call)
    public void onViewClicked() {
        // ACTION_DIAL opens the dialer with the agent's number filled in without placing the call.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null)));
    }

    /**
     * Fills the market header, star rating, open state, logo and item list; rating must parse as a
     * float, which holds for the String.valueOf(double) that refresh passes.
     */
    public void intiMarket(String name_maket,
                           String dist,
                           String time,
                           String rating,
                           String is_open,
                           String img, ArrayList<MealOrder> list) {
        this.name_maket.setText(name_maket);
        this.dist.setText(dist);
        this.time.setText(time);
        this.ratingBar.setMax(5);
        this.ratingBar.setRating(Float.parseFloat(rating));
        // A RatingBar's progress drawable has layers 0 background, 1 secondary progress and 2
        // progress; filled and partial stars get the star colour, empty stars the accent colour.
        // The cast assumes the bar uses a LayerDrawable.
        LayerDrawable stars = (LayerDrawable) this.ratingBar.getProgressDrawable();
        setRatingStarColor(stars.getDrawable(2), ContextCompat.getColor(this, R.color.star));
        setRatingStarColor(stars.getDrawable(1), ContextCompat.getColor(this, R.color.star));
        setRatingStarColor(stars.getDrawable(0), ContextCompat.getColor(this, R.color.colorAccent));
        // Only "1" shows the open image; any other value shows the closed one.
        if (is_open.equals("1"))
            this.is_open.setImageResource(R.drawable.open);
        else
            this.is_open.setImageResource(R.drawable.close);

        Glide.with(App.getInstance()).load("https://shop.example/uploads/admin/" + img).
                error(R.drawable.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imglogo);
        // A new adapter replaces the previous list on each call.
        order_cart_ditalis_invoice_view_adapter = new Order_Cart_ditalis_Invoice_View_Adapter(OrderTrackingDetailsActivity.this, list);
        listView_cart_order.setAdapter(order_cart_ditalis_invoice_view_adapter);

    }

    /**
     * The map is drawn once this logo load ends; if the logo fails to load, the agent's marker has
     * no logo. markerv is inflated here first because iniMap renders it into the agent's marker.
     */
    public void iniMarker(String dilvryLat, String dilvryLng, String myLat, String myLng, String mbileDivlary, String logo) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        markerv = inflater.inflate(R.layout.custom_marker_layout, null);
        final CircleImageView markerImage = markerv.findViewById(R.id.sub_maker);

        // Glide is asked for a 50 by 50 pixel bitmap.
        SimpleTarget simpleTarget = new SimpleTarget<Bitmap>(50, 50) {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                markerImage.setImageBitmap(bitmap);
                iniMap(dilvryLat, dilvryLng, myLat, myLng, mbileDivlary);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // The map is still drawn so the route and markers appear without the logo.
                iniMap(dilvryLat, dilvryLng, myLat, myLng, mbileDivlary);
            }
        };

        // With the activity as Glide's context, the load follows the activity's lifecycle.
        Glide.with(this).load("https://shop.example/uploads/admin/" + logo).asBitmap().fitCenter().into(simpleTarget);
    }

    public void iniMap(String dilvryLat, String dilvryLng, String myLat, String myLng, String mbileDivlary) {
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final GoogleMap map) {
                // Clearing first stops repeated refreshes from stacking markers and routes.
                map.clear();
                googleMap = map;

                // The strings come from String.valueOf(double) in refresh, so they parse back to
                // the same coordinates.
                final LatLng deliveryLatLng = new LatLng(Double.parseDouble(dilvryLat), Double.parseDouble(dilvryLng));
                Drawable resource = getResources().getDrawable(R.drawable.my_location);

                /*set custom Marker*/
                BitmapDrawable bitmapDrawable_D = new BitmapDrawable(getResources(), Utility.createDrawableFromView(OrderTrackingDetailsActivity.this, markerv));


                final LatLng destination = new LatLng(Double.parseDouble(myLat), Double.parseDouble(myLng));

                /*Draw Route*/
                DrawRouteMaps.getInstance(OrderTrackingDetailsActivity.this).draw(deliveryLatLng, destination, map);

                /*Multi Marker on Map*/
                CustomMarkerDrow.getInstance(OrderTrackingDetailsActivity.this)
                        .draw(map, deliveryLatLng, bitmapDrawable_D, mbileDivlary);

                CustomMarkerDrow.getInstance(OrderTrackingDetailsActivity.this)
                        .draw(map, destination, resource, "الزبون");

                // Bounds hold exactly the two points, so the camera shows both markers.
                LatLngBounds bounds = new LatLngBounds.Builder().include(deliveryLatLng).include(destination).build();
                Point point = new Point();
                getWindowManager().getDefaultDisplay().getSize(point);
                // Width is the screen width and height 250 pixels with 30 pixels of padding; on a
                // 1080-pixel-wide screen both points are fitted into a 1080 by 250 box, and
                // passing sizes lets this run before the map view is laid out.
                map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, point.x, 250, 30));


            }
        });
    }

    /**
     * From Lollipop on the drawable is tinted; earlier versions get an SRC_IN colour filter, which
     * also replaces the drawable's colour with the given one.
     */
    private void setRatingStarColor(Drawable drawable, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DrawableCompat.setTint(drawable, color);
        } else {

            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }

    }


}
