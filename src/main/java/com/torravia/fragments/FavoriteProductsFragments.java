/*
 * Shows the favorite products of the currently selected market under a header card for that
 * market. onCreateView binds the views, reads the saved coordinates and the selected market id
 * from preferences, and looks that id up in the cached markets JSON to fill the header. It then
 * attaches an adapter over the list field and calls getFavProducts. getFavProducts posts the
 * market id, token, language and any non-empty query or coordinates. A successful response refills
 * that same list in place, so the adapter only needs notifyDataSetChanged. The chat and
 * more-market icons replace the activity's container through MainActivity's shared fragment
 * manager and push onto the back stack, so Back returns here.
 */
package com.torravia.fragments;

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
import com.torravia.CustomAdapter.Fav_View_Adapter;
import com.torravia.Dialogs.ProgressDialog;
import com.torravia.R;
import com.torravia.activities.MainActivity;
import com.torravia.models.Market;
import com.torravia.models.Meal;
import com.torravia.utils.Utility;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteProductsFragments extends Fragment {

    /**
     * The same instance is handed to the adapter in onCreateView, so it must be refilled with
     * clear and addAll rather than reassigned, or the adapter would keep showing the old contents.
     */
    ArrayList<Meal> list=new ArrayList<>();
    Fav_View_Adapter adpterList;
    @BindView(R.id.order_traking_list)
    RecyclerView offer_list_view;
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
    /**
     * A new dialog is created on each getFavProducts call and dismissed in either the success or
     * the error callback.
     */
    public ProgressDialog progressDialog;

    @BindView(R.id.empty_box)
    ImageView empty_box;
    @BindView(R.id.chat)
    ImageView chat;
    /**
     * Filled from preferences in onCreateView; an empty value leaves the matching parameter out of
     * the request.
     */
    String lat="";
    String lng="";
    String query="";
    /**
     * The cached market whose id equals the saved rest_id; it stays null when no id is saved or
     * nothing matches, and the header views then keep their layout defaults.
     */
    Market item = null;

    @OnClick(R.id.chat)
    public void onViewClicked_chat() {
        ContactUs_Fragment contactUsFragment = new ContactUs_Fragment();
            MainActivity.fragmentManager.beginTransaction().addToBackStack("").replace(R.id.container, contactUsFragment).commit();

    }
    public FavoriteProductsFragments() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_favorite_productst, container, false);
        // Must run before any bound field is touched, since every view access below goes through
        // these fields.
        ButterKnife.bind(this, view);
         lat= Utility.getStringFromPref(getActivity(),"lat");
        lng= Utility.getStringFromPref(getActivity(),"lng");
        Log.d("sdsd",lat+"  "+lng);
        Utility.setTitle(getString(R.string.fav),(AppCompatActivity)getActivity());
        Gson gson = new Gson();
        // The "[]" default makes Gson return an empty list instead of null when nothing is cached,
        // so the lookup loop simply runs zero times.
        ArrayList<Market>  markets = gson.fromJson(Utility.getGenericStringFromPref(getActivity(), "markets","[]"),new TypeToken<ArrayList<Market>>(){}.getType());
        if(!Utility.getStringFromPref(App.getInstance(), "rest_id","").equals(""))
        {
            ((MainActivity) getActivity()).updateItemsCart();
            // The loop does not break, so if two cached markets share the id, the later one wins.
            for(int i=0;i<markets.size();i++)
            {
                if(markets.get(i).getId().equals(Utility.getStringFromPref(App.getInstance(), "rest_id","")))
                {
                    item = markets.get(i);
                }
            }

        }

        Log.i("HomeFragment", "HomeFragment onCreateView");
        if (item != null) {
            // The logo file name is appended to the server's uploads path. Glide shows the
            // placeholder if loading fails, and with DiskCacheStrategy.ALL it keeps both the
            // original and the resized image on disk.
            Glide.with(App.getInstance()).load("https://shop.example/uploads/admin/"+item.getLogo()).error(R.drawable.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(logo);

            // Only the exact string "1" counts as open; "0", "" or any other value shows
            // unavailable.
            if (item.getIs_open().equals("1")) {
                is_open.setText(getString(R.string.available));
            } else {
                is_open.setText(getString(R.string.unavailable));
            }
            name_maket.setText(item.getName());
            dist.setText(item.getDistance());

        }
        // Hidden while loading; the response handler decides whether it becomes visible.
        empty_box.setVisibility(View.GONE);

        adpterList=new Fav_View_Adapter(getActivity(),list);
        offer_list_view.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        offer_list_view.setAdapter(adpterList);
        getFavProducts();
        return view;
    }
    @OnClick(R.id.more_market)
    public void onViewClicked_more_market() {
        MarketsFragment marketsFragment = new MarketsFragment();
        Bundle bundle = new Bundle();
        // HomeFragment passes MainActivity.Home under the same key instead of this literal.
        bundle.putInt("type", 12121);
        marketsFragment.setArguments(bundle);

        marketsFragment.setOnItemSelectedListener(new MarketsFragment.OnItemSelectedListener() {
            @Override
            public void onItemSelected(Market market) {
                       // Picking a market just pops the back stack, returning to the screen below
                       // MarketsFragment.
                       MainActivity.fragmentManager.popBackStack();
            }
        });

        MainActivity.fragmentManager.beginTransaction().addToBackStack("").replace(R.id.container, marketsFragment).commit();

    }

    public void getFavProducts() {
        // When offline, no request is made and only the error dialog is shown.
        if ((Utility.isConnectingToInternet(getActivity()))) {
            progressDialog = new ProgressDialog();
            // Non-cancelable, so the user cannot dismiss it and it stays until one of the two
            // callbacks does.
            progressDialog.setCancelable(false);
            progressDialog.show(getActivity().getFragmentManager(), "dfdf");
            StringRequest req = new StringRequest(Request.Method.POST, "https://shop.example/Api/getFavProducts", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressDialog.dismiss();
                    Log.i("getMarkets", response);
                    try {
                        // A body that is not a JSON object or has no "products" array falls into
                        // the catch branch and shows the generic error toast.
                        JSONObject jsonObject = new JSONObject(response);
                        list.clear();
                        Gson gson = new Gson();
                        ArrayList<Meal>  products = gson.fromJson(jsonObject.getJSONArray("products").toString(),new TypeToken<ArrayList<Meal>>(){}.getType());
                        // Clearing before adding makes repeated calls replace the products rather
                        // than append duplicates.
                        list.addAll(products);
                        // For example, a response of {"products":[]} leaves the list at size 0, so
                        // the empty-box image is shown.
                        if(list.size()>0)
                        {
                            empty_box.setVisibility(View.GONE);
                        }else{
                            empty_box.setVisibility(View.VISIBLE);
                        }
                        adpterList.notifyDataSetChanged();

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
                    params.put("market_id", Utility.getStringFromPref(App.getInstance(), "rest_id",""));
                    params.put("token", Utility.getStringFromPref(getActivity(), "token"));
                    params.put("lang", Utility.getLangDefult(getActivity()));
                    // Optional values are left out entirely when null or empty, so the server
                    // never receives blank query, lat or lng fields.
                    if (query != null &&  !query.isEmpty())
                        params.put("query", query);
                    if(lat!=null &&  !lat.isEmpty()){
                        params.put("lat",lat);
                    }
                    if(lng!=null &&  !lng.isEmpty()){
                        params.put("lng",lng);
                    }



                    return params;
                }
            };
            // Volley runs the request on the app-wide queue and delivers both callbacks on the
            // main thread, which is why they can touch views directly.
            App.getInstance().addToRequestQueue(req);
        } else {
            Utility.showErrorDialog(getActivity(), getString(R.string.no_internet));
        }

    }

}
