/*
 * Shows and edits a delivery user's profile. It fills the form from stored preferences, loads a
 * country list from the server into two linked spinners, and posts changes back as a multipart
 * request. The availability switch posts its own status change as soon as it flips, and the new
 * is_busy value is recorded only when the server accepts it. Spinner choices are kept in
 * ContryPositionSp and CityPositionSp, both counting a placeholder entry at index 0, and the save
 * path reads them to pick the country and city ids. Saving runs onViewClickedpost_Reg, then
 * checkAndSave, then Check, then post_Reg, and on success the sent values are copied back into
 * preferences so the form reloads with them.
 */
package com.torravia.fragments;

import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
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
import com.torravia.Dialogs.ProgressDialog;
import com.torravia.R;
import com.torravia.models.cities;
import com.torravia.models.countries;
import com.torravia.utils.Utility;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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

public class ProfileDeliveryFragment extends Fragment {
    /**
     * Local path of the picked profile image. Empty means no new image, and post_Reg attaches a
     * file only when the path is longer than two characters.
     */
    String imgPrfile = "";

    /**
     * Selected index in list_countries, where 0 is the prepended placeholder country. It is set
     * both by the country spinner listener and by the saved-country lookup after loading.
     */
    int ContryPositionSp;

    /**
     * Selected position in the city spinner, where 0 is the placeholder, so the real city is
     * getCities().get(CityPositionSp - 1). For example, position 3 picks the city at list index 2.
     */
    int CityPositionSp = 0;
    /**
     * Country models with the placeholder at index 0, followed by the server list, so positions
     * match the country spinner one to one.
     */
    ArrayList<countries> list_countries = new ArrayList<>();
    /**
     * Display names backing the city spinner adapter: the placeholder text first, then each city
     * of the selected country in the chosen language.
     */
    List<String> list_City = new ArrayList<>();
    List<String> list_Contry = new ArrayList<>();
    Location locationg = null;
    /**
     * Language flag from preferences. The value 1 selects getName and the lang-1 placeholder
     * texts, and any other value selects getName_en and the English texts.
     */
    int c_lang;
    /**
     * Saved ids read in onCreateView, defaulting to "00", and compared with server ids to
     * preselect the country and city spinners.
     */
    String country_id;
    String city_id = "00";
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 2;
    @BindView(R.id.img_prfile)
    CircleImageView img_prfile;
    @BindView(R.id.fullname)
    EditText fullname;
    @BindView(R.id.mobile)
    EditText mobile;
    @BindView(R.id.adress)
    EditText adress;
    @BindView(R.id.PassUser)
    EditText PassUser;
    @BindView(R.id.confirm_pass)
    EditText confirm_pass;
    @BindView(R.id.contry)
    Spinner ContrySp;
    @BindView(R.id.cityy)
    Spinner CitySp;
    @BindView(R.id.edit_image)
    ImageView edit_image;
    @BindView(R.id.sdsd)
    TextView state;

    @BindView(R.id.switchForActionBar)
    SwitchCompat switchForActionBar;
    @BindView(R.id.idNum)
    EditText idNum;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_delivery_user, container, false);
        ButterKnife.bind(this, view);
        Utility.setTitle(getString(R.string.prfile), (AppCompatActivity) getActivity());
        c_lang = Utility.getIntFromPref(getActivity(), "lang");
        // -1 marks a missing preference, which falls back to language 1.
        if (c_lang == -1) {
            c_lang = 1;
        }

        // is_busy "1" means unavailable, so the switch is shown unchecked; any other value shows
        // it checked, as available.
        String get_is_busy = Utility.getStringFromPref(getActivity(), "is_busy");

        if (get_is_busy.equals("1")) {
            switchForActionBar.setChecked(false);
            state.setText(getString(R.string.unavailable));
        } else {
            switchForActionBar.setChecked(true);
            state.setText(getString(R.string.available));

        }

        // The listener is attached after the initial setChecked above, so restoring the saved
        // state does not post anything; only a toggle by the user does. Checked sends active "0"
        // and unchecked sends "1", matching the is_busy meaning.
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

        // These ids must be read before getListCountries runs, because its response and the
        // country listener compare server ids against them to preselect the saved entries.
        country_id = Utility.getStringFromPref(getActivity(), "country_id", "00");
        city_id = Utility.getStringFromPref(getActivity(), "city_id", "00");
        Log.d("ciy_idxxzz", city_id + "  " + country_id);
        fullname.setText(Utility.getStringFromPref(getActivity(), "firstName"));
        mobile.setText(Utility.getStringFromPref(getActivity(), "mobile"));
        adress.setText(Utility.getStringFromPref(getActivity(), "address"));
        idNum.setText(Utility.getStringFromPref(getActivity(), "id_num"));
        // Starts the country request; the spinners have no entries until its response arrives.
        getListCountries();
        // Loads the stored image URL through the application instance and shows the placeholder
        // drawable if loading fails.
        Glide.with(App.getInstance())
                .load(Utility.getStringFromPref(getActivity(), "image"))
                .error(R.drawable.placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(img_prfile);
        return view;
    }

    /**
     * Posts the availability value with the token and language, behind a progress dialog that both
     * the success and error paths dismiss. When offline, it shows an error dialog and sends
     * nothing, leaving the switch and status text as the user toggled them.
     */
    private void setavalbel(final String active) {

        if (Utility.isConnectingToInternet(getActivity())) {
            final ProgressDialog dialog = new ProgressDialog();
            dialog.show(getActivity().getFragmentManager(), "dfdf");
            StringRequest request =
                    new StringRequest(Request.Method.POST, "https://shop.example/Api/delivery_change_active_status",
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    dialog.dismiss();
                                    Log.i("response", response);
                                    try {
                                        JSONObject o = new JSONObject(response);
                                        if (Utility.checkRequestStatus(o)) {

                                            Utility.showToast(o.optString("message"), true);
                                            // is_busy is stored only after the status check
                                            // passes, so a rejected change is not restored on the
                                            // next load; the switch itself is not turned back.
                                            Utility.addToPref(getActivity(), "is_busy", active);
                                        } else {
                                            Utility.showToast(o.optString("message"), false);
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // A reply that cannot be parsed as JSON shows the generic
                                        // error toast.
                                        Utility.showToast(R.string.some_error, false);
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a network failure the dialog is closed, a connection error is
                            // shown and is_busy keeps its old value.
                            dialog.dismiss();
                            error.printStackTrace();
                            Utility.showToast(R.string.connection_error, false);
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<>();
                            params.put("token", Utility.getStringFromPref(getActivity(), "token"));
                            params.put("active", active);
                            params.put("lang", Utility.getLangDefult(getActivity()));
                            return params;
                        }
                    };
            App.getInstance().addToRequestQueue(request);
        } else {
            Utility.showErrorDialog(getActivity(), getString(R.string.no_internet));

        }

    }


    /**
     * Opens the image picker with the camera allowed. The chosen path replaces imgPrfile and is
     * previewed at once, while cancelling clears imgPrfile so the next save sends no image.
     */
    @OnClick(R.id.edit_image)
    public void onViewClickededit_image() {
        Album.image(this) // Image selection.
                .singleChoice()
                .camera(true)
                .columnCount(2)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(@NonNull ArrayList<AlbumFile> result) {
                        // singleChoice means the result holds one file, so index 0 is the chosen
                        // image.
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
     * Same picker as the edit icon, opened by tapping the avatar itself; both handlers write the
     * same imgPrfile field.
     */
    @OnClick(R.id.img_prfile)
    public void onViewClickedimg_prfile() {
        Album.image(this) // Image selection.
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


    /**
     * Gate before saving. With both password fields empty, the profile is saved with no password
     * change. Otherwise PassUser must equal the password kept in user preferences (empty if none).
     * For example, stored abc, PassUser abc and confirm_pass xyz passes and later sends xyz as the
     * new password. Any other input shows the check-password error and stops.
     */
    @OnClick(R.id.post_Reg)

    public void onViewClickedpost_Reg() {
        if (PassUser.getText().toString().isEmpty() && confirm_pass.getText().toString().isEmpty()) {
            checkAndSave();

        } else if (PassUser.getText().toString().equals(Utility
                .getGenericStringFromPrefUser(getActivity(), "password", "")))
        {
            checkAndSave();

        } else {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getResources().getString(R.string.sorry))
                    .setContentText(getResources().getString(R.string.chechpass))
                    .show();
        }
    }

    /**
     * Validates the form and, when online, starts post_Reg. The country and city names passed to
     * Check become empty when a placeholder is selected, which makes Check report that field as
     * missing.
     */
    public void checkAndSave() {
        // the e-mail and address fields are passed as fixed text, so they always pass validation
        if (Check(fullname.getText().toString(), PassUser.getText().toString(), confirm_pass
                        .getText()
                        .toString(), "email", mobile
                        .getText()
                        .toString(), "adress.getText().toString()",
                ContryPositionSp == 0 ? "" : list_countries.get(ContryPositionSp).getName(),
                CityPositionSp == 0 ? "" : list_countries
                        .get(ContryPositionSp)
                        .getCities()
                        .get(CityPositionSp - 1)
                        .getName(), idNum.getText().toString())) {
            // When offline, an error dialog replaces the request.
            if (Utility.isConnectingToInternet(getActivity())) {

                try {
                    // confirm_pass, not PassUser, is sent as the password, because PassUser was
                    // matched against the stored password in onViewClickedpost_Reg.
                    post_Reg(fullname.getText().toString(),
                            confirm_pass
                                    .getText()
                                    .toString(), mobile
                                    .getText()
                                    .toString(), adress.getText().toString(), idNum.getText().toString());

                } catch (FileNotFoundException e) {
                    // post_Reg declares FileNotFoundException; if it were thrown here, only the
                    // stack trace is printed and the user sees no message.
                    e.printStackTrace();

                }


            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getResources().getString(R.string.sorry))
                        .setContentText(getResources().getString(R.string.no_internet))
                        .show();
            }

        }

    }

    /**
     * Returns true only when every required field is filled and the password pair is acceptable.
     * Otherwise it shows msg in an error dialog and returns false.
     */
    public boolean Check(String Uname, String Pass, String Cofirm_pass, String Email, String
            Mobile, String adress, String country, String city, String idNum) {
        String msg = "";
        boolean valid = false;
        boolean fieldsFilled = false;
        boolean passwordOk = false;

        // the first empty field decides the message
        if (Uname.isEmpty()) {
            msg = getResources().getString(R.string.empty_username);
        } else if (Mobile.isEmpty()) {
            msg = getResources().getString(R.string.mobile);
        } else if (idNum.isEmpty()) {
            msg = getResources().getString(R.string.id_numer_enter);
        } else if (country.isEmpty()) {
            msg = "اختر الدولة";
        } else if (city.isEmpty()) {
            msg = getResources().getString(R.string.entre_city);
        } else if (adress.isEmpty()) {
            msg = getResources().getString(R.string.entre_address);
        } else if (Email.isEmpty()) {
            msg = getResources().getString(R.string.empty_email);
        } else {
            fieldsFilled = true;
        }
        // An empty PassUser skips the password rule. A filled PassUser with an empty confirm_pass
        // fails with the new-password message, which replaces any missing-field message set above.
        if (!Pass.isEmpty()) {
            if (Cofirm_pass.isEmpty()) {
                msg = getResources().getString(R.string.pass_new_enter);
            } else {
                passwordOk = true;
            }
        } else {
            passwordOk = true;
        }

        // Both flags are needed. For example, with all fields filled but PassUser set and
        // confirm_pass empty, fieldsFilled is true and passwordOk is false, so valid stays false.
        if (fieldsFilled && passwordOk) {
            valid = true;

        }

        if (!valid) {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getResources().getString(R.string.sorry))
                    .setContentText(msg)
                    .show();

        }
        return valid;
    }

    /**
     * Builds and queues the update request: the text fields, an optional password and token, the
     * selected country and city ids, and an optional compressed image. It reads the city at
     * CityPositionSp - 1, so it relies on Check having already rejected the city placeholder.
     */
    public void post_Reg(final String fullName, final String pass, final String mobile, final String
            adress, final String idNum) throws FileNotFoundException {
        final ProgressDialog dialog = new ProgressDialog();
        dialog.show(getActivity().getFragmentManager(), "dfd");
        SimpleMultiPartRequest multiPartRequest =
                new SimpleMultiPartRequest(Request.Method.POST, "https://shop.example/Api/update_delivery_account",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(final String s) {
                                dialog.dismiss();
                                try {
                                    JSONObject o = new JSONObject(s);
                                    // On success the sent values are written back to preferences
                                    // so onCreateView shows them next time. A new password goes to
                                    // both the user store and the main store, and only when one
                                    // was sent.
                                    if (Utility.checkRequestStatus(o)) {
                                        Utility.showToast(o.getString("message"), true);
                                        Utility.addGenericToPrefUser(getActivity(), "mobile", mobile);
                                        if (!pass.isEmpty()) {
                                            Utility.addGenericToPrefUser(getActivity(), "password", pass);
                                        }
                                        Utility.addToPref(getActivity(), "firstName", fullName);
                                        if (!pass.isEmpty()) {
                                            Utility.addToPref(getActivity(), "password", pass);
                                        }

                                        Utility.addToPref(getActivity(), "address", adress);
                                        Utility.addToPref(getActivity(), "id_num", idNum);
                                        // The ids are read again from the spinner positions at
                                        // response time rather than at send time.
                                        Utility.addToPref(getActivity(), "city_id", list_countries
                                                .get(ContryPositionSp)
                                                .getCities()
                                                .get(CityPositionSp - 1)
                                                .getId
                                                        ());
                                        Utility.addToPref(getActivity(), "country_id", list_countries
                                                .get(ContryPositionSp)
                                                .getId());
                                        // The image URL is built from the file name the server
                                        // returns. It is updated only when a picked image is still
                                        // set after compression, so otherwise the old URL stays.
                                        if (!imgPrfile.isEmpty()) {
                                            Utility.addToPref(getActivity(), "image", "https://shop.example/uploads/users/" + o
                                                    .optString("image"));
                                        }

                                    } else if (o.has("message")) {
                                        // A failed status shows the server message when present,
                                        // or else the generic error.
                                        Utility.showToast(o.getString("message"), false);
                                    } else {
                                        Utility.showToast(getString(R.string.some_error), false);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // Malformed JSON shows the parser's own message as a long
                                    // toast.
                                    Toast.makeText(getActivity(), e.getMessage(), Toast
                                            .LENGTH_LONG).show();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        dialog.dismiss();
                        volleyError.printStackTrace();
                        Utility.showToast(R.string.connection_error, false);
                    }
                }) {


                };


        // The password parameter is added only when a new one was entered, so an empty value is
        // never sent.
        if (!pass.isEmpty()) {
            multiPartRequest.addStringParam("password", pass);
        }
        multiPartRequest.addStringParam("mobile", mobile);
        multiPartRequest.addStringParam("firstName", fullName);
        multiPartRequest.addStringParam("id_num", idNum);
        multiPartRequest.addStringParam("lang", Utility.getLangDefult(getActivity()));

        // if its not guest send token
        if (Utility.getBooleanFromPref(getActivity(), "isLogin", false)) {
            multiPartRequest.addStringParam("token", Utility.getStringFromPref(getActivity(), "token"));
        }
        // CityPositionSp - 1 skips the placeholder. For example, spinner position 2 sends the id
        // of the selected country's second city.
        multiPartRequest.addStringParam("city_id", list_countries
                .get(ContryPositionSp)
                .getCities()
                .get(CityPositionSp - 1)
                .getId
                        ());
        // The country index needs no offset, because the placeholder is part of list_countries
        // itself.
        multiPartRequest.addStringParam("country_id", list_countries.get(ContryPositionSp).getId());

        // Compresses the picked image to fit 300 by 450 at quality 100 into the external cache
        // directory. The file is named imgPrfile_user plus the original extension, so a path
        // ending in photo.png gives imgPrfile_user.png, and it is attached as image[].
        if (imgPrfile.length() > 2) {
            try {
                multiPartRequest.addFile("image[]", new Compressor(App.getInstance())
                        .setMaxWidth(300)
                        .setMaxHeight(450)
                        .setQuality(100)
                        .setDestinationDirectoryPath(App.getInstance().getExternalCacheDir().getAbsolutePath())
                        .compressToFile(new File(imgPrfile), "imgPrfile_user" + imgPrfile
                                .substring(imgPrfile
                                        .lastIndexOf("."))).getPath());
            } catch (IOException e) {
                e.printStackTrace();
                imgPrfile = ""; // not sent, so the stored image stays
            }
        }


        // A 50-second timeout with zero retries, so a slow multipart upload is not sent a second
        // time.
        multiPartRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        App.getInstance().addToRequestQueue(multiPartRequest);
    }

    /**
     * Resets the lists, attaches both spinner listeners and only then requests the countries. The
     * listeners must already be in place when the response selects the saved country, so that its
     * cities get filled in.
     */
    public void getListCountries() {
        list_City = new ArrayList<>();
        list_countries = new ArrayList<>();
        list_Contry = new ArrayList<>();

        ContrySp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Each country selection rebuilds the city names from scratch with the placeholder
                // first, so city spinner positions stay one ahead of the getCities() indexes.
                list_City.clear();
                ContryPositionSp = position;
                list_City.add(c_lang == 1 ? "اختر المدينة" : "Choose City");
                // A country whose city list is null gets no new city adapter.
                if (list_countries.get(position).getCities() != null) {
                    for (int i = 0; i < list_countries.get(position).getCities().size(); i++) {
                        list_City.add(c_lang == 1 ? list_countries
                                .get(position)
                                .getCities()
                                .get(i)
                                .getName() : list_countries
                                .get(position)
                                .getCities()
                                .get(i)
                                .getName_en());
                    }

                    // A new adapter resets the city spinner, and the loop below then reselects the
                    // saved city.
                    ArrayAdapter<String> cityAdapter = new ArrayAdapter<>(getActivity(), R
                            .layout.simple_spinner, list_City);
                    CitySp.setAdapter(cityAdapter);
                    for (int i = 0; i < list_countries.get(position).getCities().size(); i++) {
                        Log.d("ciy_id", list_countries.get(position).getCities().get(i).getId() + "  " +
                                "" + city_id);
                        // Matches the saved city_id. The spinner position is i + 1 because of the
                        // placeholder, so a match at list index 0 selects position 1.
                        if (city_id.equals(list_countries.get(position).getCities().get(i).getId())) {
                            Log.d("ciy_idz", list_countries
                                    .get(position)
                                    .getCities()
                                    .get(i)
                                    .getName() + "  " + i);
                            Log.d("ciy_idz", list_countries
                                    .get(position)
                                    .getCities()
                                    .get(i)
                                    .getName() + "  " + (i + 1));

                            CitySp.setSelection((i + 1));
                        }

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        CitySp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Kept as the raw spinner position with the placeholder included; readers subtract
                // 1.
                CityPositionSp = position;
                Log.d("dddddddddd", "" + position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // When offline, no request is sent and neither spinner gets an adapter here.
        if (Utility.isConnectingToInternet(getActivity())) {
            StringRequest request =
                    new StringRequest(Request.Method.POST, "https://shop.example/Api/getCountries",
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    Log.i("response", response);
                                    try {
                                        JSONObject o = new JSONObject(response);
                                        // Both lists are cleared before filling, so a repeated
                                        // response does not duplicate entries.
                                        list_countries.clear();
                                        list_Contry.clear();
                                        ArrayList<countries> fetchedCountries = new Gson().fromJson(o.getJSONArray("countries")
                                                        .toString(),
                                                new TypeToken<ArrayList<countries>>() {
                                                }.getType());
                                        // The placeholder is prepended so that list_countries and
                                        // list_Contry share indexes with the country spinner.
                                        list_countries.add(new countries("اختر الدولة", "Choose Country "));
                                        list_countries.addAll(fetchedCountries);

                                        for (int i = 0; i < list_countries.size(); i++) {

                                            // Display names follow c_lang, the placeholder's own
                                            // two names included.
                                            list_Contry.add(c_lang == 1 ? list_countries
                                                    .get(i)
                                                    .getName() : list_countries
                                                    .get(i)
                                                    .getName_en());

                                        }

                                        ArrayAdapter<String> countryAdapter = new ArrayAdapter<>
                                                (getActivity(), R.layout.simple_spinner, list_Contry);
                                        ContrySp.setAdapter(countryAdapter);

                                        // Until a country is chosen, the city spinner holds only
                                        // the placeholder.
                                        list_City.clear();
                                        list_City.add(c_lang == 1 ? "اختر المدينة" : "Choose City");

                                        ArrayAdapter<String> cityAdapter = new ArrayAdapter<>
                                                (getActivity(), R.layout.simple_spinner, list_City);
                                        CitySp.setAdapter(cityAdapter);

                                        // Selects the saved country_id and sets ContryPositionSp
                                        // directly. The spinner selection lets the country
                                        // listener build that country's cities and reselect the
                                        // saved city.
                                        for (int i = 0; i < list_countries.size(); i++) {

                                            if (country_id.equals(list_countries.get(i).getId())) {

                                                ContrySp.setSelection(i);
                                                ContryPositionSp = i;
                                            }

                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // A reply without a countries array, or one that is not
                                        // JSON, shows the generic error.
                                        Utility.showToast(getString(R.string.some_error), false);
                                    }

                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            volleyError.printStackTrace();
                            Utility.showToast(R.string.connection_error, false);

                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<>();
                            // The country request carries only the language parameter.
                            params.put("lang", Utility.getLangDefult(getActivity()));
                            return params;
                        }
                    };
            App.getInstance().addToRequestQueue(request);
        }

    }


}
