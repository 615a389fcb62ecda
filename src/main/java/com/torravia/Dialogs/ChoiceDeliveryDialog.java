/*
 * Lists the delivery agents for one order and assigns the order to the agent the user taps, using
 * two POST requests on the app's Volley queue. onCreateDialog reads order_id from the arguments,
 * binds the ListView to names through an ArrayAdapter and starts getDeliveries. That request
 * refills the parallel lists ids and names and refreshes the adapter. A tap takes the id at the
 * tapped position and calls assign. The loading indicator is shown before each request and hidden
 * on every response and error path.
 */
package com.torravia.Dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.torravia.App;
import com.torravia.R;
import com.torravia.utils.Utility;
import com.wang.avi.AVLoadingIndicatorView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Lists the delivery agents available for the "order_id" argument; a tap hands the order to that
 * agent and closes the dialog.
 */
public class ChoiceDeliveryDialog extends DialogFragment {

    /**
     * Stays empty when there are no arguments or no "order_id" key; the requests then still send
     * it, as an empty value.
     */
    String order_id = "";
    /**
     * ids and names stay index-aligned, with entry i of both describing the same agent, because
     * both are cleared and filled together.
     */
    ArrayList<String> ids = new ArrayList<>();
    ArrayList<String> names = new ArrayList<>();
    /**
     * Wraps names directly, so refilling that list and calling notifyDataSetChanged refreshes the
     * rows.
     */
    ArrayAdapter<String> adapter;
    AVLoadingIndicatorView avi;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getArguments() != null)
            order_id = getArguments().getString("order_id", "");
        View view = View.inflate(getActivity(), R.layout.dialog_choice_delivery, null);
        avi = view.findViewById(R.id.avi);
        ListView list = view.findViewById(R.id.deliveries_list);
        adapter = new ArrayAdapter<>(getActivity(), R.layout.simple_spinner, names);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long l) {
                // The position maps straight into ids because the rows come from names in the same
                // order.
                assign(ids.get(position));
            }
        });
        // Started before the dialog is built; avi and adapter are already set, so the response can
        // use them.
        getDeliveries();
        return new AlertDialog.Builder(getActivity()).setTitle("اختر مندوب التوصيل").setView(view).create();
    }

    public void getDeliveries() {
        if (Utility.isConnectingToInternet(getActivity())) {
            avi.setVisibility(View.VISIBLE);
            StringRequest req = new StringRequest(Request.Method.POST, "https://shop-app.example/Api/get_available_deliveries", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    avi.setVisibility(View.GONE);
                    Log.i("response", response);
                    try {
                        JSONObject json = new JSONObject(response);
                        // When checkRequestStatus fails, the server's "message" is shown, or an
                        // empty text if that key is missing.
                        if (Utility.checkRequestStatus(json)) {
                            JSONArray deliveries = json.optJSONArray("deliveries");
                            // Clearing first makes a repeated call replace the list instead of
                            // appending to it.
                            ids.clear();
                            names.clear();
                            for (int i = 0; i < deliveries.length(); i++) {
                                ids.add(deliveries.getJSONObject(i).optString("id"));
                                // Each row joins name and mobile with " - ", so name A and mobile
                                // 123 give "A - 123".
                                names.add(deliveries.getJSONObject(i).optString("name") + " - " + deliveries.getJSONObject(i).optString("mobile"));
                            }
                            adapter.notifyDataSetChanged();
                            // A successful reply with no agents still shows the server's message,
                            // so an empty list does not pass without a message.
                            if (names.size() < 1)
                                Utility.showToast(json.optString("message"), false);
                        } else {
                            Utility.showToast(json.optString("message"), false);
                        }
                    } catch (JSONException e) {
                        // Unparsable JSON ends in a generic error toast; the indicator was already
                        // hidden above.
                        e.printStackTrace();
                        Utility.showToast(R.string.some_error, false);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and HTTP failures land here with a connection error toast, and the
                    // lists stay as they were.
                    avi.setVisibility(View.GONE);
                    error.printStackTrace();
                    Utility.showToast(R.string.connection_error, false);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Sent as form fields: the stored token, the app language and the order id.
                    Map<String, String> params = new HashMap<>();
                    params.put("token", Utility.getStringFromPref(App.getInstance(), "token"));
                    params.put("lang", Utility.getLangDefult(App.getInstance()));
                    params.put("order_id", order_id);
                    return params;
                }
            };
            App.getInstance().addToRequestQueue(req);
        } else {
            // Without a connection no request is made, and the indicator stays hidden.
            Utility.showErrorDialog(getActivity(), getString(R.string.no_internet));
        }
    }

    /** Hands the order to the agent; the dialog closes when the server agrees. */
    public void assign(final String delivery_id) {
        if (Utility.isConnectingToInternet(getActivity())) {
            avi.setVisibility(View.VISIBLE);
            StringRequest req = new StringRequest(Request.Method.POST, "https://shop-app.example/Api/assign_delivery", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    avi.setVisibility(View.GONE);
                    Log.i("response", response);
                    try {
                        JSONObject json = new JSONObject(response);
                        if (Utility.checkRequestStatus(json)) {
                            Utility.showToast(json.optString("message"), true);
                            // dismissAllowingStateLoss lets the dialog close even if the reply
                            // arrives after the activity has saved its state, where plain dismiss
                            // would throw.
                            dismissAllowingStateLoss();
                        } else {
                            // On refusal the dialog stays open, so another agent can be tapped.
                            Utility.showToast(json.optString("message"), false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Utility.showToast(R.string.some_error, false);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    avi.setVisibility(View.GONE);
                    error.printStackTrace();
                    Utility.showToast(R.string.connection_error, false);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("token", Utility.getStringFromPref(App.getInstance(), "token"));
                    params.put("lang", Utility.getLangDefult(App.getInstance()));
                    params.put("order_id", order_id);
                    // The tapped agent's id, captured as a final parameter for this anonymous
                    // request.
                    params.put("delivery_id", delivery_id);
                    return params;
                }
            };
            App.getInstance().addToRequestQueue(req);
        } else {
            Utility.showErrorDialog(getActivity(), getString(R.string.no_internet));
        }
    }
}
