/*
 * Signs a user in and fills the shared preferences the rest of the app reads for the session. The
 * login button checks the fields and the connection, then login posts mobile, password and
 * language. On a successful response the user object's fields are copied into preferences, isLogin
 * is set, and MainActivity replaces this screen. Skipping instead opens the country sheet and
 * stores only the chosen country, a non-admin flag and isLogin false. Delivery registration
 * returns new credentials through onActivityResult, which fills the two fields for a manual login.
 */
package com.torravia.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.torravia.App;
import com.torravia.Dialogs.CountryBottomSheetDialog;
import com.torravia.Dialogs.ForgetPassDialog;
import com.torravia.Dialogs.ProgressDialog;
import com.torravia.R;
import com.torravia.models.countries;
import com.torravia.utils.Utility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs in with mobile and password, stores the session the other screens read and opens
 * MainActivity. A guest can skip after picking a country.
 */
public class LoginActivity extends BaseActivity {
    /**
     * Request code matched against the registration screen's result in onActivityResult.
     */
    static final int REG_DELIVERY = 700;
    EditText mobile, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mobile = findViewById(R.id.mobile);
        password = findViewById(R.id.password);
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mobile is trimmed for both the check and the request, but the password is
                // not, so spaces in it are kept.
                if (mobile.getText().toString().trim().isEmpty()) {
                    mobile.setError(getString(R.string.mobile));
                } else if (password.getText().toString().isEmpty()) {
                    password.setError(getString(R.string.empty_password));
                } else if (Utility.isConnectingToInternet(LoginActivity.this)) {
                    login(mobile.getText().toString().trim(), password.getText().toString());
                } else {
                    Utility.showErrorDialog(LoginActivity.this, getString(R.string.no_internet));
                }
            }
        });
        findViewById(R.id.forget_pass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ForgetPassDialog and ProgressDialog go through the framework fragment manager;
                // the country sheet uses the support one.
                new ForgetPassDialog().show(getFragmentManager(), "forget_pass");
            }
        });
        findViewById(R.id.reg_delivery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(LoginActivity.this, RegDeliveryActivity.class), REG_DELIVERY);
            }
        });
        findViewById(R.id.skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CountryBottomSheetDialog dialog = new CountryBottomSheetDialog();
                dialog.setOnItemSelectedListener(new CountryBottomSheetDialog.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(countries country) {
                        // A guest's country is stored under country_idSkip, not under the
                        // country_id a real login writes.
                        Utility.addToPref(LoginActivity.this, "country_idSkip", country.getId());
                        Utility.addToPref(LoginActivity.this, "is_admin", "0");
                        Utility.addToPref(LoginActivity.this, "isLogin", false);
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        // finish removes the login screen, so back from MainActivity does not
                        // return to it.
                        finish();
                    }
                });
                dialog.show(getSupportFragmentManager(), "countries");
            }
        });
    }

    private void login(final String mobileNumber, final String pass) {
        final ProgressDialog dialog = new ProgressDialog();
        dialog.show(getFragmentManager(), "login");
        StringRequest request = new StringRequest(Request.Method.POST, "https://shop.example/Api/login", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed first so the progress dialog closes on every path, including the early
                // return and the parse error.
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // When the status check fails, the server's message is shown and nothing is
                    // stored.
                    if (!Utility.checkRequestStatus(jsonObject)) {
                        Utility.showToast(jsonObject.optString("message"), false);
                        return;
                    }
                    JSONObject user = jsonObject.getJSONObject("user");
                    String type = text(user, "type");
                    // Each listed key is copied under the same preference name. A missing or null
                    // field becomes "" through text, so values left from an earlier session are
                    // overwritten.
                    for (String key : new String[]{"token", "id", "mobile", "address", "country_id", "city_id", "reg_num", "age",
                            "gender", "id_num", "company", "category_id", "category_name", "open_time", "close_time", "is_busy"}) {
                        Utility.addToPref(LoginActivity.this, key, text(user, key));
                    }
                    Utility.addToPref(LoginActivity.this, "isLogin", true);
                    // The user's type also serves as the is_admin flag. A type of "-1" also
                    // selects the admin uploads folder for the image below.
                    Utility.addToPref(LoginActivity.this, "is_admin", type);
                    Utility.addToPref(LoginActivity.this, "firstName", text(user, "name"));
                    Utility.addToPref(LoginActivity.this, "image", (type.equals("-1") ? "https://shop.example/uploads/admin/"
                            : "https://shop.example/uploads/users/") + text(user, "image"));
                    // days is stored as its JSON text, or "[]" when it is missing or null.
                    Utility.addToPref(LoginActivity.this, "days", user.has("days") && !user.isNull("days") ? user.get("days").toString() : "[]");
                    // These values, and the credentials below, go through different Utility
                    // helpers from the addToPref keys above.
                    Utility.addGenericToPref(LoginActivity.this, "user_points", text(user, "points"));
                    Utility.addGenericToPref(LoginActivity.this, "lat", text(user, "lat"));
                    Utility.addGenericToPref(LoginActivity.this, "lng", text(user, "lng"));
                    Utility.addGenericToPrefUser(LoginActivity.this, "mobile", mobileNumber);
                    Utility.addGenericToPrefUser(LoginActivity.this, "password", pass);
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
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
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("mobile", mobileNumber);
                params.put("password", pass);
                params.put("lang", Utility.getLangDefult(LoginActivity.this));
                return params;
            }
        };
        App.getInstance().addToRequestQueue(request);
    }

    /** The field as text; a missing or null field is stored as "". */
    private static String text(JSONObject o, String key) {
        // isNull is true both for a missing key and for a JSON null, which optString would
        // otherwise turn into the text "null".
        return o.isNull(key) ? "" : o.optString(key);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The registration screen returns "username" and "pass". Only the fields are filled; no
        // login request is sent.
        if (requestCode == REG_DELIVERY && resultCode == RESULT_OK && data != null) {
            mobile.setText(data.getStringExtra("username"));
            password.setText(data.getStringExtra("pass"));
        }
    }
}
