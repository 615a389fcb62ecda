/*
 * Lists markets from the getMarkets endpoint and lets the user narrow them with a search box. The
 * query field holds the last submitted search. The search key and the clear button both set it and
 * call getRests, whose getParams sends it only when it is non-empty. Each parsed response replaces
 * the contents of list, which the adapter shares, and also caches the raw markets array in
 * preferences. The item-selection listener must be set before onCreateView runs, because it is
 * copied into the adapter only there.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.torravia.CustomAdapter.Markets_View_Adapter;
import com.torravia.R;
import com.torravia.models.Market;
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
 * The markets of getMarkets as a list, searched like the map. Picking an open market stores it
 * (Markets_View_Adapter) and then tells the listener, when one is set.
 */
public class MarketsFragment extends Fragment {

    /**
     * Callback for a chosen market; this fragment only passes it through to Markets_View_Adapter.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(Market market);
    }

    OnItemSelectedListener onItemSelectedListener;
    ArrayList<Market> list = new ArrayList<>();
    Markets_View_Adapter adpterList;
    RecyclerView markets_list;
    AVLoadingIndicatorView avi;
    EditText edit_query;
    ImageView ivClearText;
    /**
     * Last submitted search text; an empty string means no filter, so the query parameter is left
     * out of the request.
     */
    String query = "";

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_markets, container, false);
        markets_list = view.findViewById(R.id.markets_list);
        avi = view.findViewById(R.id.avi);
        edit_query = view.findViewById(R.id.edt_search_text);
        ivClearText = view.findViewById(R.id.iv_clear_text);
        Utility.setTitle(getString(R.string.rests), (AppCompatActivity) getActivity());

        adpterList = new Markets_View_Adapter(getActivity(), list);
        // Copied once here, so a listener set after the view is created never reaches the adapter.
        adpterList.onItemSelectedListener = onItemSelectedListener;
        markets_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        markets_list.setAdapter(adpterList);

        ivClearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_query.setText("");
                // Resetting query as well as the field makes the next request unfiltered; clearing
                // only the text would resend the previous search.
                query = "";
                getRests();
            }
        });
        edit_query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; returning false for other actions leaves them
                // to the keyboard's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Stored untrimmed, so a search of "  " is sent as a query even though the
                    // clear button stays hidden for that text.
                    query = edit_query.getText().toString();
                    getRests();
                    return true;
                }
                return false;
            }
        });
        edit_query.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is visible only when the trimmed text has at least one
                // character, e.g. hidden for "  " and shown for " a".
                ivClearText.setVisibility(s.toString().trim().length() == 0 ? View.GONE : View.VISIBLE);
            }
        });
        getRests();
        return view;
    }

    public void getRests() {
        if (Utility.isConnectingToInternet(getActivity())) {
            avi.setVisibility(View.VISIBLE);
            StringRequest req = new StringRequest(Request.Method.POST, "https://bazaar.example/Api/getMarkets", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    avi.setVisibility(View.GONE);
                    Log.i("getMarkets", response);
                    try {
                        JSONObject result = new JSONObject(response);
                        // There is no status check here: any parsable response that has a markets
                        // array is treated as a result list.
                        list.clear();
                        // Cached like the map does, so the chosen market's screens find it.
                        Utility.addGenericToPref(App.getInstance(), "markets", result.getJSONArray("markets").toString());
                        // getJSONArray above throws when "markets" is absent, so by this point the
                        // array exists and optJSONArray returns it.
                        ArrayList<Market> markets = new Gson().fromJson(result.optJSONArray("markets").toString(), new TypeToken<ArrayList<Market>>() {
                        }.getType());
                        list.addAll(markets);
                        adpterList.notifyDataSetChanged();
                        if (list.size() < 1) {
                            Utility.showToast(R.string.no_result, false);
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
                    // Guests also send the stored country_idSkip value as demo_country_id;
                    // logged-in users do not.
                    if (!Utility.getBooleanFromPref(App.getInstance(), "isLogin", false))
                        params.put("demo_country_id", Utility.getStringFromPref(App.getInstance(), "country_idSkip"));
                    params.put("lang", Utility.getLangDefult(getActivity()));
                    if (!query.equals(""))
                        params.put("query", query);
                    // The stored coordinates fall back to empty strings when none have been saved,
                    // so lat and lng are always present in the body.
                    params.put("lat", Utility.getGenericStringFromPref(getActivity(), "lat", ""));
                    params.put("lng", Utility.getGenericStringFromPref(getActivity(), "lng", ""));
                    return params;
                }
            };
            App.getInstance().addToRequestQueue(req);
        } else {
            Utility.showErrorDialog(getActivity(), getString(R.string.no_internet));
        }
    }
}
