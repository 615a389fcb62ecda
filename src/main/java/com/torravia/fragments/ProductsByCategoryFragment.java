/*
 * Shows one product category of the selected market as a paged list, under a header describing
 * that market. onCreate reads the arguments set by newInstance. The first load runs in ini once
 * the fragment is both visible and has a view, whichever of setUserVisibleHint or onCreateView
 * happens second, and isLoaded limits it to once per view. ini picks an adapter from the stored
 * "is_admin" value, feeds it the shared products list and installs an endless scroll listener that
 * asks for further pages. getProductsBySubCategory posts each page request to the app's request
 * queue and appends every successful page to products.
 */
package com.torravia.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.torravia.App;
import com.torravia.Custom.EndlessRecyclerViewScrollListener;
import com.torravia.CustomAdapter.Offer_Market_View_Adapter;
import com.torravia.CustomAdapter.ProductsByCategoryMarket_View_Adapter;
import com.torravia.CustomAdapter.ProductsByCategory_View_Adapter;
import com.torravia.R;
import com.torravia.activities.MainActivity;
import com.torravia.models.Market;
import com.torravia.models.Meal;
import com.torravia.utils.Utility;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductsByCategoryFragment extends Fragment {
    /**
     * True once ini has run for the current view. setUserVisibleHint and onCreateView set it after
     * calling ini, and onDestroyView clears it.
     */
    private boolean isLoaded = false;
    ProductsByCategory_View_Adapter adpterList;
    Offer_Market_View_Adapter adpterListBacts;
    ProductsByCategoryMarket_View_Adapter adpterListMarket;

    /**
     * Unlike the other strings this starts as null until ini reads it, which is why getParams
     * checks lat for null before using it.
     */
    String lat;
    String lng = "";
    String query = "";
    String sort_by = "";
    String sub_cat_id = "";
    String nameCat = "";
    String type = "";
    /**
     * The stored market whose id equals the "rest_id" preference. While it is null, the header
     * views keep their layout defaults.
     */
    Market item = null;

    @BindView(R.id.avi)
    AVLoadingIndicatorView avi_Progress;
    @BindView(R.id.products_list_view)
    RecyclerView products_list_view;
    @BindView(R.id.img_maket)
    ImageView logo;
    @BindView(R.id.name_maket)
    TextView name_maket;
    @BindView(R.id.dist)
    TextView dist;
    @BindView(R.id.is_open)
    TextView is_open;
    @BindView(R.id.more_market)
    ImageView more_market;
    @BindView(R.id.name_cat)
    TextView name_cat;

    EndlessRecyclerViewScrollListener scrollListener;
    /**
     * One list shared by whichever adapter ini creates. Each successful page is appended to it,
     * and ini clears it before asking for page 1.
     */
    ArrayList<Meal> products = new ArrayList<>();

    @BindView(R.id.empty_box)
    ImageView empty_box;

    /**
     * Fragments are recreated through this public no-argument constructor, so any settings must
     * travel in the arguments Bundle built by newInstance.
     */
    public ProductsByCategoryFragment() {
        Log.i("HomeFragment", "HomeFragment init");

    }


    /**
     * The arguments are read back in onCreate. type must not be null when "is_admin" is "-1",
     * because ini() and getProductsBySubCategory() call type.equals.
     */
    public static ProductsByCategoryFragment newInstance(String sub_cat_id, String nameCat, String type, String query, String sort_by)
    {
        ProductsByCategoryFragment fragment = new ProductsByCategoryFragment();
        Bundle args = new Bundle();
        args.putString("sub_cat_id", sub_cat_id);
        args.putString("type", type);
        args.putString("nameCat", nameCat);
        args.putString("query", query);
        args.putString("sort_by", sort_by);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its "" default, except that type then stays ""
        // rather than null.
        Bundle args = getArguments();
        if (args != null) {
            sub_cat_id = args.getString("sub_cat_id");
            Log.d("sadada", args.getString("sub_cat_id"));
            nameCat = args.getString("nameCat");
            type = args.getString("type");
            query = args.getString("query");
            sort_by = args.getString("sort_by");
        }
    }

    private boolean isVisibleToUser;

    // Loads the content only once per view, when the fragment is both visible and attached
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // If the hint arrives before onCreateView, the load is skipped here and isVisibleToUser is
        // remembered, so onCreateView performs it instead.
        if (isVisibleToUser && isAdded() && !isLoaded ) {
            ini();
            isLoaded =true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_products_by_category, container, false);
        ButterKnife.bind(this, view);
        // This covers the other order: the fragment was marked visible first, so the load runs as
        // soon as the views are bound.
        if (isVisibleToUser  && !isLoaded ) {
            ini();
            isLoaded =true;
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isLoaded = false; // a recreated view is loaded again
    }
    public void ini() {
        // Coordinates are read again on every call, so a later ini picks up any position stored
        // since the last one.
        lat = Utility.getGenericStringFromPref(getActivity(), "lat", "");
        lng = Utility.getGenericStringFromPref(getActivity(), "lng", "");
        avi_Progress.setVisibility(View.GONE);

        name_cat.setText(nameCat);
        // The "markets" preference holds a JSON array of Market objects. The default "[]" yields
        // an empty list, and the loop below then finds nothing.
        ArrayList<Market> markets = new Gson().fromJson(Utility.getGenericStringFromPref(getActivity(), "markets", "[]"),
                new TypeToken<ArrayList<Market>>() {
                }.getType());
        // The loop does not stop at the first hit, so if several markets share the stored id, the
        // last one sets item and the title.
        if (!Utility.getStringFromPref(App.getInstance(), "rest_id", "").equals(""))
            for (int i = 0; i < markets.size(); i++) {
                if (markets.get(i).getId().equals(Utility.getStringFromPref(App.getInstance(), "rest_id", ""))) {
                    item = markets.get(i);
                    Utility.setTitle(item.getAddress(), (AppCompatActivity) getActivity());
                }
            }
        Log.i("HomeFragment", "HomeFragment onCreateView 2 " + toString());
        if (item != null) {
            Glide.with(App.getInstance()).load("https://shop.example/uploads/admin/" + item.getLogo()).error(R.drawable.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(logo);
            // Only the exact string "1" counts as available. Every other value, such as "0" or
            // "2", shows the unavailable text.
            if (item.getIs_open().equals("1")) {
                is_open.setText(getString(R.string.available));
            } else {
                is_open.setText(getString(R.string.unavailable));

            }
            name_maket.setText(item.getName());
            dist.setText(item.getDistance());
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // With "-1", a "cart" type uses the market adapter and any other type uses the offer
        // adapter. With "0", the plain adapter is used. Any other value sets no adapter, and
        // getProductsBySubCategory then notifies none.
        if (Utility.getStringFromPref(getActivity(), "is_admin").equals("-1")) {
            if (type.equals("cart")) {
                adpterListMarket = new ProductsByCategoryMarket_View_Adapter(getActivity(), products);
                products_list_view.setLayoutManager(layoutManager);
                products_list_view.setAdapter(adpterListMarket);

            } else {
                adpterListBacts = new Offer_Market_View_Adapter(getActivity(), products);
                products_list_view.setLayoutManager(layoutManager);
                products_list_view.setAdapter(adpterListBacts);
            }
        } else if (Utility.getStringFromPref(getActivity(), "is_admin").equals("0")) {
            adpterList = new ProductsByCategory_View_Adapter(getActivity(), products);
            products_list_view.setLayoutManager(layoutManager);
            products_list_view.setAdapter(adpterList);
        }
        // Later pages are requested here, with the page number the listener computes. Page 1 comes
        // from the explicit call at the end of ini.
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Triggered only when new data needs to be appended to the list
                Log.d("getProducts", "onLoadMore page" + page);

                getProductsBySubCategory(page);
            }
        };
        // Adds the scroll listener to RecyclerView
        products_list_view.addOnScrollListener(scrollListener);
        // Initial fetch
        scrollListener.resetState();
        products.clear();
        getProductsBySubCategory(1);
    }

    /**
     * Posts one page request whose results are appended to products. Without a connection
     * it only shows a dialog and sends nothing.
     */
    public void getProductsBySubCategory(final int page_num) {

        if (Utility.isConnectingToInternet(getActivity())) {
            // The indicator stays visible until a response or error callback hides it.
            avi_Progress.setVisibility(View.VISIBLE);
            StringRequest sr = new StringRequest(Request.Method.POST, "https://shop.example/Api/getProductsBySubCategory",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String _response) {
                            // This tells the listener the request went through; the error listener
                            // never sets it.
                            scrollListener.setLast_request_succeed(true);
                            avi_Progress.setVisibility(View.GONE);
                            Log.i("getMarkets", _response);
                            try {
                                JSONObject data = new JSONObject(_response);
                                // checkRequestStatus decides success from the body. When it fails,
                                // the server's "message" field is shown and products is left
                                // unchanged.
                                if (Utility.checkRequestStatus(_response)) {
                                    ArrayList<Meal> arrayList =
                                            new Gson().fromJson(data.optJSONArray("products").toString(),
                                                    new TypeToken<ArrayList<Meal>>() {
                                                    }.getType());
                                    // Pages accumulate: after page 1 with 10 items and page 2 with
                                    // 10, products holds 20.
                                    products.addAll(arrayList);
                                    // This branch must match the one taken in ini, because it
                                    // notifies the adapter that ini created for the same
                                    // "is_admin" and type values.
                                    if (Utility.getStringFromPref(App.getInstance(), "is_admin").equals("-1")) {
                                        if (type.equals("cart")) {
                                            adpterListMarket.notifyDataSetChanged();
                                        } else {
                                            adpterListBacts.notifyDataSetChanged();
                                        }

                                    } else if (Utility.getStringFromPref(App.getInstance(), "is_admin").equals("0")) {
                                        adpterList.notifyDataSetChanged();
                                    }
                                    // The check uses the whole list, not the latest page. An empty
                                    // page 1 shows the empty box, while an empty page 3 after 20
                                    // items keeps it hidden.
                                    if (products.size() < 1) {
                                        empty_box.setVisibility(View.VISIBLE);
                                    } else {
                                        empty_box.setVisibility(View.GONE);
                                    }

                                } else {
                                    Utility.showToast(data.optString("message"), false);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                avi_Progress.setVisibility(View.GONE);

                                // Malformed JSON produces a generic error toast instead of the
                                // server's message.
                                Utility.showToast(R.string.some_error, false);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network or HTTP failure only hides the indicator and shows a toast. No
                    // items are added and the scroll listener is not told of success.
                    avi_Progress.setVisibility(View.GONE);
                    error.printStackTrace();
                    Utility.showToast(R.string.connection_error, false);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // token, market_id, lang, sort_by and page_num are always sent, with page_num
                    // as text, for example page 2 becomes "2". The optional fields follow.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("token", Utility.getStringFromPref(getActivity(), "token"));
                    params.put("market_id", Utility.getStringFromPref(getActivity(), "rest_id", ""));
                    params.put("lang", Utility.getLangDefult(getActivity()));
                    params.put("sort_by", sort_by);
                    params.put("page_num", page_num + "");
                    Log.d("sub_cat_idsub_cat_id", sub_cat_id);
                    // sub_cat_id, query, lat and lng are sent only when they are non-null and
                    // non-empty, so with lat "" the server receives no lat key.
                    if (sub_cat_id != null && !sub_cat_id.isEmpty())
                        params.put("sub_cat_id", sub_cat_id);
                    if (query != null && !query.isEmpty())
                        params.put("query", query);
                    if (lat != null && !lat.isEmpty())
                        params.put("lat", lat);
                    if (lng != null && !lng.isEmpty())
                        params.put("lng", lng);

                    return params;
                }
            };
            App.getInstance().addToRequestQueue(sr);
        } else {
            // Without a connection no request is queued and the progress indicator is never shown.
            Utility.showErrorDialog(getActivity(), getString(R.string.no_internet));
        }
    }

    @OnClick(R.id.more_market)
    public void onViewClicked_more_market() {
        // Opens the market list in place of the container content and adds it to the back stack.
        // Choosing a market pops that entry, which returns to the previous screen.
        MarketsFragment fragment = new MarketsFragment();
        Bundle args = new Bundle();
        args.putInt("type", MainActivity.Home);
        fragment.setArguments(args);
        fragment.setOnItemSelectedListener(new MarketsFragment.OnItemSelectedListener() {
            @Override
            public void onItemSelected(Market item) {
                MainActivity.fragmentManager.popBackStack();
            }
        });
        MainActivity.fragmentManager.beginTransaction().addToBackStack("").replace(R.id.container, fragment).commit();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
