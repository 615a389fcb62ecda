/*
 * Lists the products fetched for one category and search text, and lets the user set on each row
 * how many go into the static MainActivity.listSubProductsCart. newInstance stores IdCat and query
 * as arguments. onCreateView builds an anonymous adapter over products and then calls
 * getProductsByCategory, whose Volley POST refills products on success. The +/- buttons go through
 * quantity and setQuantity, which read and rewrite the static list, so each row's count comes from
 * that list and not from the row or the Meal.
 */
package com.torravia.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.torravia.R;
import com.torravia.activities.MainActivity;
import com.torravia.models.Meal;
import com.torravia.models.SubProductsCart;
import com.torravia.utils.Utility;
import com.wang.avi.AVLoadingIndicatorView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The market's products of one category (and search text); each row's +/- sets how many of it go
 * into the basket being made (MainActivity.listSubProductsCart).
 */
public class ViewTabAddProductToCartFragment extends Fragment {

    /**
     * The adapter's backing list. It is cleared and refilled in place, so the adapter keeps the
     * same reference and only needs notifyDataSetChanged.
     */
    ArrayList<Meal> products = new ArrayList<>();
    RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    AVLoadingIndicatorView avi;

    public static ViewTabAddProductToCartFragment newInstance(String IdCat, String query) {
        ViewTabAddProductToCartFragment fragment = new ViewTabAddProductToCartFragment();
        Bundle args = new Bundle();
        args.putString("IdCat", IdCat);
        args.putString("query", query);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_per_order, container, false);
        avi = view.findViewById(R.id.avi);
        RecyclerView list = view.findViewById(R.id.notfi_list);
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_product_cart, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Rows are recycled, so each bind sets new click listeners bound to this item and
                // this row's count view, replacing the listeners of the row's previous product.
                final Meal item = products.get(position);
                final TextView quntity = holder.itemView.findViewById(R.id.quntity);
                ((TextView) holder.itemView.findViewById(R.id.name)).setText(item.getName());
                ((TextView) holder.itemView.findViewById(R.id.price)).setText(price(item) + " " + Utility.getStringFromPref(getActivity(), "currency", "₪"));
                // A product already in the static list shows its picked count; any other product
                // shows 0.
                quntity.setText(quantity(item.getId()) + "");
                holder.itemView.findViewById(R.id.plus).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With a count of 2, setQuantity(item, 3) replaces the entry, and the text
                        // is then read back from the list, not computed locally.
                        setQuantity(item, quantity(item.getId()) + 1);
                        quntity.setText(quantity(item.getId()) + "");
                    }
                });
                holder.itemView.findViewById(R.id.minus).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Math.max keeps the count at 0 or above. At 0, setQuantity removes the
                        // entry and adds nothing back.
                        setQuantity(item, Math.max(0, quantity(item.getId()) - 1));
                        quntity.setText(quantity(item.getId()) + "");
                    }
                });
            }

            @Override
            public int getItemCount() {
                return products.size();
            }
        };
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        // Runs on every view creation, so returning to this fragment fetches the list again.
        getProductsByCategory();
        return view;
    }

    /** The price a basket counts: the offer price while the product is on offer. */
    static double price(Meal item) {
        // Only the exact string "1" selects offer_price, and any other is_offer uses price. For
        // example, is_offer "1", price "10" and offer_price "7.5" give 7.5. parseDouble throws if
        // the chosen field is not a number.
        return Double.parseDouble("1".equals(item.getIs_offer()) ? item.getOffer_price() : item.getPrice());
    }

    /**
     * Linear scan by id that returns the first match, or 0 when the product is not picked.
     */
    static int quantity(String id) {
        for (SubProductsCart p : MainActivity.listSubProductsCart)
            if (p.getId().equals(id))
                return p.getQuantity();
        return 0;
    }

    /** Puts the product in the picked list with this quantity; 0 takes it out. */
    static void setQuantity(Meal item, int quantity) {
        // remove(i--) steps back, so the element shifted into slot i is checked too, and every
        // entry with this id is removed. The new entry is then appended at the end with the
        // current price(item).
        for (int i = 0; i < MainActivity.listSubProductsCart.size(); i++)
            if (MainActivity.listSubProductsCart.get(i).getId().equals(item.getId()))
                MainActivity.listSubProductsCart.remove(i--);
        if (quantity > 0)
            MainActivity.listSubProductsCart.add(new SubProductsCart(item.getId(), item.getName(), quantity, price(item)));
    }

    public void getProductsByCategory() {
        // Without a network, only an error dialog is shown and products stays as it was.
        if (Utility.isConnectingToInternet(getActivity())) {
            avi.setVisibility(View.VISIBLE);
            StringRequest req = new StringRequest(Request.Method.POST, "https://shop.example/Api/getProductsByCategory", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The loader is hidden first on both the success and the error path, before
                    // any parsing.
                    avi.setVisibility(View.GONE);
                    Log.i("response", response);
                    try {
                        JSONObject json = new JSONObject(response);
                        if (Utility.checkRequestStatus(json)) {
                            // Gson maps each element of "products" onto Meal by field name.
                            ArrayList<Meal> list = new Gson().fromJson(json.optJSONArray("products").toString(), new TypeToken<ArrayList<Meal>>() {
                            }.getType());
                            // Replaces the list instead of appending to it, so a refetch does not
                            // duplicate rows.
                            products.clear();
                            products.addAll(list);
                            adapter.notifyDataSetChanged();
                            if (products.size() < 1)
                                Utility.showToast(R.string.no_result, false);
                        } else {
                            // When the status is not true, the server's "message" text is shown as
                            // is.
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
                    // Sent as POST form fields. token and market_id come from the main store, with
                    // "" when missing.
                    Map<String, String> params = new HashMap<>();
                    params.put("token", Utility.getStringFromPref(App.getInstance(), "token"));
                    params.put("lang", Utility.getLangDefult(App.getInstance()));
                    params.put("market_id", Utility.getStringFromPref(App.getInstance(), "id", ""));
                    // Reads the arguments set by newInstance; a missing key is sent as "".
                    params.put("category_id", getArguments().getString("IdCat", ""));
                    params.put("query", getArguments().getString("query", ""));
                    return params;
                }
            };
            App.getInstance().addToRequestQueue(req);
        } else {
            Utility.showErrorDialog(getActivity(), getString(R.string.no_internet));
        }
    }
}
