/*
 * Lists orders from a POST endpoint that answers with an "orders" array, and opens an order's
 * details screen chosen by the stored role. onCreateView passes the current-orders endpoint to
 * refresh. The subclass PerOrder reuses refresh with another endpoint and its own views. refresh
 * builds a fresh adapter over orderList and attaches it before any request, so the list has an
 * adapter even when offline. openOrder is static and needs only an Activity and an order id.
 */
package com.torravia.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.torravia.App;
import com.torravia.CustomAdapter.Orders_View_Adapter;
import com.torravia.R;
import com.torravia.activities.OrderTrackingDetailsActivity;
import com.torravia.activities.OrderTrackingDetailsDeliveryActivity;
import com.torravia.activities.OrderTrackingDetailsMarketActivity;
import com.torravia.models.Order;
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
 * The user's current orders; get_orders answers by the token's role. A tap opens the order's
 * details screen for that role.
 */
public class OrderTrakingFragment extends Fragment {

    /**
     * Kept across refresh calls; each call replaces the adapter but reuses this list, clearing it
     * only on a successful response.
     */
    ArrayList<Order> orderList = new ArrayList<>();
    Orders_View_Adapter adpterList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_traking, container, false);
        Utility.setTitle(getString(R.string.order_traking), (AppCompatActivity) getActivity());
        refresh((RecyclerView) view.findViewById(R.id.order_traking_list), (AVLoadingIndicatorView) view.findViewById(R.id.avi),
                "https://shop.example/Api/get_orders");
        return view;
    }

    /** Lists the "orders" of the given endpoint in the list. */
    public void refresh(RecyclerView list, final AVLoadingIndicatorView avi, String url) {
        // A new adapter is attached on every call, so calling refresh again on the same
        // RecyclerView replaces the previous adapter.
        adpterList = new Orders_View_Adapter(getActivity(), orderList);
        list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        list.setAdapter(adpterList);
        if (Utility.isConnectingToInternet(getActivity())) {
            avi.setVisibility(View.VISIBLE);
            StringRequest req = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    avi.setVisibility(View.GONE);
                    Log.i("response", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The status comes from the raw string; the parsed object is then used for
                        // the orders array and the message.
                        if (Utility.checkRequestStatus(response)) {
                            orderList.clear();
                            ArrayList<Order> orders = new Gson().fromJson(jsonObject.optJSONArray("orders").toString(), new TypeToken<ArrayList<Order>>() {
                            }.getType());
                            orderList.addAll(orders);
                            adpterList.notifyDataSetChanged();
                            // An empty array empties the list and shows a no-result toast rather
                            // than an error.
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

    /** Opens an order's details: the market's screen for "-1", the agent's for "1", else the customer's. */
    public static void openOrder(Activity activity, String id_Order) {
        // The is_admin preference holds the role as a string: "-1" opens the market screen, "1"
        // the delivery screen, and any other value, such as "0", the customer screen.
        String role = Utility.getStringFromPref(activity, "is_admin");
        Intent intent = new Intent(activity, role.equals("-1") ? OrderTrackingDetailsMarketActivity.class
                : role.equals("1") ? OrderTrackingDetailsDeliveryActivity.class : OrderTrackingDetailsActivity.class);
        // The id is passed as the "id_Order" extra for whichever activity was chosen.
        intent.putExtra("id_Order", id_Order);
        activity.startActivity(intent);
    }

}
