/*
 * Shows the cart entries of the market stored under "rest_id" and places an order for them.
 * onCreateView reads the whole "cart" preference, keeps that market's entries in cart, and builds
 * display rows from them. showTotal and the add_order parameters both read cart. After a
 * successful order, the preference is rewritten without that market's entries, MainActivity
 * refreshes its cart count, and order tracking replaces this screen.
 */
package com.torravia.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.torravia.App;
import com.torravia.Custom.WrapContentListView;
import com.torravia.CustomAdapter.Content_Basket_Profuct_View_Adapter;
import com.torravia.Dialogs.DateDialog;
import com.torravia.Dialogs.ProgressDialog;
import com.torravia.R;
import com.torravia.activities.MainActivity;
import com.torravia.models.CartEntity;
import com.torravia.models.Meal;
import com.torravia.utils.Utility;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cart entries of the chosen market ("rest_id"), their total and the delivery fee, and the
 * order form: pickup or delivery, notes and an optional date. Sending places the order
 * (add_order), takes the market's entries out of the cart and opens order tracking.
 */
public class CartFragment extends Fragment {

    /**
     * Holds only the current market's entries. It is filled once, in onCreateView.
     */
    ArrayList<CartEntity> cart = new ArrayList<>();
    TextView sum, delivery_fee, total, date;
    RadioButton without_delivery;
    EditText notes;
    /**
     * Stays "" until a date is picked. The date parameter is sent only once it is set.
     */
    String dateOrder = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cart, container, false);
        Utility.setTitle("السلة", (AppCompatActivity) getActivity());
        sum = view.findViewById(R.id.sum);
        delivery_fee = view.findViewById(R.id.delivery_fee);
        total = view.findViewById(R.id.total);
        date = view.findViewById(R.id.date);
        notes = view.findViewById(R.id.notes);
        without_delivery = view.findViewById(R.id.without_delivery);

        // The fallback "[]" turns a missing cart preference into an empty list.
        ArrayList<CartEntity> all = new Gson().fromJson(Utility.getStringFromPref(getActivity(), "cart", "[]"), new TypeToken<ArrayList<CartEntity>>() {
        }.getType());
        ArrayList<Meal> rows = new ArrayList<>();
        for (CartEntity entity : all) {
            if (entity.getMarket_id().equals(Utility.getStringFromPref(App.getInstance(), "rest_id"))) {
                cart.add(entity);
                Meal meal = entity.getMeal();
                // Builds a display copy of each meal for the list adapter, with the entry's
                // quantity passed in as text.
                rows.add(new Meal(meal.getId(), meal.getName(), meal.getIs_offer(), meal.getPrice(), meal.getOffer_price(), entity.getQuantity() + "", meal.getFeatured_image()));
            }
        }
        // An empty cart shows the empty view and returns before any listener is set, so the send
        // button is never wired.
        if (cart.isEmpty()) {
            view.findViewById(R.id.cart_content).setVisibility(View.GONE);
            view.findViewById(R.id.empty_cart).setVisibility(View.VISIBLE);
            return view;
        }
        ((WrapContentListView) view.findViewById(R.id.order_details)).setAdapter(new Content_Basket_Profuct_View_Adapter(getActivity(), rows));
        showTotal();
        ((RadioGroup) view.findViewById(R.id.delivery_type)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showTotal();
            }
        });
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateDialog dateDialog = new DateDialog();
                dateDialog.show(getActivity().getFragmentManager(), "Date Picker");
                // The listener is attached right after show. A null pick is ignored, so an earlier
                // date is kept.
                dateDialog.setOnItemSelectedListener(new DateDialog.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(String picked) {
                        if (picked != null) {
                            dateOrder = picked;
                            date.setText(picked);
                        }
                    }
                });
            }
        });
        view.findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addOrder();
            }
        });
        return view;
    }

    /**
     * The items' total (the offer price where is_offer is "1"), plus the market's delivery fee for
     * a delivery whose total is below the market's "Fee_threshold".
     */
    void showTotal() {
        double items = 0;
        for (CartEntity entity : cart) {
            Meal meal = entity.getMeal();
            // Example: quantity 2 with is_offer "1" and offer_price "4.5" adds 9.0. Otherwise the
            // regular price is used.
            items += entity.getQuantity() * Double.parseDouble("1".equals(meal.getIs_offer()) ? meal.getOffer_price() : meal.getPrice());
        }
        double fee = 0;
        // Example: with Fee_threshold "50" and a delivery order, items of 30 add deliver_fee while
        // items of 60 add nothing. Pickup never adds a fee. With the default threshold "0" no fee
        // applies.
        if (!without_delivery.isChecked() && items < Double.parseDouble(Utility.getStringFromPref(getActivity(), "Fee_threshold", "0")))
            fee = Double.parseDouble(Utility.getStringFromPref(getActivity(), "deliver_fee", "0"));
        String currency = "  " + Utility.getStringFromPref(getActivity(), "currency", "₪");
        sum.setText("المجموع: " + items + currency);
        delivery_fee.setText("رسوم التوصيل: " + fee + currency);
        // The doubles are concatenated as they are, so 9 shows as "9.0".
        total.setText("الإجمالي: " + (items + fee) + currency);
    }

    public void addOrder() {
        if (Utility.isConnectingToInternet(getActivity())) {
            final ProgressDialog progressDialog = new ProgressDialog();
            // The dialog cannot be dismissed by the user while the order is in flight.
            progressDialog.setCancelable(false);
            progressDialog.show(getActivity().getFragmentManager(), "dfdf");
            StringRequest req = new StringRequest(Request.Method.POST, "https://shop.example/Api/add_order", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressDialog.dismiss();
                    Log.i("add_order", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (Utility.checkRequestStatus(jsonObject)) {
                            Utility.showToast(jsonObject.optString("message"), true);
                            // The other markets' entries stay in the cart.
                            ArrayList<CartEntity> all = new Gson().fromJson(Utility.getStringFromPref(App.getInstance(), "cart", "[]"), new TypeToken<ArrayList<CartEntity>>() {
                            }.getType());
                            ArrayList<CartEntity> rest = new ArrayList<>();
                            for (CartEntity entity : all) {
                                if (!entity.getMarket_id().equals(Utility.getStringFromPref(App.getInstance(), "rest_id")))
                                    rest.add(entity);
                            }
                            Utility.addToPref(App.getInstance(), "cart", new Gson().toJson(rest));
                            ((MainActivity) getActivity()).updateItemsCart();
                            // commitAllowingStateLoss lets the transaction go through even if the
                            // response arrives after the activity has saved its state.
                            MainActivity.fragmentManager.beginTransaction().addToBackStack("").replace(R.id.container, new OrderTrakingFragment()).commitAllowingStateLoss();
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
                    // Builds items as a JSON array of {product_id, quantity}, one object per cart
                    // entry, for example [{"product_id":"12","quantity":2}].
                    JsonArray items = new JsonArray();
                    for (CartEntity entity : cart) {
                        JsonObject item = new JsonObject();
                        item.addProperty("product_id", entity.getMeal().getId());
                        item.addProperty("quantity", entity.getQuantity());
                        items.add(item);
                    }
                    Map<String, String> params = new HashMap<>();
                    params.put("token", Utility.getStringFromPref(App.getInstance(), "token"));
                    params.put("market_id", Utility.getStringFromPref(App.getInstance(), "rest_id", ""));
                    params.put("items", items.toString());
                    params.put("without_delivery", without_delivery.isChecked() ? "1" : "0");
                    params.put("notes", notes.getText().toString());
                    if (!dateOrder.isEmpty())
                        params.put("date", dateOrder);
                    // The location comes from generic preferences and is sent as "" when not
                    // stored.
                    params.put("lat", Utility.getGenericStringFromPref(App.getInstance(), "lat", ""));
                    params.put("lng", Utility.getGenericStringFromPref(App.getInstance(), "lng", ""));
                    params.put("lang", Utility.getLangDefult(getActivity()));
                    return params;
                }
            };
            App.getInstance().addToRequestQueue(req);
        } else {
            Utility.showErrorDialog(getActivity(), getString(R.string.no_internet));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
