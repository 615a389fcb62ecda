/*
 * Loads the selected market's categories and lists them vertically. onCreateView sets a fixed
 * title, builds the adapter over the fragment's list and calls getCategories, which posts the
 * token, market id and language. A successful reply replaces the list contents from the categories
 * array and notifies the adapter, showing a no_result toast when that array is empty. Server
 * rejections, malformed replies, network errors and lack of connectivity each produce their own
 * message.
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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.torravia.App;
import com.torravia.CustomAdapter.Cats_home_View_Adapter;
import com.torravia.R;
import com.torravia.models.Categories;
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
 * The chosen market's categories (get_categories); a tap opens the category's subcategories.
 */
public class ViewCatsFragment extends Fragment {

    /**
     * A fragment field, so it keeps its old entries across view recreation until the next
     * successful reply clears it.
     */
    ArrayList<Categories> list = new ArrayList<>();
    Cats_home_View_Adapter adpterList;
    AVLoadingIndicatorView avi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        avi = view.findViewById(R.id.avi);
        RecyclerView cats_list_view = view.findViewById(R.id.list_view);
        // A literal rather than a string resource, so it stays the same whatever language is sent
        // in the lang parameter.
        Utility.setTitle("التصنيفات", (AppCompatActivity) getActivity());
        adpterList = new Cats_home_View_Adapter(getActivity(), list);
        cats_list_view.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        cats_list_view.setAdapter(adpterList);
        // Runs on each view creation, so the categories are fetched again whenever the view is
        // rebuilt.
        getCategories();
        return view;
    }

    public void getCategories() {
        if (Utility.isConnectingToInternet(getActivity())) {
            avi.setVisibility(View.VISIBLE);
            StringRequest req = new StringRequest(Request.Method.POST, "https://shop.example/Api/get_categories", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Hidden first so the indicator goes away on every reply, whether or not it
                    // then parses.
                    avi.setVisibility(View.GONE);
                    Log.i("get_categories", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (Utility.checkRequestStatus(jsonObject)) {
                            list.clear();
                            ArrayList<Categories> categories = new Gson().fromJson(jsonObject.optJSONArray("categories").toString(), new TypeToken<ArrayList<Categories>>() {
                            }.getType());
                            list.addAll(categories);
                            adpterList.notifyDataSetChanged();
                            // Checked after notifying: an empty categories array clears the list
                            // and shows no_result, while a one-item array shows that item and no
                            // toast.
                            if (list.size() < 1) {
                                Utility.showToast(R.string.no_result, false);
                            }
                        } else {
                            // A failed status keeps the previous list and shows the server's
                            // message text.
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
                    // rest_id defaults to an empty string, so with nothing stored the request
                    // still goes out with an empty market_id.
                    params.put("market_id", Utility.getStringFromPref(App.getInstance(), "rest_id", ""));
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
