/*
 * Collects a free-text message and posts it to the contact_us endpoint with the stored token and
 * language. The send button's listener checks the trimmed text and the connection before calling
 * send. send shows a progress dialog, queues a Volley POST, and clears the field only when the
 * server reports success. Every failure path ends in a toast: the server's message, a generic
 * error on unparsable JSON, or a connection error.
 */
package com.torravia.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.torravia.App;
import com.torravia.Dialogs.ProgressDialog;
import com.torravia.R;
import com.torravia.utils.Utility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message to the shop (contact_us); an empty message is refused on the field.
 */
public class ContactUs_Fragment extends Fragment {
    /**
     * Held as a field because both the click listener and the success callback of send read or
     * clear it.
     */
    EditText message;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_us, container, false);
        Utility.setTitle(getString(R.string.contactus), (AppCompatActivity) getActivity());
        message = view.findViewById(R.id.message);
        view.findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means a message of only spaces, such as "   ", counts as empty and is
                // flagged on the field instead of being sent.
                if (message.getText().toString().trim().isEmpty()) {
                    message.setError(getString(R.string.enter_fields));
                } else if (Utility.isConnectingToInternet(getActivity())) {
                    // The trimmed text is passed in, so leading and trailing spaces never reach
                    // the server.
                    send(message.getText().toString().trim());
                } else {
                    Utility.showErrorDialog(getActivity(), getString(R.string.no_internet));
                }
            }
        });
        return view;
    }

    public void send(final String text) {
        final ProgressDialog progressDialog = new ProgressDialog();
        // Shown before the request is queued so it spans the whole round trip; both callbacks
        // dismiss it, so every outcome closes it.
        progressDialog.show(getActivity().getFragmentManager(), "contact_us");
        StringRequest req = new StringRequest(Request.Method.POST, "https://shop.example/Api/contact_us", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                Log.i("response", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (Utility.checkRequestStatus(jsonObject)) {
                        Utility.showToast(jsonObject.optString("message"), true);
                        // Cleared only on success, so a refused message stays in the field for
                        // another try.
                        message.setText("");
                    } else {
                        Utility.showToast(jsonObject.optString("message"), false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utility.showToast(R.string.some_error, false);
                }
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
                // Volley calls this when it builds the form body, so the token and language are
                // read from preferences at that moment, not when send was called.
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", Utility.getStringFromPref(App.getInstance(), "token"));
                params.put("message", text);
                params.put("lang", Utility.getLangDefult(App.getInstance()));
                return params;
            }
        };
        App.getInstance().addToRequestQueue(req);
    }
}
