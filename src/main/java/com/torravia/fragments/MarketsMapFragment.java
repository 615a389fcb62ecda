/*
 * Shows markets on a map. getRests posts the search query, saved coordinates and login-dependent
 * fields to the markets endpoint, refills the shared markets list from the JSON reply, then calls
 * setMarker to redraw. setMarker clears the map, adds a logo marker for each market as its image
 * loads, centres the camera, and wires info-window clicks that save the chosen market to
 * preferences and open HomeFragment. The search action, the clear icon and the location-permission
 * result each call getRests, so every fetch replaces the list and redraws the map.
 */
package com.torravia.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.torravia.App;
import com.torravia.Dialogs.ProgressDialog;
import com.torravia.R;
import com.torravia.activities.MainActivity;
import com.torravia.models.Market;
import com.torravia.utils.Utility;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.intentfilter.androidpermissions.PermissionManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketsMapFragment extends Fragment {

    @BindView(R.id.mapView)
    MapView mMapView;
    private GoogleMap googleMap;
    /**
     * Set by getInfoWindow to the marker whose window was last built, and read by getInfoContents
     * to toggle that window.
     */
    Marker markerLast;
    /**
     * Zoom applied whenever setMarker moves the camera.
     */
    float zoomLevel = 11.0f;

    public ProgressDialog progressDialog;
    /**
     * Empty means getParams leaves out the "query" field, so the server gets an unfiltered
     * request.
     */
    String query = "";
    /**
     * Loaded from preferences in onCreateView with "" as the default, then sent as request fields
     * and used to centre the camera and circle.
     */
    String lat;
    String lng = "";
    /**
     * Camera target for setMarker; being a field, it keeps its value from an earlier redraw when a
     * later fetch returns no markets.
     */
    LatLng lastLocatoin;
    @BindView(R.id.edt_search_text)
    EditText edit_query;
    @BindView((R.id.iv_clear_text))
    ImageView ivClearText;
    /**
     * Cleared and refilled by each successful response; setMarker iterates it and the Glide
     * callbacks check membership in it.
     */
    ArrayList<Market> markets = new ArrayList<>();

    TextWatcher searchViewTextWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            // Trimming hides the clear icon for whitespace-only input such as "  ", not just for
            // an empty box.
            if (s.toString().trim().length() == 0) {
                ivClearText.setVisibility(View.GONE);
            } else {
                ivClearText.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_map_market, container, false);
        ButterKnife.bind(this, rootView);
        Utility.setTitle(getString(R.string.homemap), (AppCompatActivity) getActivity());
        // Coordinates are read once per view creation, so getRests and setMarker use these saved
        // values rather than a live fix.
        lat = Utility.getGenericStringFromPref(getActivity(), "lat", "");
        lng = Utility.getGenericStringFromPref(getActivity(), "lng", "");

        // The MapView must receive lifecycle calls before getMapAsync can deliver a map; onResume
        // is forwarded at once so the map starts straight away.
        mMapView.onCreate(savedInstanceState);
        mMapView.onResume();
        try {
            // A failure here is only printed, and the view is still returned.
            MapsInitializer.initialize(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

        ivClearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting query as well as the text makes the following fetch unfiltered.
                edit_query.setText("");
                query = "";
                getRests();
            }
        });
        edit_query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action triggers a fetch; returning false for other actions
                // leaves them to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    query = edit_query.getText().toString();
                    getRests();
                    Toast.makeText(getActivity(), "جاري البحث", Toast.LENGTH_LONG).show();
                    return true;
                }
                return false;
            }
        });
        edit_query.addTextChangedListener(searchViewTextWatcher);
        List<String> permissionArray = new ArrayList<>();
        permissionArray.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissionArray.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        PermissionManager permissionManager = PermissionManager.getInstance(getActivity());
        // Both outcomes call getRests, so markets load whether or not location access is granted.
        permissionManager.checkPermissions(permissionArray, new PermissionManager.PermissionRequestListener() {
            @Override
            public void onPermissionGranted() {
                getRests();
            }

            @Override
            public void onPermissionDenied() {
                // Permissions have been denied
                getRests();
            }
        });
        return rootView;
    }

    @OnClick(R.id.go_market)
    public void go_market() {
        // Opens the list view of markets with type MainActivity.Non; adding it to the back stack
        // lets Back return to this map.
        MarketsFragment fragment = new MarketsFragment();
        Bundle args = new Bundle();
        args.putInt("type", MainActivity.Non);
        fragment.setArguments(args);
        MainActivity.fragmentManager.beginTransaction()
                .replace(R.id.container, fragment).addToBackStack("")
                .commit();
    }

    /**
     * Redraws the map from markets. Each marker is added only once its logo bitmap
     * arrives, and onLoadFailed adds nothing.
     */
    public void setMarker() {
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap mMap) {
                // Removes markers and the circle from the previous redraw before the current list
                // is drawn.
                mMap.clear();
                googleMap = mMap;
                MarketsMapFragment.MyInfoWindowAdapter adapter = new MarketsMapFragment.MyInfoWindowAdapter(getActivity());
                for (int i = 0; i < markets.size(); i++) {
                    LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View marker = vi.inflate(R.layout.custom_marker_layout, null);
                    final CircleImageView markerImage = marker.findViewById(R.id.sub_maker);
                    // Each market's coordinate strings are parsed to float; a value like "24.7"
                    // becomes 24.7f and is then widened to double for LatLng.
                    final LatLng locatoin = new LatLng(Float.parseFloat(markets.get(i).getLat()), Float.parseFloat(markets.get(i).getLng()));
                    // Passes the first market's coordinates as the preference default; the same
                    // value is recomputed on every pass and is used for the camera if lat is
                    // empty.
                    lastLocatoin = new LatLng(Float.parseFloat(Utility.getStringFromPref(getActivity(), "lat", markets.get(0).getLat())), Float.parseFloat(Utility.getStringFromPref(getActivity(), "lng", markets.get(0).getLng())));

                    // The market that the Glide callback can capture.
                    final Market market = markets.get(i);
                    Glide.with(getActivity())
                            .load("https://bazaar.example/uploads/admin/" + markets.get(i).getLogo())
                            .asBitmap().fitCenter().into(new SimpleTarget<Bitmap>(50, 50) {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> anim) {
                            if (!markets.contains(market)) return; // a later fetch has redrawn the map
                            // The logo is put into the inflated marker layout, which is then
                            // rendered into the marker icon, so the icon shows the logo inside
                            // that layout.
                            markerImage.setImageBitmap(bitmap);
                            MarkerOptions markerOptions = new MarkerOptions().position(locatoin)
                                    .title("").snippet("")
                                    .icon(BitmapDescriptorFactory.fromBitmap(Utility.createDrawableFromView(getContext(), marker)));
                            Marker mapMarker = googleMap.addMarker(markerOptions);
                            // The tag links the marker to its Market; the info-window adapter and
                            // the info-window click listener both cast it back.
                            mapMarker.setTag(market);
                            mapMarker.hideInfoWindow();
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        }
                    });
                    // The same adapter instance is set on each pass; it builds each window from
                    // the tapped marker's tag.
                    googleMap.setInfoWindowAdapter(adapter);
                }

                // Null only if no market has been drawn in this or any earlier redraw, in which
                // case the camera stays where it is.
                if (lastLocatoin != null) {
                    // Saved coordinates take priority: with lat "30.0" and lng "31.2", the camera
                    // centres there and a 2000 m circle is drawn; with lat "", it centres on the
                    // value from the loop and no circle is drawn.
                    if (lat != null && !lat.equals("")) {
                        lastLocatoin = new LatLng(Float.parseFloat(lat), Float.parseFloat(lng));
                        CircleOptions copt = new CircleOptions().center(lastLocatoin).radius(2000.0) // In meters
                                .strokeWidth(1).fillColor(0x704c9e44);
                        googleMap.addCircle(copt);
                    }
                    CameraPosition cameraPosition = new CameraPosition.Builder().target(lastLocatoin)
                            .zoom(zoomLevel)// Sets the zoom
                            .build();                   // Creates a CameraPosition from the builder
                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                }

                googleMap.getUiSettings().setZoomControlsEnabled(true);
                googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick(final Marker marker) {
                        final Market rest = (Market) marker.getTag();
                        // Only a market whose is_open is "1" is opened; its id, fees, currency and
                        // name are stored in preferences before HomeFragment replaces this view,
                        // and any other value shows the closed-market dialog instead.
                        if (rest.getIs_open().equals("1")) {
                            Utility.addToPref(App.getInstance(), "rest_id", rest.getId());
                            Utility.addToPref(App.getInstance(), "spinner_value", rest.getSpinner_value());
                            Utility.addToPref(App.getInstance(), "currency", rest.getCurrency());
                            Utility.addToPref(App.getInstance(), "fee", rest.getFee());
                            Utility.addToPref(App.getInstance(), "deliver_fee", rest.getDelivery_fee());
                            Utility.addToPref(App.getInstance(), "Fee_threshold", rest.getFee_threshold());
                            Utility.addToPref(App.getInstance(), "company", rest.getName());
                            HomeFragment fragment = new HomeFragment();
                            MainActivity.fragmentManager.beginTransaction()
                                    .replace(R.id.container, fragment).addToBackStack("")
                                    .commit();

                        } else {
                            Utility.showErrorDialog(getActivity(), getString(R.string.msg_rest));
                        }
                    }
                });
                googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(final LatLng latLng) {


                    }
                });
            }
        });
    }


    public void getRests() {
        // A new non-cancelable dialog is shown on each call and dismissed on all three outcomes:
        // response, network error and no connection.
        progressDialog = new ProgressDialog();
        progressDialog.setCancelable(false);
        progressDialog.show(getActivity().getFragmentManager(), "dfdf");
        if (Utility.isConnectingToInternet(getActivity())) {
            final StringRequest postRequest = new StringRequest(Request.Method.POST, "https://bazaar.example/Api/getMarkets",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Dismissed before parsing, so a parse failure still leaves the dialog
                            // closed.
                            progressDialog.dismiss();
                            Log.i("getMarkets", response);
                            try {
                                JSONObject result = new JSONObject(response);
                                // The list is emptied before the reply is read; if "markets" is
                                // missing, getJSONArray throws, the error toast is shown, and
                                // setMarker is not called.
                                markets.clear();
                                // The raw markets array is also saved to preferences under
                                // "markets".
                                Utility.addGenericToPref(App.getInstance(), "markets", result.getJSONArray("markets").toString());
                                ArrayList<Market> fetched = new Gson().fromJson(result.optJSONArray("markets").toString(), new TypeToken<ArrayList<Market>>() {
                                }.getType());
                                markets.addAll(fetched);
                                // An empty array shows the no-result toast, yet setMarker still
                                // runs and clears the map.
                                if (fetched.size() < 1) {
                                    Utility.showToast(R.string.no_result, false);
                                }
                                setMarker();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Utility.showToast(R.string.some_error, false);
                            }
                        }
                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressDialog.dismiss();
                            error.printStackTrace();
                            Utility.showToast(R.string.connection_error, false);
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Example with a logged-in user, empty query and lat "": the fields sent are
                    // token, lang, lat "" and lng ""; demo_country_id is added only when isLogin
                    // is false.
                    Map<String, String> params = new HashMap<>();
                    params.put("token", Utility.getStringFromPref(App.getInstance(), "token"));
                    Log.d("demo_country_id", Utility.getStringFromPref(App.getInstance(), "country_idSkip"));
                    if (!Utility.getBooleanFromPref(App.getInstance(), "isLogin", false))
                        params.put("demo_country_id", Utility.getStringFromPref(App.getInstance(), "country_idSkip"));
                    params.put("lang", Utility.getLangDefult(getActivity()));
                    if (!query.equals(""))
                        params.put("query", query);
                    // The null checks do not skip empty strings, so a missing saved location is
                    // sent as "".
                    if (lat != null)
                        params.put("lat", lat);
                    if (lng != null)
                        params.put("lng", lng);
                    return params;
                }
            };
            App.getInstance().addToRequestQueue(postRequest);
        } else {
            progressDialog.dismiss();
            Utility.showErrorDialog(getActivity(), getString(R.string.no_internet));

        }
    }

    class MyInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
        private Activity context;

        MyInfoWindowAdapter(Activity context) {
            this.context = context;
        }

        // Toggles the last marker's info window and keeps the default contents
        @Override
        public View getInfoContents(Marker marker) {
            if (markerLast != null) {
                Log.d("marker", markerLast.getId() + "  " + markerLast.getTag().toString());
                if (markerLast.isInfoWindowShown()) {
                    markerLast.hideInfoWindow();
                } else {
                    markerLast.showInfoWindow();
                }
            }
            return null;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            // Recorded so getInfoContents can toggle this marker's window.
            markerLast = marker;
            View inflate = getLayoutInflater().inflate(R.layout.custom_info_map, null);

            TextView name_meket = inflate.findViewById(R.id.name_maket);
            TextView adress = inflate.findViewById(R.id.adress);
            TextView distans = inflate.findViewById(R.id.distans);
            // Each marker here gets a Market tag in setMarker before it can be tapped, so the cast
            // reads the market shown in the window.
            final Market rest = (Market) marker.getTag();
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            name_meket.setText(rest.getName());
            adress.setText(rest.getAddress());
            distans.setText(rest.getMobile());

            return inflate;
        }
    }

}
