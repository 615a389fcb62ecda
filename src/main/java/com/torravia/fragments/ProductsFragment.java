/*
 * Shows a paged, sortable and searchable list of categories fetched from a market products
 * endpoint. When the fragment is first visible with a view, ini() wires the search toggle, the
 * sort spinner, the search box and the RecyclerView with an endless scroll listener. Each user
 * action empties the list through restListProduct() and calls getMarketMainProducts(1) again,
 * while scrolling asks for later pages. Each request posts the current sort position, query,
 * stored coordinates and page number, and a successful reply appends the parsed page to
 * categoriesList, which the adapter shows. isLoaded and isVisibleToUser together decide when ini()
 * runs.
 */
package com.torravia.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
import com.torravia.Custom.EndlessRecyclerViewScrollListener;
import com.torravia.CustomAdapter.Cats_View_Adapter;
import com.torravia.R;
import com.torravia.models.Categories;
import com.torravia.utils.Utility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wang.avi.AVLoadingIndicatorView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductsFragment extends Fragment {
    private boolean isLoaded = false;
    /**
     * Last value passed to setUserVisibleHint; onCreateView reads it to decide whether to run
     * ini() itself.
     */
    private boolean isVisibleToUser;
    /**
     * Holds every page received since the last reset and is handed to the adapter, so it is
     * cleared and appended in place rather than replaced.
     */
    ArrayList<Categories> categoriesList = new ArrayList<>();
    @BindView(R.id.cats_list_view)
    RecyclerView cats_list_view;
    Cats_View_Adapter adpterList;
    EndlessRecyclerViewScrollListener scrollListener;
    @BindView(R.id.avi)
    AVLoadingIndicatorView avi_Progress;
    /**
     * Coordinates read from preferences in onCreateView; when left empty they are not sent with
     * the request.
     */
    String lat = "", lng = "";
    /**
     * Search term sent as the query parameter; it changes only on a search-key submit or the clear
     * icon, not on each keystroke.
     */
    String query = "";
    @BindView(R.id.iv_clear_text)
    ImageView ivClearText;
    @BindView(R.id.view_search)
    ImageView view_search;

    @BindView(R.id.edt_search_text)
    EditText edtSearchText;
    @BindView(R.id.lay_serch)
    LinearLayout lay_search;
    /**
     * True while the sort spinner shows and the search row is hidden; each click on the search
     * icon flips it.
     */
    boolean is_search = true;
    @BindView(R.id.sort)
    Spinner sort;

    List<String> list_sort = new ArrayList<>();
    /**
     * Selected spinner position as a string, sent as sort_by; it starts at "0", the first label.
     */
    String postionSort = "0";

    /**
     * The arguments bundle stays empty, and nothing in this class reads it.
     */
    public static ProductsFragment newInstance() {
        ProductsFragment fragment = new ProductsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This hint can arrive before or after onCreateView. Whichever path first sees the fragment
     * visible and not yet loaded calls ini(), and isLoaded keeps ini() from running a second time on that view.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (this.isVisibleToUser && isAdded() && !isLoaded) {
            ini();
            this.isLoaded = true;
        }
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_products, container, false);
        ButterKnife.bind(this, v);
        lat = Utility.getGenericStringFromPref(getActivity(), "lat", "");
        lng = Utility.getGenericStringFromPref(getActivity(), "lng", "");


        // Runs ini() here when the hint already marked the fragment visible, so the views bound
        // just above get their listeners; the coordinates are read first.
        if (isVisibleToUser && !isLoaded) {
            ini();
            isLoaded = true;
        }
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isLoaded = false; // a recreated view is loaded again
    }

    /**
     * Wires listeners and the list but requests nothing itself; page 1 is asked for by the
     * spinner's selection callback, the clear icon or a search submit, and later pages by the
     * scroll listener.
     */
    public void ini() {


        view_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opening search hides the spinner, and closing search shows it again, so only one
                // of the two controls is visible at a time.
                if (is_search) {

                    lay_search.setVisibility(View.VISIBLE);
                    view_search.setImageResource(R.drawable.filter);
                    sort.setVisibility(View.INVISIBLE);
                    is_search = false;
                } else {
                    lay_search.setVisibility(View.INVISIBLE);
                    view_search.setImageResource(R.drawable.magnifier);
                    is_search = true;
                    sort.setVisibility(View.VISIBLE);

                }
            }
        });

        // Cleared first because ini() runs again for each recreated view, and the spinner would
        // otherwise list the labels twice.
        list_sort.clear();
        list_sort.add("ترتيب كــ");
        list_sort.add("الأكثر تقييما");
        list_sort.add("الأحدث");
        list_sort.add("الأقل سعرا");
        list_sort.add("الأكثر سعرا");

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner, list_sort);
        sort.setAdapter(adapter);

        sort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The position becomes sort_by, so picking the first label sends "0"; the list is
                // emptied before page 1 so old results are not mixed with the new order.
                postionSort = position + "";
                restListProduct();
                getMarketMainProducts(1);

                Log.d("sort", position + "");

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        ivClearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text also fires the watcher below, which hides this icon; query is
                // reset so the reload fetches without a search term.
                edtSearchText.setText("");
                query = "";

                restListProduct();
                getMarketMainProducts(1);
            }
        });
        edtSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action is consumed; any other action returns false so
                // the default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    query = edtSearchText.getText().toString();
                    restListProduct();
                    getMarketMainProducts(1);
                    Toast.makeText(getActivity(), "جاري البحث", Toast.LENGTH_LONG).show();
                    return true;
                }
                return false;
            }
        });
        edtSearchText.addTextChangedListener(searchViewTextWatcher);


        LinearLayoutManager cats_list_viewManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        adpterList = new Cats_View_Adapter(getActivity(), categoriesList);
        cats_list_view.setLayoutManager(cats_list_viewManager);
        cats_list_view.setAdapter(adpterList);

        // The page number comes from the listener and is sent as page_num.
        scrollListener = new EndlessRecyclerViewScrollListener(cats_list_viewManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                Log.d("getProducts", "onLoadMore page" + page);

                getMarketMainProducts(page);
            }
        };
        cats_list_view.addOnScrollListener(scrollListener);
        // Paging and the list start over for this view, since categoriesList is a field and may
        // still hold items from a destroyed view.
        scrollListener.resetState();
        categoriesList.clear();


    }

    TextWatcher searchViewTextWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {

            // Trimmed so that whitespace-only text hides the clear icon: "  " has length 0 after
            // trimming and hides it, while "a " has length 1 and shows it.
            if (s.toString().trim().length() == 0) {
                ivClearText.setVisibility(View.GONE);
            } else {
                ivClearText.setVisibility(View.VISIBLE);
            }

        }
    };

    public void getMarketMainProducts(final int page_num) {
        // Without a connection no request is queued and the progress view is left unchanged; an
        // error dialog is shown instead.
        if (Utility.isConnectingToInternet(getActivity())) {
            avi_Progress.setVisibility(View.VISIBLE);
            StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                    "https://shop.example/Api/getMarketMainProducts", new Response.Listener<String>() {
                @Override
                public void onResponse(String responce) {

                    // Marks the call as answered for the scroll listener; the error listener below
                    // does not make this call.
                    scrollListener.setLast_request_succeed(true);
                    avi_Progress.setVisibility(View.GONE);
                    Log.i("getMarkets", responce);
                    try {
                        JSONObject responceObject = new JSONObject(responce);
                        if (Utility.checkRequestStatus(responceObject)) {
                            Gson gson = new Gson();
                            JSONArray jsonArray = responceObject.optJSONArray("cats");
                            String jsonString = jsonArray.toString();
                            Type type = new TypeToken<ArrayList<Categories>>() {
                            }.getType();
                            ArrayList<Categories> categoriesPage = gson.fromJson(jsonString, type);
                            // Pages are appended, so the list holds every page since the last
                            // reset.
                            categoriesList.addAll(categoriesPage);
                            adpterList.notifyDataSetChanged();

                            // Tested after appending, so the no-result toast shows only when the
                            // whole list is empty: an empty page 1 shows it, but an empty page 3
                            // after 20 items does not.
                            if (categoriesList.size() < 1) {
                                Utility.showToast(R.string.no_result, false);
                            }

                        } else {
                            // The reply failed Utility.checkRequestStatus, so the server's message
                            // is shown and the list is left as it was.
                            Utility.showToast(responceObject.optString("message"), false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply that is not valid JSON, or fails to parse, leaves the list
                        // unchanged and shows a generic error.
                        Utility.showToast(R.string.some_error, false);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    avi_Progress.setVisibility(View.GONE);
                    error.printStackTrace();
                    Utility.showToast(R.string.connection_error, false);
                }
            }) {
                // Values are read from the fields when Volley asks for the body, not when
                // getMarketMainProducts was called.
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("token", Utility.getStringFromPref(getActivity(), "token"));
                    params.put("market_id", Utility.getStringFromPref(App.getInstance(), "rest_id", ""));
                    params.put("lang", Utility.getLangDefult(getActivity()));
                    params.put("page_num", "" + page_num);
                    params.put("sort_by", postionSort);
                    params.put("type", "1");

                    // Optional keys are left out entirely when empty, so an empty search or
                    // missing coordinates send no query, lat or lng key at all.
                    if (query != null && !query.isEmpty())
                        params.put("query", query);
                    if (lat != null && !lat.isEmpty())
                        params.put("lat", lat);
                    if (lng != null && !lng.isEmpty())
                        params.put("lng", lng);

                    // Keep the token out of the log
                    Map<String, String> loggedParams = new HashMap<>(params);
                    loggedParams.remove("token");
                    Log.d("getMarkets", new Gson().toJson(loggedParams));
                    return params;
                }
            };
            App.getInstance().addToRequestQueue(jsonObjReq);
        } else {
            Utility.showErrorDialog(getActivity(), getString(R.string.no_internet));
        }


    }

    /**
     * Empties the list and resets paging so the next getMarketMainProducts(1) starts a new result set.
     */
    public void restListProduct() {
        categoriesList.clear();
        scrollListener.resetState();
        // The adapter is null until ini() has created it.
        if (adpterList != null)
            adpterList.notifyDataSetChanged();
    }
}
