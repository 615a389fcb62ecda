/*
 * Shows a category's subcategories as swipeable tabs, one product-list page per subcategory.
 * newInstance stores the category id and name in the arguments. onCreateView uses the name as the
 * screen title and starts getSubCategories, whose params read the id back. On success each entry
 * of sub_cats becomes a ProductsByCategoryFragment page in a new pager adapter, which is then
 * attached to the ViewPager and the TabLayout.
 */
package com.torravia.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.google.android.material.tabs.TabLayout;
import com.torravia.App;
import com.torravia.CustomAdapter.ViewPagerHomerAdapter;
import com.torravia.R;
import com.torravia.utils.Utility;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A category's subcategories (getSubCategories) as tabs, each listing that subcategory's products.
 */
public class SubCatFilterFragment extends Fragment {

    ViewPager viewPager;
    TabLayout tabs;
    AVLoadingIndicatorView avi;

    /**
     * Create the fragment through this factory: onCreateView and getParams read name and id from
     * the arguments it sets, and getArguments() returns null otherwise.
     */
    public static SubCatFilterFragment newInstance(String id, String name) {
        SubCatFilterFragment fragment = new SubCatFilterFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("name", name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_tab, container, false);
        viewPager = view.findViewById(R.id.viewpager);
        tabs = view.findViewById(R.id.tabs);
        avi = view.findViewById(R.id.avi);
        // The title comes from the name argument and is set before the request, so it shows while
        // the subcategories load.
        Utility.setTitle(getArguments().getString("name"), (AppCompatActivity) getActivity());
        getSubCategories();
        return view;
    }

    public void getSubCategories() {
        if (Utility.isConnectingToInternet(getActivity())) {
            avi.setVisibility(View.VISIBLE);
            StringRequest req = new StringRequest(Request.Method.POST, "https://shop.example/Api/getSubCategories", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Hidden before parsing so the indicator goes away on every reply, including
                    // ones that fail below.
                    avi.setVisibility(View.GONE);
                    Log.i("getSubCategories", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (Utility.checkRequestStatus(jsonObject)) {
                            // Unlike optJSONArray, getJSONArray throws when sub_cats is missing;
                            // that lands in the catch and shows some_error.
                            JSONArray subCats = jsonObject.getJSONArray("sub_cats");
                            // The pages are nested inside this fragment, so they belong to its
                            // child fragment manager.
                            ViewPagerHomerAdapter adapter = new ViewPagerHomerAdapter(getChildFragmentManager());
                            // Tab order follows the array: a reply listing subcategories A then B
                            // yields page 0 for A and page 1 for B, each labelled with its name.
                            // An empty array yields an adapter with no pages and no toast.
                            for (int i = 0; i < subCats.length(); i++) {
                                String name = subCats.getJSONObject(i).getString("name");
                                adapter.addFragment(ProductsByCategoryFragment.newInstance(subCats.getJSONObject(i).getString("id"), name, "cart", "", "0"), name);
                            }
                            viewPager.setAdapter(adapter);
                            // Called after setAdapter so the tabs are built from the pages just
                            // added.
                            tabs.setupWithViewPager(viewPager);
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
                    Map<String, String> params = new HashMap<>();
                    params.put("token", Utility.getStringFromPref(App.getInstance(), "token"));
                    // Read from the arguments at send time; this is the parent category whose
                    // subcategories are requested.
                    params.put("category_id", getArguments().getString("id"));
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
