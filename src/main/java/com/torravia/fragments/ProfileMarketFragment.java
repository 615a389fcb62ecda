/*
 * Lets a signed-in market account view and edit its stored profile and send the changes to the
 * server. onCreateView fills the form from preferences, starts the map and requests the country
 * list; that response selects the stored country, and the country spinner's listener then rebuilds
 * the city list and reselects the stored city. The map taps, time dialogs, category sheet, day
 * picker and image pickers write into fields (lat, lng, Sopen_time, Sclose_time, cat_id,
 * imgPrfile) that are read later when saving. Saving runs onViewClickedpost_Reg, then checkAndSave
 * and Check, then post_Reg, which sends a multipart request and, when the response reports
 * success, copies the sent values back into preferences so the next load shows them.
 */
package com.torravia.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ca.antonious.materialdaypicker.MaterialDayPicker;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.SimpleMultiPartRequest;
import com.android.volley.request.StringRequest;
import com.torravia.App;
import com.torravia.Custom.CustomMapView;
import com.torravia.Dialogs.CategoryBottomSheetDialog;
import com.torravia.Dialogs.ProgressDialog;
import com.torravia.Dialogs.TimeDialog;
import com.torravia.R;
import com.torravia.models.Categories;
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
import com.intentfilter.androidpermissions.PermissionManager;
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

public class ProfileMarketFragment extends Fragment {
    /**
     * Language code read from preferences. A value of 1 picks getName labels and the
     * first-language prompts, and any other value picks getName_en and the English prompts.
     */
    int c_lang;
    @BindView(R.id.company)
    EditText company;
    @BindView(R.id.name_owner)
    EditText nameOwner;
    @BindView(R.id.PassUser)
    EditText PassUser;
    @BindView(R.id.age)
    EditText age;
    @BindView(R.id.mobile)
    EditText mobile;
    @BindView(R.id.reg_num)
    EditText regNum;
    @BindView(R.id.adress)
    EditText adress;
    @BindView(R.id.category)
    Button category;
    @BindView(R.id.contry)
    Spinner ContrySp;
    @BindView(R.id.cityy)
    Spinner CitySp;
    @BindView(R.id.map)
    CustomMapView mMapView;
    @BindView(R.id.edit_image)
    ImageView edit_image;
    @BindView(R.id.confirm_pass)
    EditText confirm_pass;
    @BindView(R.id.close_time)
    Button close_time;
    @BindView(R.id.open_time)
    Button open_time;
    @BindView(R.id.day_picker)
    MaterialDayPicker materialDayPicker;
    @BindView(R.id.img_prfile)
    CircleImageView img_prfile;
    @BindView(R.id.text_meal)
    TextView text_meal;
    @BindView(R.id.meal)
    ImageView meal;
    @BindView(R.id.meal_lay)
    RelativeLayout meal_lay;
    @BindView(R.id.text_femail)
    TextView text_femail;
    @BindView(R.id.femail)
    ImageView femail;
    @BindView(R.id.femail_lay)
    RelativeLayout femail_lay;
    /**
     * Spinner position of the chosen country. It is also an index into list_countries, whose entry
     * 0 is the prompt, so 0 means no country is chosen.
     */
    int ContryPositionSp;
    /**
     * Zoom level used by both camera moves in iniMap: the one for the stored location and the one
     * for each tap.
     */
    float zoomLevel = 13.0f;
    /**
     * Coordinates are kept as strings. They are loaded from preferences, replaced by each map tap,
     * sent unchanged by post_Reg and written back to preferences on success.
     */
    public String lng = "";
    public String lat = "";
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 2;
    private GoogleMap googleMap;
    /**
     * Position in the city spinner, where 0 is the prompt. The city at list index k therefore sits
     * at position k+1, and checkAndSave and post_Reg subtract 1 to get back to the city.
     */
    int CityPositionSp = 0;
    /**
     * Ids of the saved country and city. They are compared with the server's ids to restore the
     * spinner selections after the country list loads.
     */
    String country_id;
    ArrayList<countries> list_countries = new ArrayList<>();
    List<String> list_City = new ArrayList<>();
    List<String> list_Contry = new ArrayList<>();
    String city_id = "00";
    /**
     * Local path of the picked image. While it is empty, post_Reg attaches no file, and a
     * successful save leaves the stored image URL unchanged.
     */
    String imgPrfile="";
    /**
     * Times chosen in TimeDialog. An empty value means none is chosen, and Check rejects an empty
     * value.
     */
    String Sopen_time="";
    String Sclose_time="";
    /**
     * Stays empty until an item is picked in the category sheet. While it is empty, no category_id
     * is sent and a successful save keeps the stored category name and id.
     */
    String cat_id="";

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_prfile_market, container, false);

        ButterKnife.bind(this, view);
        Utility.setTitle(getString(R.string.prfile), (AppCompatActivity) getActivity());
        // A value of -1 is treated as unset and falls back to 1.
        c_lang = Utility.getIntFromPref(getActivity(), "lang");
        if (c_lang == -1) {
            c_lang = 1;
        }
        // The default is "00", so when no location is stored iniMap parses the value as 0.0.
        lat = Utility.getGenericStringFromPref(getActivity(), "lat", "00");
        lng = Utility.getGenericStringFromPref(getActivity(), "lng", "00");
        Log.d("latlng", lat + "  " + lng);
        // The MapView needs its lifecycle calls forwarded. onCreate has to come before the
        // getMapAsync call in iniMap.
        mMapView.onCreate(savedInstanceState);
        mMapView.onResume();
        MapsInitializer.initialize(getActivity());
        iniMap();

        Glide.with(App.getInstance())
                .load(Utility.getStringFromPref(getActivity(), "image"))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(img_prfile);
        company.setText(Utility.getStringFromPref(getActivity(), "company"));
        nameOwner.setText(Utility.getStringFromPref(getActivity(), "firstName"));
        regNum.setText(Utility.getStringFromPref(getActivity(), "reg_num"));
        mobile.setText(Utility.getStringFromPref(getActivity(), "mobile"));
        adress.setText(Utility.getStringFromPref(getActivity(), "address"));
        // Both ids must be read before getListCountries runs, because its response and the country
        // listener compare against them.
        country_id = Utility.getStringFromPref(getActivity(), "country_id", "00");
        city_id = Utility.getStringFromPref(getActivity(), "city_id", "00");
        category.setText(Utility.getStringFromPref(getActivity(), "category_name", ""));
        getListCountries();
        // The default "[]" is not empty, so this block runs even when no days are stored; an empty
        // array leaves no day selected.
        if(!Utility.getStringFromPref(getActivity(),"days","[]").isEmpty()) {

            List<MaterialDayPicker.Weekday> list = new ArrayList<>();
            ArrayList<String> daysArray = new Gson().fromJson((Utility.getStringFromPref(getActivity(), "days", "[]")), new TypeToken<ArrayList<String>>() {
            }.getType());
            for(int i =0;i<daysArray.size();i++){
                if(daysArray.get(i).length()>1) list.add(MaterialDayPicker.Weekday.valueOf(daysArray.get(i).trim())); // a save stores the day names
                // Single-character entries are numeric codes mapped through this chain. For
                // example, "3" adds MONDAY and "2" adds SATURDAY, and a code outside "1" to "7"
                // adds nothing.
                if(daysArray.get(i).equals("1")){
                    list.add(MaterialDayPicker.Weekday.SUNDAY);
                }else
                if(daysArray.get(i).equals("2")){
                    list.add(MaterialDayPicker.Weekday.SATURDAY);
                }else
                if(daysArray.get(i).equals("3")){
                    list.add(MaterialDayPicker.Weekday.MONDAY);
                }else
                if(daysArray.get(i).equals("4")){
                    list.add(MaterialDayPicker.Weekday.TUESDAY);
                }else
                if(daysArray.get(i).equals("5")){
                    list.add(MaterialDayPicker.Weekday.WEDNESDAY);
                }else
                if(daysArray.get(i).equals("6")){
                    list.add(MaterialDayPicker.Weekday.THURSDAY);
                }else
                if(daysArray.get(i).equals("7")){
                    list.add(MaterialDayPicker.Weekday.FRIDAY);
                }
            }
            // The picker shows the decoded list as its selection, so a save made without touching
            // the picker sends these same days again.
            materialDayPicker.setSelectedDays(list);
        }
        // Stored times go into both the fields and the buttons, so a save made without opening the
        // time dialogs sends the stored times again.
        Sopen_time=Utility.getStringFromPref(getActivity(),"open_time","");
        Sclose_time=Utility.getStringFromPref(getActivity(),"close_time","");
        close_time.setText(Sclose_time);
        open_time.setText(Sopen_time);
        return view;
    }


    /**
     * Opens the category sheet. Picking an item updates the button label and cat_id, and both are
     * read only when saving.
     */
    @OnClick(R.id.category)
    public void category() {
        CategoryBottomSheetDialog dialog = new CategoryBottomSheetDialog();
        dialog.setOnItemSelectedListener(new CategoryBottomSheetDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(Categories item) {
                category.setText(item.getName());
                cat_id=item.getId();
            }
        });
        dialog.show(getActivity().getSupportFragmentManager(), "df");

    }


    /**
     * Map setup runs asynchronously. When the map is ready it is cleared, kept in googleMap, and a
     * tap listener is attached; then the stored location, if any, gets a pin.
     */
    public void iniMap() {
        try {

            mMapView.getMapAsync(new OnMapReadyCallback() {

                @Override

                public void onMapReady(GoogleMap mMap) {

                    mMap.clear();

                    googleMap = mMap;

                    // Both location permissions are requested together. The my-location layer is
                    // turned on only when they are granted; on denial the map still works without
                    // that layer.
                    List<String> permissions = new ArrayList<>();
                    permissions.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
                    permissions.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
                    PermissionManager permissionManager = PermissionManager.getInstance(getActivity());
                    permissionManager.checkPermissions(permissions, new PermissionManager.PermissionRequestListener() {
                        @Override
                        public void onPermissionGranted() {
                            googleMap.setMyLocationEnabled(true);
                        }

                        @Override
                        public void onPermissionDenied() {
                        }
                    });
                    // Each tap becomes the new location. The tapped coordinates replace lat and
                    // lng, a pin is dropped there, and the camera moves to zoomLevel.
                    googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

                        @Override
                        public void onMapClick(LatLng point) {
                            // Clearing first keeps at most one pin on the map: the previous tap's
                            // pin, or the stored location's pin, is removed before the new one is
                            // added.
                            googleMap.clear();
                            lng = point.longitude + "";
                            lat = point.latitude + "";
                            LatLng Position = new LatLng(point.latitude, point.longitude);
                            BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.pin);
                            googleMap.addMarker(new MarkerOptions()
                                    .position(Position)
                                    .visible(true)
                                    .title("")
                                    .snippet("")
                                    .icon(icon));

                            CameraPosition cameraPosition = new CameraPosition.Builder()
                                    .target(Position)
                                    .zoom(zoomLevel)
                                    .build();
                            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                            googleMap.getUiSettings().setZoomControlsEnabled(true);
                        }

                    });


                    if (lat.isEmpty()) return; // no stored location: nothing to mark yet
                    // With the "00" default both strings parse to 0.0, so the pin and camera go to
                    // (0.0, 0.0).
                    LatLng Position = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
                    BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.pin);
                    // Clearing before adding the marker leaves only the stored location's pin on
                    // the map.
                    googleMap.clear();
                    googleMap.addMarker(new MarkerOptions()
                            .position(Position)
                            .visible(true)
                            .title("")
                            .snippet("")
                            .icon(icon));

                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(Position)
                            .zoom(zoomLevel)
                            .build();
                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                }

            });

        } catch (Exception e) {
            // This catch covers only the synchronous setup call. The ready and tap callbacks run
            // later and are outside it.
            e.printStackTrace();
        }
    }

    /**
     * The three lists are replaced first. Both spinner listeners are installed before the request
     * is sent, so the country selection made in the response fires the city-filling listener.
     */
    public void getListCountries() {
        list_City = new ArrayList<>();
        list_countries = new ArrayList<>();
        list_Contry = new ArrayList<>();

        ContrySp.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(android.widget.AdapterView<?> adapterView, View view, int i, long l) {

                        // The city list is rebuilt from scratch for the selected country, with the
                        // prompt at position 0 so that position never maps to a city.
                        list_City.clear();
                        ContryPositionSp = i;

                        list_City.add(c_lang == 1 ? "اختر المدينة" : "Choose City");


                        // The city spinner gets a new adapter only when the selected country
                        // carries a city list.
                        if (list_countries.get(i).getCities() != null) {
                            for (int z = 0; z < list_countries.get(i).getCities().size(); z++) {
                                list_City.add(c_lang == 1 ? list_countries.get(i).getCities().get(z).getName() : list_countries.get(i).getCities().get(z).getName_en());

                            }

                            // A fresh adapter starts the city spinner at position 0. It stays
                            // there unless the loop below finds the stored city_id.
                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner, list_City);
                            CitySp.setAdapter(dataAdapter);
                            for (int j = 0; j < list_countries.get(i).getCities().size(); j++) {
                                Log.d("ciy_id", list_countries.get(i).getCities().get(j).getId() + "  " + city_id);

                                // For example, with cities [A, B, C] and B's id equal to city_id,
                                // j is 1 and x is 2, so the spinner shows B. checkAndSave later
                                // reads getCities().get(2 - 1), which is B.
                                if (city_id.equals(list_countries.get(i).getCities().get(j).getId())) {
                                    Log.d("ciy_idz", list_countries.get(i).getCities().get(j).getName() + "  " + j);
                                    int x = j + 1;
                                    Log.d("ciy_idz", list_countries.get(i).getCities().get(j).getName() + "  " + x);
                                    CitySp.setSelection(x);
                                }
                            }


                        }


                    }


                    @Override
                    public void onNothingSelected(android.widget.AdapterView<?> arg0) {
                    }
                }
        );

        CitySp.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(android.widget.AdapterView<?> adapterView, View view, int i, long l) {
                        // Records the city position that checkAndSave and post_Reg use for their
                        // index arithmetic.
                        CityPositionSp = i;
                        Log.d("dddddddddd", i + "");
                    }


                    @Override
                    public void onNothingSelected(android.widget.AdapterView<?> arg0) {
                    }
                }
        );
        // When offline, the listeners are installed but no country list is fetched, so both
        // spinners stay empty.
        if (!Utility.isConnectingToInternet(getActivity())) {
            return;
        }
        // POSTs the language and expects a JSON object whose "countries" array holds the country
        // entries with their cities.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://shop.example/Api/getCountries",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.i("response", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            list_countries.clear();
                            list_Contry.clear();
                            ArrayList<countries> lis = new Gson().fromJson(jsonObject.getJSONArray("countries").toString(), new TypeToken<ArrayList<countries>>() {
                            }.getType());

                            // A prompt entry is placed at index 0 so that spinner positions equal
                            // list_countries indices.
                            list_countries.add(new countries("اختر الدولة", "Choose Country "));
                            list_countries.addAll(lis);

                            for (int x = 0; x < list_countries.size(); x++) {
                                list_Contry.add(c_lang == 1 ? list_countries.get(x).getName() : list_countries.get(x).getName_en());

                            }
                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner, list_Contry);
                            ContrySp.setAdapter(dataAdapter);
                            // Until a country is selected, the city spinner holds only the prompt.
                            list_City.clear();
                            list_City.add(c_lang == 1 ? "اختر المدينة" : "Choose City");
                            dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner, list_City);
                            CitySp.setAdapter(dataAdapter);

                            // Looks for the stored country_id. setSelection fires the country
                            // listener, which fills the cities and restores city_id. If no id
                            // matches, the spinner stays at the prompt.
                            for (int i = 0; i < list_countries.size(); i++) {
                                if (country_id.equals(list_countries.get(i).getId())) {
                                    ContrySp.setSelection(i);
                                    ContryPositionSp = i;
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A response that is not the expected JSON shows a generic error
                            // toast.
                            Utility.showToast(getString(R.string.some_error), false);

                        }


                    }
                }

                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Utility.showToast(R.string.connection_error, false);

            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {


                Map<String, String> params = new HashMap<>();
                // The language is the only form parameter of the country request.
                params.put("lang", Utility.getLangDefult(getActivity()));

                return params;
            }
        };

        // The request is queued on the app-wide queue, and the listeners above run when the reply
        // arrives.
        App.getInstance().addToRequestQueue(stringRequest);


    }


    /**
     * Lets the user pick one gallery image or take a camera shot. On cancel, imgPrfile is cleared,
     * so no file is uploaded even though the preview still shows the earlier pick.
     */
    @OnClick(R.id.edit_image)
    public void onViewClickededit_image() {
        Album.image(this)
                .singleChoice()
                .camera(true)
                .columnCount(2)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(@NonNull ArrayList<AlbumFile> result) {
                        // singleChoice returns one entry, which is read at index 0. Its path is
                        // kept for the upload and shown in the preview.
                        imgPrfile = result.get(0).getPath();
                        Glide.with(getActivity())

                                .load(imgPrfile)
                                .error(R.drawable.placeholder)
                                .crossFade()


                                .into(img_prfile);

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
     * Validates the form fields in a fixed order, and the first empty one picks the message.
     * country and cityy arrive as "" when their spinner is on the prompt, so a passing Check also
     * guarantees that both positions are above 0. post_Reg relies on that when it indexes
     * getCities().get(CityPositionSp - 1).
     */
    public boolean Check(String company, String pass, String confirmPass,
                         String email, String mobile, String address, String country
            , String cityy, String closeTime, String openTime, String nameOwner, String regNum
    ) {
        String alert = "";
        boolean ckeck = true;

        if (company.isEmpty()) {
            ckeck = false;
            alert = getResources().getString(R.string.empty_mark);
        } else if (nameOwner.isEmpty()) {
            ckeck = false;
            alert = getResources().getString(R.string.nameOwner_enter);
        } else if (regNum.isEmpty()) {
            ckeck = false;
            alert = getResources().getString(R.string.entrer_reg);

        } else if (mobile.isEmpty()) {

            ckeck = false;
            alert = getResources().getString(R.string.mobile);
        } else if (country.isEmpty()) {
            ckeck = false;
            alert = "اختر الدولة";
        } else if (cityy.isEmpty()) {

            ckeck = false;
            alert = getResources().getString(R.string.entre_city);
        } else if (address.isEmpty()) {
            ckeck = false;
            alert = getResources().getString(R.string.entre_address);
        } else if (email.isEmpty()) {
            ckeck = false;
            alert = getResources().getString(R.string.empty_email);
        } else if (openTime.isEmpty() || closeTime.isEmpty()) {
            ckeck = false;
            alert = "اختر ساعات الدوام من و الى";

        }

        // This check runs after the chain in every case, so its message replaces any earlier one.
        // For example, an empty company together with a filled password and an empty confirmation
        // shows the new-password message.
        if (!pass.isEmpty() && confirmPass.isEmpty()) {
            alert = getResources().getString(R.string.pass_new_enter);

            ckeck = false;
        }
        // Shows one error dialog carrying the chosen message, and returns false.
        if (!ckeck) {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getResources().getString(R.string.sorry))
                    .setContentText(alert)
                    .show();
        }
        return ckeck;
    }

    /**
     * The dialog is shown first and its listener set afterwards. A null result clears the close
     * time and puts the prompt text back on the button.
     */
    @OnClick(R.id.close_time)
    public void onViewClickedclose_time() {
        TimeDialog dialog = new TimeDialog();
        dialog.show(getActivity().getFragmentManager(), "Date Picker");
        dialog.setOnItemSelectedListener(new TimeDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(String date) {
                if(date==null){
                    Sclose_time="";
                    close_time.setText(getString(R.string.chois_time));
                }else {
                    Sclose_time = date;
                    close_time.setText(date);
                }
            }
        });
    }

    /**
     * Same flow as the close-time button, but for the opening time. A null result leaves
     * Sopen_time empty, which Check then rejects.
     */
    @OnClick(R.id.open_time)
    public void onViewClickedopen_time() {
        TimeDialog dialog = new TimeDialog();
        dialog.show(getActivity().getFragmentManager(), "Date Picker");
        dialog.setOnItemSelectedListener(new TimeDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(String date) {
                if(date==null){
                    Sopen_time="";
                    open_time.setText(getString(R.string.chois_time));
                }else {
                    Sopen_time = date;
                    open_time.setText(date);
                }

            }
        });
    }

    /**
     * When either password field is filled, PassUser must equal the stored user password before
     * saving continues; the new password comes from confirm_pass. For example, with "abc" stored,
     * PassUser "abc" and confirm "xyz", the check passes and "xyz" is sent. When both fields are
     * empty, the save goes ahead without a password change.
     */
    @OnClick(R.id.post_Reg)
    public void onViewClickedpost_Reg() {
        Log.d("materialDayPicker",""+materialDayPicker.getSelectedDays().toString());
        if (!PassUser.getText().toString().isEmpty() || !confirm_pass.getText().toString().isEmpty()) {
            if (!PassUser.getText().toString().equals(Utility.getGenericStringFromPrefUser(getActivity(), "password", ""))) {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getResources().getString(R.string.sorry))
                        .setContentText(getResources().getString(R.string.chechpass))
                        .show();
            } else {
                checkAndSave();
            }
        } else {
            checkAndSave();
        }
    }

    /**
     * Reads every field into strings, turns the spinner positions into names for the emptiness
     * checks, and calls post_Reg only if Check passes and the device is online.
     */
    public void checkAndSave() {
        String pass = PassUser.getText().toString();
        String confirmPass = confirm_pass.getText().toString();
        // A fixed non-empty value that always satisfies Check's email test; there is no email
        // field on this form.
        String email = "wmail";
        String mobile = this.mobile.getText().toString();
        String address = adress.getText().toString();
        // The names are used only for Check. post_Reg reads the ids from the same positions again.
        String country = ContryPositionSp == 0 ? "" : list_countries.get(ContryPositionSp).getName();
        String cityy = CityPositionSp == 0 ? "" : list_countries.get(ContryPositionSp).getCities().get(CityPositionSp - 1).getName();
        String closeTime = Sclose_time;
        String openTime = Sopen_time;
        String Company = company.getText().toString();
        String nameOWner = nameOwner.getText().toString();
        String reg_num = regNum.getText().toString();

        if (Check(Company, pass, confirmPass, email, mobile, address, country, cityy, closeTime, openTime, nameOWner, reg_num)) {
            if (Utility.isConnectingToInternet(getActivity())) {
                try {
                    // The confirmation text is passed in the pass slot, so it becomes the password
                    // that is sent. A two-space string is passed as the age.
                    post_Reg(Company, confirmPass, mobile, "  ", address,nameOWner,reg_num);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else
                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getResources().getString(R.string.sorry))
                        .setContentText(getResources().getString(R.string.no_internet))
                        .show();
        }
    }


    /**
     * Shows a progress dialog, builds a multipart request from the arguments and the fragment's
     * fields, and queues it. Both the success and the error listener dismiss the dialog, and only
     * a success status writes the values back to preferences.
     */
    public void post_Reg(String company, String pass, String mobile, String agefinal, String adress, String nameOwner,String regNum) throws FileNotFoundException {
        ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.show(getActivity().getFragmentManager(), "dfd");
        SimpleMultiPartRequest stringRequest = new SimpleMultiPartRequest(Request.Method.POST, "https://shop.example/Api/update_market_account",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d("post_Reg", response);
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The status check decides between storing the values and showing the
                            // server's message or a generic error.
                            if (Utility.checkRequestStatus(jsonObject)) {
                                Utility.addToPref(getActivity(),"open_time",Sopen_time);
                                Utility.addToPref(getActivity(),"close_time",Sclose_time);
                                // The stored days are the picker list's toString, which the
                                // decoding in onCreateView reads. The server receives the Gson
                                // JSON form instead.
                                Utility.addToPref(getActivity(),"days",materialDayPicker.getSelectedDays().toString());
                                if (!cat_id.isEmpty()) {
                                    Utility.addToPref(getActivity(), "category_name", category.getText().toString().trim());
                                    Utility.addToPref(getActivity(), "category_id", cat_id);
                                }
                                // The stored image URL is built from the "logo" name returned in
                                // the response, and only when a new file was attached.
                                if(!imgPrfile.isEmpty()) {
                                    Utility.addToPref(getActivity(), "image","https://shop.example/uploads/admin/"+jsonObject.optString("logo"));
                                }

                                // The buttons are refreshed from the preferences just written.
                                close_time.setText(Utility.getStringFromPref(getActivity(),"close_time"));
                                open_time.setText(Utility.getStringFromPref(getActivity(),"open_time"));
                                Utility.showToast(jsonObject.getString("message"), true);
                                Utility.addGenericToPrefUser(getActivity(), "mobile", mobile);
                                Utility.addToPref(getActivity(), "firstName", nameOwner);
                                Utility.addToPref(getActivity(), "reg_num", regNum);

                                Utility.addToPref(getActivity(), "company", company);

                                // The password is written to both preference stores only when it
                                // is non-empty. The user store is the one that the next save's
                                // current-password check compares against.
                                if (!pass.isEmpty()) {
                                    Utility.addToPref(getActivity(), "password", pass);
                                    Utility.addGenericToPrefUser(getActivity(), "password", pass);

                                }
                                Utility.addToPref(getActivity(), "address", adress);
                                Utility.addToPref(getActivity(), "age", agefinal);
                                Utility.addGenericToPref(getActivity(), "lat", lat);
                                Utility.addGenericToPref(getActivity(), "lng", lng);
                                // These indexes match the ones sent at the end of post_Reg, and
                                // CityPositionSp is above 0 because Check rejected position 0.
                                Utility.addToPref(getActivity(), "city_id", list_countries.get(ContryPositionSp).getCities().get(CityPositionSp - 1).getId());
                                Utility.addToPref(getActivity(), "country_id", list_countries.get(ContryPositionSp).getId());

                            } else {
                                // A failure without a message gets the generic error text.
                                if(jsonObject.has("message")) {
                                    Utility.showToast(jsonObject.getString("message"), false);
                                }else {
                                    Utility.showToast(getString(R.string.some_error), false);

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();

                        }
                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("onErrorResponse", "Failed with error msg:\t" + error.getMessage());
                Log.d("onErrorResponse", "Error StackTrace: \t" + error.getStackTrace());
                try {

                    // networkResponse is null for errors without an HTTP reply, such as a timeout,
                    // and the resulting NullPointerException is caught so that the dialog is still
                    // dismissed.
                    byte[] htmlBodyBytes = error.networkResponse.data;
                    Log.e("onErrorResponse", new String(htmlBodyBytes), error);
                }catch (NullPointerException e){
                    e.printStackTrace();
                }

                progressDialog.dismiss();
                error.printStackTrace();
                // Every network failure ends with the dialog closed and a connection-error toast.
                Utility.showToast(R.string.connection_error, false);

            }
        }) {


        };

        // The password parameter is sent empty when no new password was entered.
        stringRequest.addStringParam("password", pass);
        stringRequest.addStringParam("age", agefinal);
        stringRequest.addStringParam("mobile", mobile);
        stringRequest.addStringParam("company", company);
        stringRequest.addStringParam("firstName", nameOwner);
        stringRequest.addStringParam("reg_num", regNum);
        if(!cat_id.isEmpty()){
            stringRequest.addStringParam("category_id", cat_id);
        }

        stringRequest.addStringParam("address", adress);
        stringRequest.addStringParam("lat", lat);
        stringRequest.addStringParam("lng", lng);
        stringRequest.addStringParam("close_time", Sclose_time);
        stringRequest.addStringParam("open_time", Sopen_time);
        // The days are serialized with Gson, so enum entries go out by name, for example
        // ["MONDAY","FRIDAY"].
        stringRequest.addStringParam("days", new Gson().toJson(materialDayPicker.getSelectedDays()));
        stringRequest.addStringParam("lang", Utility.getLangDefult(getActivity()));
        stringRequest.addStringParam("token", Utility.getStringFromPref(getActivity(),"token"));
        // Position minus 1 turns the city spinner position into the index in the country's city
        // list.
        stringRequest.addStringParam("city_id", list_countries.get(ContryPositionSp).getCities().get(CityPositionSp - 1).getId());
        stringRequest.addStringParam("country_id", list_countries.get(ContryPositionSp).getId());
        // The picked image is scaled to at most 300 by 450 at quality 100 and written to the
        // external cache dir. The file name is "imgPrfile_user" plus the original extension, so
        // "/DCIM/shot.png" becomes imgPrfile_user.png.
        if (!imgPrfile.isEmpty()) {
            File fileImage = null;
            try {
                fileImage = new Compressor(App.getInstance())
                        .setMaxWidth(300)
                        .setMaxHeight(450)
                        .setQuality(100)
                        .setDestinationDirectoryPath(App.getInstance().getExternalCacheDir().getAbsolutePath())
                        .compressToFile(new File(imgPrfile), "imgPrfile_user" + imgPrfile.substring(imgPrfile.lastIndexOf(".")));
                Log.d("file_idImage",fileImage.getAbsolutePath()+" "+fileImage.getPath());
                // The compressed file is attached under the "logo[]" part name.
                stringRequest.addFile("logo[]", fileImage.getAbsolutePath());

            } catch (IOException e) {
                e.printStackTrace();
                imgPrfile = ""; // not sent, so the stored logo stays
            }
        }
        // A 50000 ms timeout with 0 retries, so a slow multipart upload is never resent
        // automatically.
        stringRequest.setRetryPolicy(
                new DefaultRetryPolicy(
                        50000,
                        0,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        App.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Same picker flow as the edit icon, started by tapping the profile image itself. A cancel
     * clears imgPrfile and the preview keeps the earlier image.
     */
    @OnClick(R.id.img_prfile)
    public void onViewClickedimg_prfile() {
        Album.image(this)
                .singleChoice()
                .camera(true)
                .columnCount(2)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(@NonNull ArrayList<AlbumFile> result) {
                        imgPrfile = result.get(0).getPath();
                        Glide.with(getActivity())

                                .load(imgPrfile)
                                .error(R.drawable.placeholder)
                                .crossFade()


                                .into(img_prfile);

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
}
