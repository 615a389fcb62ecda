/*
 * Shows a bottom sheet whose list is filled from a POST to the countries endpoint and reports the
 * row the user taps. onCreateDialog builds the recycler view and adapter over list_countries, then
 * calls refresh, which refills that same list in place from the JSON response and notifies the
 * adapter. A tap passes the country at that position to the listener, if one is set, and dismisses
 * the sheet. The listener should be set before the sheet is shown, because a tap with none set
 * only closes it.
 */
package com.torravia.Dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.torravia.App;
import com.torravia.CustomAdapter.Country_View_Adapter;
import com.torravia.R;
import com.torravia.models.countries;
import com.torravia.utils.Utility;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bottom sheet listing the countries. Picking one notifies the listener and closes the sheet.
 */
public class CountryBottomSheetDialog extends BottomSheetDialogFragment {
    /**
     * Shared by the adapter and the tap handler. refresh only clears and refills it and never
     * replaces it, so the adapter keeps seeing the current rows and a tapped position indexes the
     * same list.
     */
    ArrayList<countries> list_countries = new ArrayList<>();
    public Country_View_Adapter adpterList;
    RecyclerView cats_list_view;
    AVLoadingIndicatorView avi;
    TextView namec;

    OnItemSelectedListener listener;

    public interface OnItemSelectedListener {
        void onItemSelected(countries item);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View contentView = View.inflate(getContext(), R.layout.country_bottomsheet, null);
        // Binds the layout's views into this fragment's fields. It must run before the recycler
        // view and the loading indicator are used below and in refresh.
        ButterKnife.bind(this, contentView);
        adpterList = new Country_View_Adapter(getActivity(), list_countries);
        adpterList.setOnItemClickListener(new Country_View_Adapter.ClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (listener != null)
                    listener.onItemSelected(list_countries.get(position));
                // dismissAllowingStateLoss lets the sheet close even after the host has saved its
                // state, where a plain dismiss could throw.
                dismissAllowingStateLoss();
            }

            @Override
            public void onItemLongClick(int position, View v) {

            }
        });
        cats_list_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        cats_list_view.setAdapter(adpterList);
        // Loading starts as soon as the dialog is built, so the rows arrive while the sheet opens.
        // The views must already be bound at this point.
        refresh();
        // No title bar and a transparent window background, so only the sheet layout's own shape
        // and colours show.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(contentView);
        return dialog;
    }

    /**
     * Fetches the countries. Without a connection it shows an error dialog and sends nothing.
     */
    public void refresh() {
        if (Utility.isConnectingToInternet(getActivity())) {
            avi.setVisibility(View.VISIBLE);
            StringRequest myReq = new StringRequest(Request.Method.POST, "https://shop.example/Api/getCountries",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            avi.setVisibility(View.GONE);
                            try {
                                // Cleared first so that a repeated refresh replaces the rows
                                // instead of appending to them.
                                list_countries.clear();
                                JSONObject obj1 = new JSONObject(response);
                                // Reads the "countries" array from the response object and lets
                                // Gson map each element to a countries object. A missing array
                                // throws JSONException, which lands in the catch below.
                                ArrayList<countries> items = new Gson().fromJson(obj1.getJSONArray("countries").toString(), new TypeToken<ArrayList<countries>>() {
                                }.getType());
                                list_countries.addAll(items);
                                adpterList.notifyDataSetChanged();
                                // An empty array still refreshes the list, to no rows, and then
                                // tells the user there were no results.
                                if (items.size() < 1)
                                    Utility.showToast(R.string.no_result, false);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                Utility.showToast(R.string.some_error, false);
                            }
                        }
                    },
                    new Response.ErrorListener() {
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
                    // The only form field is the language returned by Utility.getLangDefult.
                    params.put("lang", Utility.getLangDefult(getActivity()));
                    return params;
                }
            };
            // The request runs on the app-wide queue. Both callbacks hide the loading indicator
            // again.
            App.getInstance().addToRequestQueue(myReq);
        } else {
            Utility.showErrorDialog(getActivity(), getString(R.string.no_internet));
        }
    }

    /**
     * Closes the sheet without a choice, so the listener is not called.
     */
    public void btn_cancel() {
        dismissAllowingStateLoss();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }
}
