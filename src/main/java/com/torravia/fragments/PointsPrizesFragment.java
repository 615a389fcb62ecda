/*
 * Shows the prizes a user can buy with points and redeems one on tap. onCreateView binds the list
 * and attaches Prizes_View_Adapter over the prizes field. refresh then loads get_prizes, refills
 * the list and passes the reported points to the hosting MainActivity. Each row's click calls
 * replacePoints with that prize's id, which posts to replace_points behind a progress dialog and,
 * on success, sends the new point total to MainActivity the same way. Both requests send the
 * stored token and language, and both run only when a connection is present.
 */
package com.torravia.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.torravia.App;
import com.torravia.Dialogs.ProgressDialog;
import com.torravia.R;
import com.torravia.activities.MainActivity;
import com.torravia.utils.Utility;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The prizes and the user's points (get_prizes); a tap on a prize redeems the points for it
 * (replace_points), and the points the server then reports go to MainActivity.updatePoint.
 */
public class PointsPrizesFragment extends Fragment {
    RecyclerView notfi_list;
    /**
     * Raw JSON objects are kept instead of a model class; the adapter reads name, points, image
     * and id from each by key.
     */
    ArrayList<JSONObject> prizes = new ArrayList<>();
    /**
     * Created in onCreateView over the prizes list; it is an inner class, so its rows can call
     * replacePoints on this fragment.
     */
    Prizes_View_Adapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_traking, container, false);
        ButterKnife.bind(this, view);
        adapter = new Prizes_View_Adapter(getActivity(), prizes);
        notfi_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        notfi_list.setAdapter(adapter);
        // The spinner is looked up from the inflated view and handed to refresh, whose callbacks
        // hide it.
        refresh((AVLoadingIndicatorView) view.findViewById(R.id.avi));
        return view;
    }

    public void refresh(final AVLoadingIndicatorView avi) {
        if (Utility.isConnectingToInternet(getActivity())) {
            avi.setVisibility(View.VISIBLE);
            StringRequest req = new StringRequest(Request.Method.POST, "https://shop.example/Api/get_prizes", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    avi.setVisibility(View.GONE);
                    Log.i("response", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (Utility.checkRequestStatus(response)) {
                            // Cleared only after a successful status, so refused or failed loads
                            // keep the previous prizes.
                            prizes.clear();
                            // getJSONArray throws when "prizes" is missing; that lands in the
                            // catch and shows the generic error toast.
                            JSONArray list = jsonObject.getJSONArray("prizes");
                            // Elements are copied one by one because JSONArray is not a List;
                            // getJSONObject throws for any element that is not an object.
                            for (int i = 0; i < list.length(); i++) {
                                prizes.add(list.getJSONObject(i));
                            }
                            // After the rows are redrawn, the points text is forwarded as it came;
                            // optString gives an empty string when the response has no points
                            // field.
                            adapter.notifyDataSetChanged();
                            ((MainActivity) getActivity()).updatePoint(jsonObject.optString("points"));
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
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("token", Utility.getStringFromPref(App.getInstance(), "token"));
                    params.put("lang", Utility.getLangDefult(App.getInstance()));
                    return params;
                }
            };
            App.getInstance().addToRequestQueue(req);
        } else {
            Utility.showErrorDialog(getActivity(), getString(R.string.no_internet));
        }
    }

    /** Redeems the points for a prize; the server refuses when they are too few. */
    public void replacePoints(final String prize_id) {
        if (Utility.isConnectingToInternet(getActivity())) {
            final ProgressDialog progressDialog = new ProgressDialog();
            // Shown before the request is queued so it spans the whole round trip; both callbacks
            // dismiss it.
            progressDialog.show(getActivity().getFragmentManager(), "replace_points");
            StringRequest req = new StringRequest(Request.Method.POST, "https://shop.example/Api/replace_points", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressDialog.dismiss();
                    Log.i("response", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // This overload takes the parsed object, unlike refresh, which checks the
                        // raw string.
                        if (Utility.checkRequestStatus(jsonObject)) {
                            // On success the prize list is not reloaded; only the point total
                            // reported by the server is passed to MainActivity.
                            Utility.showToast(jsonObject.optString("message"), true);
                            ((MainActivity) getActivity()).updatePoint(jsonObject.optString("points"));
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
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("token", Utility.getStringFromPref(App.getInstance(), "token"));
                    // prize_id is the row's "id" string, handed over by the adapter's click
                    // listener.
                    params.put("prize_id", prize_id);
                    params.put("lang", Utility.getLangDefult(App.getInstance()));
                    return params;
                }
            };
            App.getInstance().addToRequestQueue(req);
        } else {
            Utility.showErrorDialog(getActivity(), getString(R.string.no_internet));
        }
    }

    /** Prize rows: picture, name and the points it costs. */
    public class Prizes_View_Adapter extends RecyclerView.Adapter<Prizes_View_Adapter.MyViewHolder> {
        /**
         * The same list object as the fragment's prizes field, so refresh's in-place changes
         * appear after notifyDataSetChanged.
         */
        ArrayList<JSONObject> items;
        Activity mcontext;

        public Prizes_View_Adapter(Activity mcontext, ArrayList<JSONObject> items) {
            this.mcontext = mcontext;
            this.items = items;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row inflates item_prize without attaching it, since the RecyclerView adds the
            // row itself.
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_prize, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder viewHolder, int position) {
            final JSONObject item = items.get(position);
            viewHolder.name.setText(item.optString("name"));
            // The points value is followed by a fixed label with spaces on both sides.
            viewHolder.points.setText(item.optString("points") + "  نقطة  ");
            // The item's image name is appended to the prizes upload folder path; a failed load
            // shows the placeholder, and every cache variant is kept on disk.
            Glide.with(App.getInstance())
                    .load("https://shop.example/uploads/prizes/" + item.optString("image"))
                    .error(R.drawable.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.img);
            // A new listener is set on every bind, so a recycled row always redeems the prize now
            // bound to it, not an earlier one.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    replacePoints(item.optString("id"));
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count follows the shared list directly, so it is 0 until the first successful
            // load.
            return items.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView img;
            TextView name, points;

            public MyViewHolder(View view) {
                super(view);
                img = view.findViewById(R.id.img);
                name = view.findViewById(R.id.name);
                points = view.findViewById(R.id.points);
            }
        }
    }
}
