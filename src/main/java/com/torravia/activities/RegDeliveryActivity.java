/*
 * Registers a delivery account from a sign-up form with profile photo, country, city, name,
 * mobile, ID number and password. At start it fetches countries with their cities and fills two
 * linked spinners; choosing a country rebuilds the city spinner. Both spinners put a placeholder
 * at index 0, and the stored positions stay offset by that placeholder, which Check relies on. The
 * register button validates the fields, then sends a multipart POST with an optional compressed
 * image. On success it stores the mobile and password, returns them to the caller as the result
 * and finishes.
 */
package com.torravia.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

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

public class RegDeliveryActivity extends BaseActivity {
    @BindView(R.id.img_prfile)
    CircleImageView img_prfile;
    @BindView(R.id.contry)
    Spinner ContrySp;
    @BindView(R.id.cityy)
    Spinner CitySp;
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
    @BindView(R.id.idNum)
    EditText idNum;
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 2;
    /**
     * Path of the chosen profile image; "" means none, and post_Reg attaches a file only when the
     * length exceeds 2.
     */
    String imgPrfile = "";
    /**
     * Language code read from preferences; 1 selects each country's or city's getName text and any
     * other value selects getName_en.
     */
    int c_lang;
    /**
     * Spinner position in list_City, where 0 is the placeholder, so city k of the selected country
     * sits at position k + 1.
     */
    int CityPositionSp = 0;
    /**
     * Spinner position in list_countries, which also holds the placeholder at 0, so this indexes
     * list_countries directly.
     */
    int ContryPositionSp;
    /**
     * Country objects, each carrying its cities, placeholder first; list_Contry holds their
     * display names in the same order, and list_City those of the selected country's cities after
     * a placeholder.
     */
    ArrayList<countries> list_countries = new ArrayList<>();
    List<String> list_City = new ArrayList<>();
    List<String> list_Contry = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binding must follow setContentView, and getListCountries must follow binding, because it
        // sets listeners on the bound spinners.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_delivery);
        ButterKnife.bind(this);
        Utility.setTitle(getString(R.string.Sign_Up),this);
        // A stored value of -1 is treated as unset and falls back to 1.
        c_lang = Utility.getIntFromPref(this, "lang");
        if (c_lang == -1) {
            c_lang = 1;
        }
        getListCountries();
    }

    /**
     * Tests the fields in a fixed order and reports only the first failure in an error dialog,
     * returning true when all pass. The mismatch test runs first, so two empty passwords match and
     * then fail at the Password.isEmpty branch. Country and City arrive as "" when their spinners
     * show the placeholder, which is how an unchosen spinner is caught here.
     */
    public boolean Check(String Full_name, String Password, String Cpassword, String Email, String Mobile, String Adress, String Country, String City,
                         String idNumber) {
        boolean valid = true;
        String msg = "";
        if (!Password.equals(Cpassword)) {
            msg = getResources().getString(R.string.password_not_matching);
            valid = false;
        } else if (Full_name.isEmpty()) {
            msg = getResources().getString(R.string.empty_username);
            valid = false;
        } else if (Mobile.isEmpty()) {
            msg = getResources().getString(R.string.mobile);
            valid = false;
        } else if (idNumber.isEmpty()) {
            msg = getResources().getString(R.string.id_numer_enter);
            valid = false;
        }  else if (Country.isEmpty()) {
            msg = "اختر الدولة";
            valid = false;
        } else if (City.isEmpty()) {
            msg = getResources().getString(R.string.entre_city);
            valid = false;
        } else if (Adress.isEmpty()) {
            msg = getResources().getString(R.string.entre_address);
            valid = false;
        } else if (Password.isEmpty()) {
            msg = getResources().getString(R.string.empty_password);
            valid = false;
        }  else if (Cpassword.isEmpty()) {
            msg = getResources().getString(R.string.empty_password);
            valid = false;
        } else if (Email.isEmpty()) {
            msg = getResources().getString(R.string.empty_email);
            valid = false;
        }

        if (!valid) {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE).setTitleText(getResources().getString(R.string.sorry))
                    .setContentText(msg).show();
        }
        return valid;
    }

    /**
     * Shows a progress dialog, builds the multipart POST and queues it; the response arrives later
     * on a Volley callback, and both callbacks dismiss the dialog.
     */
    public void post_Reg(final String full_name, final String PassUser, final String Mobile, String Adress, final String idNum) throws FileNotFoundException {
        final ProgressDialog dialog = new ProgressDialog();
        dialog.show(getFragmentManager(), "dfd");
        SimpleMultiPartRequest v_req = new SimpleMultiPartRequest(Request.Method.POST, "https://shop.example/Api/create_delivery_account", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("response", response);
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // On success the mobile and password are both saved to preferences and handed
                    // back through the result intent under username and pass, then the activity
                    // closes.
                    if (Utility.checkRequestStatus(jsonObject)) {
                        Utility.showToast(jsonObject.getString("message"), true);

                        Utility.addGenericToPrefUser(RegDeliveryActivity.this, "mobile", Mobile);
                        Utility.addGenericToPrefUser(RegDeliveryActivity.this, "password", PassUser);

                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("username", Mobile);
                        returnIntent.putExtra("pass", PassUser);
                        setResult(RESULT_OK, returnIntent);
                        finish();
                    } else {
                        // A failed status shows the server's message when there is one, otherwise
                        // a generic error.
                        if (jsonObject.has("message")) {
                            Utility.showToast(jsonObject.getString("message"), false);
                        } else {
                            Utility.showToast(getString(R.string.some_error), false);
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    Toast.makeText(RegDeliveryActivity.this, e1.getMessage(), Toast.LENGTH_LONG).show();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                error.printStackTrace();
                Utility.showToast(R.string.connection_error, false);
            }
        });

        v_req.addStringParam("password", PassUser);
        v_req.addStringParam("mobile", Mobile);
        v_req.addStringParam("firstName", full_name);
        v_req.addStringParam("lang", Utility.getLangDefult(this));
        // CityPositionSp - 1 undoes the placeholder offset: position 3 in the city spinner is
        // cities index 2 of the selected country. The caller's Check has rejected position 0, so
        // the index is never -1.
        v_req.addStringParam("city_id", list_countries.get(ContryPositionSp).getCities().get(CityPositionSp - 1).getId());
        v_req.addStringParam("country_id", list_countries.get(ContryPositionSp).getId());
        v_req.addStringParam("id_num", idNum);
        // The image is scaled to at most 300 by 450 and written to the external cache directory as
        // imgPrfile_user plus the original extension, e.g. photo.jpg gives imgPrfile_user.jpg. If
        // compression throws, the request is still sent without an image.
        if (imgPrfile.length() > 2) {
            File file = new File(imgPrfile);
            File compressedImage = null;
            try {
                compressedImage = new Compressor(App.getInstance())
                        .setMaxWidth(300)
                        .setMaxHeight(450)
                        .setQuality(100)
                        .setDestinationDirectoryPath(App.getInstance().getExternalCacheDir().getAbsolutePath())
                        .compressToFile(file, "imgPrfile_user" + imgPrfile.substring(imgPrfile.lastIndexOf(".")));
                v_req.addFile("image[]", compressedImage.getPath());
            } catch (IOException e1) {
                e1.printStackTrace();
            }

        }
        // Volley timeout of 50000 ms with 0 retries, so a slow server isn't sent a duplicate
        // account request.
        v_req.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        App.getInstance().addToRequestQueue(v_req);
    }

    @OnClick(R.id.i_mak)
    public void onViewClickeIsReg() {
        // Closes this screen and opens LoginActivity in its place.
        finish();
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.img_prfile)
    public void onViewClickedimg_prfile() {
        // Picks one image or takes a photo; the result list holds that single choice at index 0,
        // and its path is kept for upload and previewed in the avatar. Cancelling clears the path,
        // so no image is sent.
        Album.image(this) // Image selection.
                .singleChoice()
                .camera(true)
                .columnCount(2)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        imgPrfile = result.get(0).getPath();
                        Glide.with(RegDeliveryActivity.this).load(imgPrfile).error(R.drawable.placeholder).crossFade()
                                .into(img_prfile);
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(String result) {
                        imgPrfile = "";
                    }
                })
                .start();
    }


    @OnClick(R.id.RegUser)
    public void onViewClickedpost_Reg() {
        // The country and city names passed in become "" at position 0, so Check rejects a
        // placeholder selection before post_Reg indexes the lists.
        if (Check(fullname.getText().toString(), PassUser.getText().toString(), confirm_pass.getText().toString(), "email",
                mobile.getText().toString(), "adress.getText().toString()",
                ContryPositionSp == 0 ? "" : list_countries.get(ContryPositionSp).getName(), CityPositionSp == 0 ? "" : list_countries.get(ContryPositionSp).getCities().get(CityPositionSp - 1).getName(), idNum.getText().toString())) {
            // With no connection only the error dialog is shown and nothing is sent.
            if (Utility.isConnectingToInternet(this))
                try {
                    post_Reg(fullname.getText().toString(), PassUser.getText().toString(), mobile.getText().toString(),
                            adress.getText().toString(), idNum.getText().toString());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            else {
                new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE).setTitleText(getResources().getString(R.string.sorry))
                        .setContentText(getResources().getString(R.string.no_internet)).show();
            }
        }
    }

    /**
     * Resets the lists, attaches the spinner listeners, then, if online, requests countries; when
     * offline no request is made, so the spinners receive no entries here.
     */
    public void getListCountries() {
        list_City = new ArrayList<>();
        list_countries = new ArrayList<>();
        list_Contry = new ArrayList<>();
        ContrySp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Rebuilds the shared city list for the newly chosen country and remembers its
                // position; the null test covers entries without cities, such as the placeholder.
                list_City.clear();
                ContryPositionSp = position;
                list_City.add(c_lang == 1 ? "اختر المدينة" : "Choose City");
                if (list_countries.get(position).getCities() != null) {
                    for (int i = 0; i < list_countries.get(position).getCities().size(); i++) {
                        list_City.add(c_lang == 1 ? list_countries.get(position).getCities().get(i).getName() : list_countries.get(position).getCities().get(i).getName_en());
                    }
                }
                // Also for the placeholder country, so its city list holds only the placeholder
                // and the spinner resets the city position to 0.
                ArrayAdapter<String> Data = new ArrayAdapter<String>(RegDeliveryActivity.this, R.layout.simple_spinner, list_City);
                CitySp.setAdapter(Data);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        CitySp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position includes the placeholder at 0; see the offset applied in post_Reg.
                CityPositionSp = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        if (Utility.isConnectingToInternet(this)) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://shop.example/Api/getCountries", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i("response", response + "");
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        // Existing entries are cleared before the response is added, so a repeated
                        // response doesn't duplicate countries.
                        list_countries.clear();
                        list_Contry.clear();
                        ArrayList<countries> fetchedCountries = new Gson().fromJson(jsonObject.optJSONArray("countries")
                                .toString(), new TypeToken<ArrayList<countries>>() {
                        }.getType());

                        // The placeholder is inserted at index 0 before the fetched countries,
                        // which gives spinner positions and list_countries indexes the same
                        // meaning.
                        list_countries.add(new countries("اختر الدولة", "Choose Country "));
                        list_countries.addAll(fetchedCountries);
                        for (int i = 0; i < list_countries.size(); i++) {
                            list_Contry.add(c_lang == 1 ? list_countries.get(i).getName() : list_countries.get(i).getName_en());
                        }
                        ArrayAdapter<String> Data = new ArrayAdapter<String>(RegDeliveryActivity.this, R.layout.simple_spinner, list_Contry);
                        ContrySp.setAdapter(Data);

                        // The city spinner starts with only its placeholder until a country is
                        // selected.
                        list_City.clear();
                        list_City.add(c_lang == 1 ? "اختر المدينة" : "Choose City");
                        ArrayAdapter<String> DataCity = new ArrayAdapter<String>(RegDeliveryActivity.this, R.layout.simple_spinner, list_City);
                        CitySp.setAdapter(DataCity);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Utility.showToast(getString(R.string.some_error), false);
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    Utility.showToast(R.string.connection_error, false);

                }
            }) {
                // The only request parameter is the app language, sent as lang.
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("lang", Utility.getLangDefult(RegDeliveryActivity.this));
                    return params;
                }

            };
            App.getInstance().addToRequestQueue(stringRequest);

        }
    }
}
