/*
 * Lists the user's future orders fetched from the server. onCreateView sets the title, binds the
 * views, attaches an adapter over orderList and calls refresh. refresh posts the token and
 * language, and when the response status is successful it refills orderList in place and notifies
 * the adapter. The avi loading indicator is shown while the request is pending and hidden in both
 * the success and error callbacks. refresh is public, so it can be called again to reload the
 * list.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.torravia.App;
import com.torravia.CustomAdapter.FuturerOrder_View_Adapter;
import com.torravia.R;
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

public class FuturerOrderFragment extends Fragment {

    /**
     * The adapter holds this same instance, so refresh must clear and refill it rather than
     * replace it.
     */
    ArrayList<Order> orderList=new ArrayList<>();
    public FuturerOrder_View_Adapter adpterList;
    @BindView(R.id.notfi_list)
    RecyclerView notfi_list;
    public final static String TAGPtfile = "ViewNotfiaction";
    @BindView(R.id.avi)
    AVLoadingIndicatorView avi;

    public FuturerOrderFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_per_order, container, false);
        Utility.setTitle(getString(R.string.FuturesOrders),(AppCompatActivity)getActivity());
        // Binding must come before the adapter is set on notfi_list, which is still null until
        // this call.
        ButterKnife.bind(this, view);
        adpterList=new FuturerOrder_View_Adapter(getActivity(),orderList);
        notfi_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        notfi_list.setAdapter(adpterList);
        refresh();
        return view;
    }

    public void refresh() {
        // When offline, the indicator is never shown and only the error dialog appears.
        if (Utility.isConnectingToInternet(getActivity())) {
            avi.setVisibility(View.VISIBLE);
            StringRequest req = new StringRequest(Request.Method.POST, "https://shop.example/Api/get_user_future_orders", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    avi.setVisibility(View.GONE);
                    Log.i("response", response);
                    try {
                        // Parsed before the status check so the "message" field can still be read
                        // on failure; a body that is not JSON goes to the catch branch with the
                        // generic error toast.
                        JSONObject jsonObject = new JSONObject(response);
                        // Success is judged by Utility.checkRequestStatus on the raw string. On
                        // failure the server's message is toasted, and optString yields an empty
                        // string if it is absent.
                        if (Utility.checkRequestStatus(response))
                        {
                            orderList.clear();
                            Gson gson = new Gson();
                            // The "orders" array is deserialized by Gson into Order objects
                            // through a TypeToken, so the generic list type survives erasure.
                            ArrayList<Order> orders = gson.fromJson(jsonObject.optJSONArray("orders").toString(),new TypeToken<ArrayList<Order>>(){}.getType());
                            orderList.addAll(orders);
                            adpterList.notifyDataSetChanged();
                            // For example, {"orders":[]} with a success status empties the list,
                            // refreshes the adapter to show nothing, and then shows the no-result
                            // toast.
                            if(orderList.size()<1)
                            {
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
                    // The indicator must be hidden here too, or a failed request would leave it
                    // spinning.
                    avi.setVisibility(View.GONE);
                    error.printStackTrace();
                    Utility.showToast(R.string.connection_error, false);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Read when Volley builds the body, so the current token is used at send time.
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
