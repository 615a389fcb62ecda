/*
 * Shows a bottom sheet with a two-column grid of categories fetched from a server. onCreateDialog
 * inflates and binds the layout, attaches the adapter to categoriesList, starts refresh() and sets
 * the sheet's peek height. refresh() posts a form request and, on success, refills categoriesList
 * from the response's "categories" array. Tapping a category passes it to every registered
 * listener and then dismisses the sheet, and the close button also dismisses it.
 */
package com.torravia.Dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.GridLayoutManager;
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
import com.torravia.CustomAdapter.Category_View_Adapter;
import com.torravia.R;
import com.torravia.models.Categories;
import com.torravia.utils.Utility;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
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

public class CategoryBottomSheetDialog extends BottomSheetDialogFragment {
    ArrayList<Categories> categoriesList = new ArrayList<>();
    public Category_View_Adapter adpterList;
    @BindView(R.id.cats_list_view)
    RecyclerView cats_list_view;
    @BindView(R.id.avi)
    AVLoadingIndicatorView avi;

    /**
     * Every listener here is called, in the order it was added, when a category is tapped.
     */
    ArrayList<OnItemSelectedListener> listeners = new ArrayList<>();
    private BottomSheetBehavior mBehavior;


    public interface OnItemSelectedListener {
        void onItemSelected(Categories item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // BottomSheetDialogFragment builds a BottomSheetDialog, so this cast holds.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);


        View contentView = View.inflate(getContext(), R.layout.category_bottomsheet, null);

        // Binding fills cats_list_view and avi, which the adapter setup and refresh() below rely
        // on.
        ButterKnife.bind(this, contentView);
        // The adapter and refresh() share categoriesList. refresh() fills that list in place and
        // then only calls notifyDataSetChanged.
        adpterList = new Category_View_Adapter(getActivity(), categoriesList);
        adpterList.setOnItemClickListener(new Category_View_Adapter.ClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (listeners != null) {
                    // Each listener receives the Categories object at the tapped position of the
                    // shared list.
                    for (OnItemSelectedListener listen : listeners) {
                        listen.onItemSelected(categoriesList.get(position));
                    }
                }
                // dismissAllowingStateLoss closes the sheet even after the activity state has been
                // saved, where plain dismiss would throw.
                dismissAllowingStateLoss();
            }

            @Override
            public void onItemLongClick(int position, View v) {

            }
        });
        // Two columns per row, scrolling vertically.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2, LinearLayoutManager.VERTICAL, false);
        cats_list_view.setLayoutManager(manager);
        cats_list_view.setAdapter(adpterList);
        refresh();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(contentView);
        // The behavior comes from contentView's parent, and that parent exists only after
        // setContentView has placed the view in the sheet container.
        mBehavior = BottomSheetBehavior.from((View) contentView.getParent());
        contentView.measure(0, 0);
        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
        // The peek height is two thirds of the screen height, using integer division: for 1920
        // pixels it is 1920 - 640 = 1280.
        int h = metrics.heightPixels;
        if (mBehavior != null)
            mBehavior.setPeekHeight(h - (h / 3));
        return dialog;
    }

    public void refresh() {
        // Without a connection no request is sent, and an error dialog is shown instead.
        if (Utility.isConnectingToInternet(getActivity())) {
            avi.setVisibility(View.VISIBLE);
            Log.d("url", "https://market.example/Api/get_markets_categories");
            StringRequest myReq = new StringRequest(Request.Method.POST,
                    "https://market.example/Api/get_markets_categories",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            avi.setVisibility(View.GONE);
                            Log.i("response_categories", response);
                            try {
                                // Clearing first makes a refresh replace the old categories
                                // instead of adding to them.
                                categoriesList.clear();
                                JSONObject obj1 = new JSONObject(response);

                                // The response must be a JSON object holding a "categories" array.
                                // A missing key or malformed text throws JSONException, which
                                // shows the generic error toast.
                                ArrayList<Categories> categories = new Gson().fromJson(obj1.getJSONArray("categories").toString(), new TypeToken<ArrayList<Categories>>() {
                                }.getType());
                                categoriesList.addAll(categories);
                                adpterList.notifyDataSetChanged();

                                // An empty array still clears the grid and also shows a no-result
                                // toast.
                                if (categories.size() < 1)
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

                            // On a network or server failure, the spinner is hidden and a
                            // connection error toast is shown, and the current list is left as it
                            // is.
                            avi.setVisibility(View.GONE);
                            error.printStackTrace();
                            Utility.showToast(R.string.connection_error, false);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("lang", Utility.getLangDefult(getActivity()));
                    return params;
                }
            };

            // The request goes through the queue held by App. Volley delivers responses on the
            // main thread, so the callbacks can change views.
            App.getInstance().addToRequestQueue(myReq);
        } else {
            Utility.showErrorDialog(getActivity(), getString(R.string.no_internet));
        }

    }


    @OnClick(R.id.close)
    public void btn_cancel() {
        dismissAllowingStateLoss();
    }

    /**
     * Appends rather than replaces, so the same listener added twice is notified twice.
     */
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void onStart() {

        super.onStart();

    }
}
