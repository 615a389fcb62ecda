/*
 * Lets the user view and edit their profile. It fills the form fields, the gender toggle, the
 * avatar and a map pin from stored preferences. It loads a country list from the server into two
 * linked spinners and posts the edited profile as a multipart request. Shared fields carry state
 * between the parts: the spinner listeners keep ContryPositionSp and CityPositionSp, the map click
 * listener keeps lat and lng, and the image picker keeps imgPrfile, and checkAndSave and post_Reg
 * read all of these later. A save runs onViewClickedpost_Reg, checkAndSave, Check and post_Reg in
 * that order, and a success reply writes the new values back to preferences.
 */
package com.torravia.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.SimpleMultiPartRequest;
import com.android.volley.request.StringRequest;
import com.torravia.App;
import com.torravia.Custom.CustomMapView;
import com.torravia.Dialogs.ProgressDialog;
import com.torravia.R;
import com.torravia.models.cities;
import com.torravia.models.countries;
import com.torravia.utils.Utility;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import de.hdodenhof.circleimageview.CircleImageView;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileUserFragment extends Fragment {


    @BindView(R.id.img_prfile)
    CircleImageView img_prfile;
    @BindView(R.id.meal)
    ImageView male;
    @BindView(R.id.meal_lay)
    RelativeLayout meal_lay;
    @BindView(R.id.femail)
    ImageView femail;
    @BindView(R.id.femail_lay)
    RelativeLayout femail_lay;
    @BindView(R.id.text_meal)
    TextView text_meal;
    @BindView(R.id.text_femail)
    TextView text_femail;
    @BindView(R.id.PassUser)
    EditText PassUser;
    @BindView(R.id.confirm_pass)
    EditText confirm_pass;
    @BindView(R.id.edit_image)
    ImageView edit_image;
    @BindView(R.id.fullname)
    EditText fullname;
    @BindView(R.id.mobile)
    EditText mobile;
    @BindView(R.id.age)
    EditText age;
    @BindView(R.id.adress)
    EditText adress;
    @BindView(R.id.reg_num)
    EditText reg_num;


    @BindView(R.id.contry)
    Spinner ContrySp;
    @BindView(R.id.cityy)
    Spinner CitySp;
    /**
     * Path of a newly picked image; empty means no new image. post_Reg uploads it only when it is
     * longer than two characters, and the success handler updates the stored image URL only when
     * it is non-empty.
     */
    String imgPrfile = "";
    /**
     * Holds "male" or "female" from the toggles, or whatever gender string was stored; post_Reg
     * sends it and saves it.
     */
    String Gender = "male";
    /**
     * Language switch for display names: 1 picks getName and any other value picks getName_en.
     */
    int c_lang;
    /**
     * Mirror of the spinner positions, set by the selection listeners. Position 0 is the
     * placeholder entry in both spinners, which checkAndSave turns into an empty Country or City.
     */
    int ContryPositionSp, CityPositionSp = 0;
    /**
     * Index 0 is always a placeholder country added before the server list, so spinner positions
     * index this list directly.
     */
    ArrayList<countries> list_countries = new ArrayList<>();
    List<String> list_City = new ArrayList<>();
    List<String> list_Contry = new ArrayList<>();

    @BindView(R.id.map)
    CustomMapView mMapView;
    private GoogleMap googleMap;
    /**
     * Zoom used both for the stored pin and for a pin placed by a tap.
     */
    float zoomLevel = 13.0f;
    /**
     * Request code passed with the location permission request in iniMap.
     */
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 2;

    Location locationg = null;
    /**
     * Coordinates kept as strings. They start from preferences, a map tap replaces them, and
     * post_Reg sends them and saves them back.
     */
    public String lng = "";
    public String lat = "";
    /**
     * Saved ids used only to preselect the spinners once the country list arrives; onCreateView
     * reads both from preferences with "00" as the default.
     */
    String country_id, city_id = "00";

    /**
     * Inflates and binds the layout, then restores everything from preferences. lat and lng are
     * read before iniMap so the map-ready callback can place the stored pin. The map view gets
     * onCreate and onResume before getMapAsync is called. The saved ids are read before
     * getListCountries so its response handler can preselect them.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_prfile_user, container, false);
        ButterKnife.bind(this, view);
        Utility.setTitle(getString(R.string.prfile), (AppCompatActivity) getActivity());

        c_lang = Utility.getIntFromPref(getActivity(), "lang");
        // A -1 from the preference read is treated as language 1.
        if (c_lang == -1) {
            c_lang = 1;
        }
        /// Location

        lat = Utility.getGenericStringFromPref(getActivity(), "lat", "");
        lng = Utility.getGenericStringFromPref(getActivity(), "lng", "");
        mMapView.onCreate(savedInstanceState);

        mMapView.onResume();
        MapsInitializer.initialize(getActivity());
        iniMap();
        country_id = Utility.getStringFromPref(getActivity(), "country_id", "00");
        city_id = Utility.getStringFromPref(getActivity(), "city_id", "00");

        Log.d("ciy_idxxzz", city_id + "  " + country_id);
        fullname.setText(Utility.getStringFromPref(getActivity(), "firstName"));
        age.setText(Utility.getStringFromPref(getActivity(), "age"));
        mobile.setText(Utility.getStringFromPref(getActivity(), "mobile"));
        reg_num.setText(Utility.getStringFromPref(getActivity(), "reg_num"));
        adress.setText(Utility.getStringFromPref(getActivity(), "address"));

        // Any value other than "female" gets the male styling, but Gender keeps the stored string,
        // so it is sent unchanged unless a toggle is tapped.
        Gender = Utility.getStringFromPref(getActivity(), "gender");

        if (Gender.equals("female")) {
            meal_lay.setBackgroundResource(R.drawable.border_type_login2);
            femail_lay.setBackgroundResource(R.drawable.border_type_login1);
            male.setImageResource(R.drawable.male_green);
            femail.setImageResource(R.drawable.female_white);
            text_meal.setTextColor(getResources().getColor(R.color.colorPrimary));
            text_femail.setTextColor(getResources().getColor(R.color.white));
        } else {
            meal_lay.setBackgroundResource(R.drawable.border_type_login1);
            femail_lay.setBackgroundResource(R.drawable.border_type_login2);
            male.setImageResource(R.drawable.male_white);
            femail.setImageResource(R.drawable.female_green);
            text_meal.setTextColor(getResources().getColor(R.color.white));
            text_femail.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
        // Attaches the spinner listeners and starts the country request; the spinners stay empty
        // until the reply arrives.
        getListCountries();

        // Shows the stored avatar URL, with the placeholder drawable if loading fails.
        Glide.with(App.getInstance()).load(Utility.getStringFromPref(getActivity(), "image"))
                .error(R.drawable.placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(img_prfile);
        return view;
    }

    /**
     * Marks female as selected; the styling must match the female branch in onCreateView so both
     * paths look the same.
     */
    @OnClick(R.id.femail_lay)
    public void onViewClickedfemail_lay() {
        Gender = "female";
        meal_lay.setBackgroundResource(R.drawable.border_type_login2);
        femail_lay.setBackgroundResource(R.drawable.border_type_login1);
        male.setImageResource(R.drawable.male_green);
        femail.setImageResource(R.drawable.female_white);
        text_meal.setTextColor(getResources().getColor(R.color.colorPrimary));
        text_femail.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Marks male as selected, with the styling used in the else branch of onCreateView.
     */
    @OnClick(R.id.meal_lay)
    public void onViewClickedmeal_lay() {
        Gender = "male";
        meal_lay.setBackgroundResource(R.drawable.border_type_login1);
        femail_lay.setBackgroundResource(R.drawable.border_type_login2);
        male.setImageResource(R.drawable.male_white);
        femail.setImageResource(R.drawable.female_green);
        text_meal.setTextColor(getResources().getColor(R.color.white));
        text_femail.setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Opens a single-choice picker with camera support. A pick stores its path and previews it; a
     * cancel clears imgPrfile so an earlier pick is not uploaded, although its preview stays on
     * screen.
     */
    @OnClick(R.id.edit_image)
    public void onViewClickededit_image() {
        Album.image(ProfileUserFragment.this) // Image selection.
                .singleChoice()
                .camera(true)
                .columnCount(2)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(@NonNull ArrayList<AlbumFile> result) {
                        // singleChoice yields one file, so only the first entry is read.
                        imgPrfile = result.get(0).getPath();
                        Glide.with(getActivity()).load(imgPrfile).error(R.drawable.placeholder).crossFade().into(img_prfile);
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(@NonNull String result) {
                        imgPrfile = "";
                    }
                })
                .start();
    }

    /**
     * Same picker as the edit icon, opened by tapping the avatar itself.
     */
    @OnClick(R.id.img_prfile)
    public void onViewClickedimg_prfile() {
        Album.image(ProfileUserFragment.this) // Image selection.
                .singleChoice()
                .camera(true)
                .columnCount(2)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(@NonNull ArrayList<AlbumFile> result) {
                        imgPrfile = result.get(0).getPath();
                        Glide.with(getActivity()).load(imgPrfile).error(R.drawable.placeholder).crossFade().into(img_prfile);
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(@NonNull String result) {
                        imgPrfile = "";
                    }
                })
                .start();
    }

    /**
     * PassUser holds the current password and confirm_pass the new one. With both empty the
     * profile is saved without a password change. Otherwise PassUser must equal the stored
     * password first, so typing only a new password fails unless the stored password is empty.
     */
    @OnClick(R.id.post_Reg)
    public void onViewClickedpost_Reg() {
        if (PassUser.getText().toString().isEmpty() && confirm_pass.getText().toString().isEmpty()) {
            checkAndSave();
        } else {
            if (!PassUser.getText().toString().equals(Utility.getGenericStringFromPrefUser(getActivity(), "password", ""))) {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getResources().getString(R.string.sorry))
                        .setContentText(getResources().getString(R.string.chechpass))
                        .show();
            } else {
                checkAndSave();
            }
        }

    }

    /**
     * Collects the form values, validates them with Check, and calls post_Reg only when validation
     * passes and a connection is available.
     */
    public void checkAndSave() {
        String FullName = fullname.getText().toString();
        String Pass = PassUser.getText().toString();
        String RePass = confirm_pass.getText().toString();
        String Email = "email";
        String Phone = mobile.getText().toString();
        String Address = "adress.getText().toString()";
        // Country position maps straight into list_countries because both share the placeholder at
        // index 0.
        String Country = (ContryPositionSp == 0) ? "" : list_countries.get(ContryPositionSp).getName();
        // City spinner position 0 is the placeholder, so the city list is read with a -1 offset:
        // position 3 gives getCities().get(2).
        String City = (CityPositionSp == 0) ? "" : list_countries.get(ContryPositionSp).getCities().get(CityPositionSp - 1).getName();
        String day = "sdcs";
        String date_m = "sds";
        String date_y = "saca";
        String reg_num = this.reg_num.getText().toString();
        if (Check(FullName, Pass, RePass, Email, Phone, Address, Country, City, day, date_m, date_y, reg_num)) {
            if (Utility.isConnectingToInternet(getActivity())) {
                try {
                    // The fields are read again here, and confirm_pass, the new password, is what
                    // post_Reg sends as the password.
                    post_Reg(fullname.getText().toString(),
                            confirm_pass.getText().toString(),
                            mobile.getText().toString(),
                            age.getText().toString(),
                            adress.getText().toString(), reg_num
                    );
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                // Offline: shows an error dialog and sends nothing.
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getResources().getString(R.string.sorry))
                        .setContentText(getResources().getString(R.string.no_internet))
                        .show();
            }
        }
    }

    /**
     * Asks for the map asynchronously. On ready it requests location permission if needed,
     * installs a tap handler that moves the single pin, and places the pin from stored coordinates
     * when there are any.
     */
    public void iniMap() {
        try {
            mMapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap mMap) {
                    mMap.clear();
                    googleMap = mMap;
                    // The my-location layer is enabled only when both location permissions are
                    // already granted; otherwise they are requested and the layer stays off for
                    // this map instance.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    ) {
                        googleMap.setMyLocationEnabled(true);

                    } else {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                                REQUEST_ID_MULTIPLE_PERMISSIONS);
                    }
                    // For dropping a marker at a point on the Map
                    mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                        @Override
                        public void onMapClick(LatLng latLng) {
                            googleMap.clear();

                            lng = latLng.longitude + "";
                            lat = latLng.latitude + "";

                            LatLng place = new LatLng(latLng.latitude, latLng.longitude);
                            BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.pin);
                            googleMap.addMarker(new MarkerOptions().position(place)
                                    .visible(true)
                                    .title("")
                                    .snippet("")
                                    .icon(icon));

                            CameraPosition cameraPosition = new CameraPosition.Builder()
                                    .target(place)
                                    .zoom(zoomLevel)
                                    .build();
                            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                            googleMap.getUiSettings().setZoomControlsEnabled(true);
                        }
                    });
                    if (lat.isEmpty()) return; // no stored location: nothing to mark yet
                    // The stored pin uses the same icon and zoom as a tapped one.
                    LatLng place = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
                    BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.pin);
                    googleMap.clear();
                    googleMap.addMarker(new MarkerOptions().position(place)
                            .visible(true)
                            .title("")
                            .snippet("")
                            .icon(icon));

                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(place)
                            .zoom(zoomLevel)
                            .build();
                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Validates the form as an ordered else-if chain, so only the first empty field reports its
     * message. It returns true only when every earlier check passes and both day and date_m are
     * non-empty. If either is empty, the final else fails and keeps the initial message.
     */
    public boolean Check(String FullName, String Pass, String RePass, String Email, String Phone, String Address, String Country, String City, String day, String date_m, String date_y,String reg_num) {
        String error = "اختر ساعات الدوام من و الى";
        boolean statuez = false;


        if (FullName.isEmpty()) {
            error = getResources().getString(R.string.empty_mark);
            statuez = false;
        } else if (date_y.isEmpty()) {
            error = getResources().getString(R.string.nameOwner_enter);
            statuez = false;
        }else if(reg_num.isEmpty()){
            error = getResources().getString(R.string.entrer_reg);
            statuez = false;
        } else if (Phone.isEmpty()) {
            error = getResources().getString(R.string.mobile);
            statuez = false;
        } else if (Country.isEmpty()) {
            error = "اختر الدولة";
            statuez = false;
        } else if (City.isEmpty()) {
            error = getResources().getString(R.string.entre_city);
            statuez = false;
        } else if (Address.isEmpty()) {
            error = getResources().getString(R.string.entre_address);
            statuez = false;
        } else if (Email.isEmpty()) {
            error = getResources().getString(R.string.empty_email);
            statuez = false;
        } else if (!date_m.isEmpty() && !day.isEmpty()) {
            error = "";
            statuez = true;

        } else {
            statuez = false;
        }
        // Runs after the chain and can overturn a pass: a current password of "abc" with an empty
        // new password gives false with the pass_new_enter message.
        if (!Pass.isEmpty()) {
            if (RePass.isEmpty()) {
                error = getResources().getString(R.string.pass_new_enter);
                statuez = false;
            }
        }

        // The error dialog appears only on failure; callers need only the returned flag.
        if (!statuez) {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
            sweetAlertDialog.setTitleText(getResources().getString(R.string.sorry))
                    .setContentText(error)
                    .show();
        }
        return statuez;
    }

    /**
     * Sends the profile as a multipart POST behind a progress dialog, which both the success and
     * error listeners dismiss. The city lookup needs CityPositionSp of at least 1. Check
     * guarantees this when the call comes from checkAndSave, because City is then non-empty.
     */
    public void post_Reg(String FullName, String Pass, String Phone, String age, String Address,String reg) throws FileNotFoundException {
        ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.show(getActivity().getFragmentManager(), "dfd"
        );

        SimpleMultiPartRequest smr = new SimpleMultiPartRequest(Request.Method.POST, "https://shop.example/Api/update_profile",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // On a success reply the sent values are written back to preferences,
                            // so the next onCreateView shows them. Mobile and password also go to
                            // the user preference store.
                            if (Utility.checkRequestStatus(jsonObject)) {
                                Utility.showToast(jsonObject.getString("message"), true);
                                Utility.addGenericToPrefUser(getActivity(), "mobile", Phone);
                                if (!Pass.isEmpty()) {
                                    Utility.addGenericToPrefUser(getActivity(), "password", Pass);
                                }
                                Utility.addToPref(getActivity(), "firstName", FullName);
                                Utility.addToPref(getActivity(), "reg_num", reg);
                                if (!Pass.isEmpty()) {
                                    Utility.addToPref(getActivity(), "password", Pass);
                                }
                                Utility.addToPref(getActivity(), "gender", Gender);
                                Utility.addToPref(getActivity(), "address", Address);
                                Utility.addToPref(getActivity(), "age", age);
                                Utility.addGenericToPref(getActivity(), "lat", lat);
                                Utility.addGenericToPref(getActivity(), "lng", lng);
                                // Ids are taken from the spinner positions current when the reply
                                // arrives, with the same -1 offset for the city.
                                Utility.addToPref(getActivity(), "city_id", list_countries.get(ContryPositionSp).getCities().get(CityPositionSp - 1).getId());
                                Utility.addToPref(getActivity(), "country_id", list_countries.get(ContryPositionSp).getId());

                               // The stored image URL changes only when a new image was attached;
                               // it joins the server upload path with the returned file name.
                               if (!imgPrfile.isEmpty())
                                 {
                                    Utility.addToPref(getActivity(), "image", "https://shop.example/uploads/users/" + jsonObject.optString("image"));
                                }

                            } else {
                                // On a failure reply the server message is shown when present,
                                // otherwise a generic error.
                                if (jsonObject.has("message")) {
                                    Utility.showToast(jsonObject.getString("message"), false);
                                } else {
                                    Utility.showToast(getString(R.string.some_error), false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Unparseable replies show the parser message as a toast.
                            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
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
        };
        // An empty new password sends no password field at all.
        if (!Pass.isEmpty()) {
            smr.addStringParam("password", Pass);
        }
        smr.addStringParam("mobile", Phone);
        smr.addStringParam("name", FullName);
        smr.addStringParam("gender", Gender);
        smr.addStringParam("lat", lat);
        smr.addStringParam("lng", lng);
        smr.addStringParam("lang", Utility.getLangDefult(getActivity()));
        smr.addStringParam("reg_num", reg);
        // The token is added only when the isLogin flag is set.
        if (Utility.getBooleanFromPref(getActivity(), "isLogin", false))
            smr.addStringParam("token", Utility.getStringFromPref(getActivity(), "token"));
        smr.addStringParam("city_id", list_countries.get(ContryPositionSp).getCities().get(CityPositionSp - 1).getId());
        smr.addStringParam("country_id", list_countries.get(ContryPositionSp).getId());

        // Shrinks the picked image to at most 300x450 into the external cache and names the copy
        // "imgPrfile_user" plus the original extension before attaching it.
        if (imgPrfile.length() > 2) {
            try {
                File compressedImage = new Compressor(App.getInstance())
                        .setMaxWidth(300)
                        .setMaxHeight(450)
                        .setQuality(100)
                        .setDestinationDirectoryPath(App.getInstance().getExternalCacheDir().getAbsolutePath())
                        .compressToFile(new File(imgPrfile), "imgPrfile_user"
                                + imgPrfile.substring(imgPrfile.lastIndexOf("."))
                        );
                smr.addFile("image[]", compressedImage.getPath());
            } catch (IOException e) {
                e.printStackTrace();
                imgPrfile = ""; // not sent, so the stored image stays
            }
        }
        // A 50-second timeout with zero retries, so Volley sends the upload only once.
        smr.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        App.getInstance().addToRequestQueue(smr);
    }

    /**
     * Resets the three lists, attaches both spinner listeners, and then requests the countries.
     * The listeners must exist first, so the preselection done in the response handler also
     * rebuilds the city spinner.
     */
    public void getListCountries() {
        list_City = new ArrayList<>();
        list_countries = new ArrayList<>();
        list_Contry = new ArrayList<>();

        ContrySp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // On a country change, rebuilds list_City as the placeholder plus that country's
                // city names in the chosen language, sets a new adapter, and selects the saved
                // city if this country has it.
                list_City.clear();
                ContryPositionSp = position;
                list_City.add((c_lang == 1) ? "اختر المدينة" : "Choose City");
                if (list_countries.get(position).getCities() != null) {
                    for (int i = 0; i < list_countries.get(position).getCities().size(); i++) {
                        list_City.add((c_lang == 1) ? list_countries.get(position).getCities().get(i).getName() : list_countries.get(position).getCities().get(i).getName_en());
                    }
                    ArrayAdapter adapter =
                            new ArrayAdapter<String>(getActivity(),
                                    R.layout.simple_spinner, list_City);
                    CitySp.setAdapter(adapter);
                    // Preselect the saved city; index 0 is the "choose city" entry
                    for (int i=0;i<list_countries.get(position).getCities().size();i++){
                        Log.d("ciy_id",list_countries.get(position).getCities().get(i).getId()+"  "+city_id);
                        if (city_id.equals(list_countries.get(position).getCities().get(i).getId())){
                            Log.d("ciy_idz",list_countries.get(position).getCities().get(i).getName()+"  "+i);
                            Log.d("ciy_idz",list_countries.get(position).getCities().get(i).getName()+"  "+(i+1));

                            CitySp.setSelection(i+1);
                        }
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Only records the city position; checkAndSave and post_Reg read it later.
        CitySp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CityPositionSp = position;
                Log.d("dddddddddd", position + "");

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // With no connection no request is made, and the spinners keep no adapter and show no
        // message.
        if (Utility.isConnectingToInternet(getActivity())) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://shop.example/Api/getCountries",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.i("response", response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                list_countries.clear();
                                list_Contry.clear();
                                Gson gson = new Gson();
                                // Parses the "countries" array into model objects with Gson.
                                ArrayList<countries> lists = gson.fromJson(jsonObject.getJSONArray("countries").toString(),
                                        new TypeToken<ArrayList<countries>>() {
                                        }.getType());
                                // Placeholder first, so list positions match spinner positions.
                                list_countries.add(new countries("اختر الدولة", "Choose Country "));
                                list_countries.addAll(lists);
                                for (int i = 0; i < list_countries.size(); i++) {
                                    list_Contry.add(
                                            (c_lang == 1)
                                                    ? list_countries.get(i).getName() :
                                                    list_countries.get(i).getName_en()
                                    );
                                }
                                ArrayAdapter adapter =
                                        new ArrayAdapter<String>(getActivity(),
                                                R.layout.simple_spinner, list_Contry);
                                ContrySp.setAdapter(adapter);

                                // Before any country is chosen, the city spinner shows only its
                                // placeholder.
                                list_City.clear();
                                list_City.add((c_lang == 1) ? "اختر المدينة" : "Choose City");
                                ArrayAdapter adapter1 =
                                        new ArrayAdapter<String>(getActivity(),
                                                R.layout.simple_spinner, list_City);
                                CitySp.setAdapter(adapter1);
                                // Selects the saved country by id and sets ContryPositionSp
                                // directly. There is no break, so if ids repeat the last match
                                // wins.
                                for (int i = 0; i < list_countries.size(); i++) {
                                    if (country_id.equals(list_countries.get(i).getId())) {
                                        ContrySp.setSelection(i);
                                        ContryPositionSp = i;
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Utility.showToast(getString(R.string.some_error), false);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                            Utility.showToast(R.string.connection_error, false);
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<>();
                    map.put("lang", Utility.getLangDefult(getActivity()));
                    return map;
                }
            };
            App.getInstance().addToRequestQueue(stringRequest);
        }


    }

}
