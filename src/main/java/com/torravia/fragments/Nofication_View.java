/*
 * Loads the user's notifications from get_notifications and shows them in a vertical list.
 * onCreateView binds the views, attaches an adapter that shares the list field, and starts refresh
 * with the spinner found in the inflated layout. refresh sends the token and language and replaces
 * the list contents when the status is successful. Otherwise it shows the server's message or an
 * error toast. The list is fetched once per view creation, not on resume.
 */
package com.torravia.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.torravia.App;
import com.torravia.CustomAdapter.Notfi_View_Adapter;
import com.torravia.R;
import com.torravia.models.Notifications;
import com.torravia.utils.Utility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's notifications from get_notifications; a tap on one tied to an order opens that
 * order's details for the user's role.
 */
public class Nofication_View extends Fragment {
    RecyclerView notfi_list;
    /**
     * Shared with the adapter; it is cleared and refilled in place so the same adapter instance
     * keeps working.
     */
    ArrayList<Notifications> list = new ArrayList<>();
    Notfi_View_Adapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_per_order, container, false);
        Utility.setTitle(getString(R.string.notfcation), (AppCompatActivity) getActivity());
        ButterKnife.bind(this, view);
        adapter = new Notfi_View_Adapter(getActivity(), list);
        notfi_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        notfi_list.setAdapter(adapter);
        // The spinner is passed in rather than kept as a field, so only refresh's callbacks touch
        // it.
        refresh((AVLoadingIndicatorView) view.findViewById(R.id.avi));
        return view;
    }

    public void refresh(final AVLoadingIndicatorView avi) {
        if (Utility.isConnectingToInternet(getActivity())) {
            avi.setVisibility(View.VISIBLE);
            StringRequest req = new StringRequest(Request.Method.POST, "https://shop.example/Api/get_notifications", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    avi.setVisibility(View.GONE);
                    Log.i("response", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The status is checked on the raw string, while the message and the array
                        // are read from the parsed object.
                        if (Utility.checkRequestStatus(response)) {
                            // Clearing happens only after a successful status, so a refused
                            // request keeps any rows already shown.
                            list.clear();
                            ArrayList<Notifications> notifications = new Gson().fromJson(jsonObject.optJSONArray("notifications").toString(), new TypeToken<ArrayList<Notifications>>() {
                            }.getType());
                            list.addAll(notifications);
                            adapter.notifyDataSetChanged();
                            // An empty notifications array still counts as success; it empties the
                            // list and shows a no-result toast.
                            if (list.size() < 1) {
                                Utility.showToast(R.string.no_result, false);
                            }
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
                    avi.setVisibility(View.GONE);
                    error.printStackTrace();
                    Utility.showToast(R.string.connection_error, false);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("token", Utility.getStringFromPref(App.getInstance(), "token"));
                    params.put("lang", Utility.getLangDefult(App.getInstance()));
                    return params;
                }
            };
            App.getInstance().addToRequestQueue(req);
        } else {
            Utility.showErrorDialog(getActivity(), getString(R.string.no_internet));
        }
    }

}
