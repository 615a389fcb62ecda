/*
 * Shows the market's pending orders in a vertical list fed by the get_market_new_orders endpoint.
 * onCreateView builds the adapter over the orderList field once, and onResume calls refresh.
 * refresh replaces the list's contents in place and notifies the adapter, so the adapter never
 * needs to be recreated. It sends the stored token and language; without a connection it shows a
 * dialog and makes no request. The spinner is shown while a request is in flight and hidden in
 * both callbacks.
 */
package com.torravia.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torravia.App;
import com.torravia.CustomAdapter.ListNewOrder_View_Adapter;
import com.torravia.R;
import com.torravia.models.Order;
import com.torravia.utils.Utility;
import com.wang.avi.AVLoadingIndicatorView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The market's new orders; a tap opens one in OrderTrackingDetailsMarketActivity. The list is
 * loaded again each time the screen comes back, so a handled order leaves it.
 */
public class ListNewOrderFragment extends Fragment {

    /**
     * Shared with the adapter by reference; refresh must change this list in place rather than
     * assign a new one, or the adapter would keep showing the old rows.
     */
    ArrayList<Order> orderList = new ArrayList<>();
    ListNewOrder_View_Adapter adpterList;
    AVLoadingIndicatorView avi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_per_order, container, false);
        avi = view.findViewById(R.id.avi);
        RecyclerView notfi_list = view.findViewById(R.id.notfi_list);
        adpterList = new ListNewOrder_View_Adapter(getActivity(), orderList);
        notfi_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        notfi_list.setAdapter(adpterList);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here rather than in onCreateView also reloads the list each time the screen
        // returns to the foreground.
        refresh();
    }

    public void refresh() {
        if (Utility.isConnectingToInternet(getActivity())) {
            avi.setVisibility(View.VISIBLE);
            StringRequest req = new StringRequest(Request.Method.POST, "https://shop-app.example/Api/get_market_new_orders", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    avi.setVisibility(View.GONE);
                    Log.i("response", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (Utility.checkRequestStatus(response)) {
                            // Cleared only after a successful status, so a refused or failed
                            // request leaves the previous rows on screen.
                            orderList.clear();
                            ArrayList<Order> orders = new Gson().fromJson(jsonObject.optJSONArray("orders").toString(), new TypeToken<ArrayList<Order>>() {
                            }.getType());
                            orderList.addAll(orders);
                            adpterList.notifyDataSetChanged();
                            // An empty array still counts as success: the list is emptied and a
                            // no-result toast is shown instead of an error.
                            if (orderList.size() < 1) {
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
                    params.put("token", Utility.getStringFromPref(getActivity(), "token"));
                    params.put("lang", Utility.getLangDefult(getActivity()));
                    return params;
                }
            };
            App.getInstance().addToRequestQueue(req);
        } else {
            Utility.showErrorDialog(getActivity(), getString(R.string.no_internet));
        }
    }
}
