/*
 * Home screen with a header card for the currently selected market inside a collapsing toolbar,
 * and the main content in a child fragment. onCreateView binds the views and styles the toolbar.
 * It then finds the market whose id matches the saved rest_id in the cached markets JSON, fills
 * the header and title from it, reads the saved coordinates, and places ViewTabHomeUserFragment
 * into the child container. The chat and more-market icons replace the activity's container
 * through MainActivity's shared fragment manager and push onto the back stack, so Back returns
 * here.
 */
package com.torravia.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torravia.App;
import com.torravia.Dialogs.ProgressDialog;
import com.torravia.R;
import com.torravia.activities.MainActivity;
import com.torravia.models.Market;
import com.torravia.utils.Utility;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class HomeFragment extends Fragment {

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
    @BindView(R.id.chat)
    ImageView chat;
    @BindView(R.id.market)
    RelativeLayout market;
    public ProgressDialog progressDialog;

    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;

    String lat = "";
    String lng = "";
    String query = "";
    boolean is_search = true;
    /**
     * Stays null when no market id is saved or no cached market matches; the header and title are
     * then left unchanged.
     */
    Market item = null;



    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public HomeFragment() {
        Log.i("HomeFragment", "HomeFragment init");
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment HomeFragment.
     */
    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString("x", param1);
        args.putString("x", param2);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick(R.id.chat)
    public void onViewClicked_chat() {
        ContactUs_Fragment contactUsFragment = new ContactUs_Fragment();
        MainActivity.fragmentManager.beginTransaction().addToBackStack("").replace(R.id.container, contactUsFragment).commit();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);
        // The margin is in pixels. With the transparent expanded color, the title only becomes
        // visible once the toolbar collapses.
        toolbarLayout.setExpandedTitleMarginBottom(110);
        toolbarLayout.setExpandedTitleColor(Color.TRANSPARENT);
        // Utility.makeCollapsingToolbarLayoutLooksGood applies further shared styling to the same
        // toolbar.
        Utility.makeCollapsingToolbarLayoutLooksGood(toolbarLayout);


        Gson gson = new Gson();
        // The "[]" default gives an empty list rather than null when no markets are cached, so the
        // loop below runs zero times.
        ArrayList<Market> markets = gson.fromJson(Utility.getGenericStringFromPref(getActivity(), "markets",
                "[]"), new TypeToken<ArrayList<Market>>() {
        }.getType());
        // The cart badge is refreshed and the lookup done only when a market has been selected.
        if (!Utility.getStringFromPref(App.getInstance(),
                "rest_id", "").equals("")) {
            ((MainActivity) getActivity()).updateItemsCart();
            // There is no break, so the last cached market with a matching id is the one kept.
            for (int i = 0; i < markets.size(); i++) {
                if (markets.get(i).getId().equals(Utility.getStringFromPref(App.getInstance(),
                        "rest_id", "")))
                    this.item = markets.get(i);
            }
        }
        if (this.item != null) {
            Glide.with(App.getInstance()).load("https://shop.example/uploads/admin/" + item.getLogo()).error(R.drawable.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(logo);

            // Only the exact string "1" means open; any other value shows unavailable.
            if (item.getIs_open().equals("1")) {
                is_open.setText(getString(R.string.available));
            } else {
                is_open.setText(getString(R.string.unavailable));
            }
            name_maket.setText(item.getName());
            dist.setText(item.getDistance());

        }

        // The screen title becomes the market's address; without a match the previous title stays.
        if (this.item != null)
            Utility.setTitle(item.getAddress(), (AppCompatActivity) getActivity());
        // The getGenericStringFromPref variant with an explicit "" default is used, so missing
        // coordinates become empty strings.
        lat = Utility.getGenericStringFromPref(getActivity(), "lat", "");
        lng = Utility.getGenericStringFromPref(getActivity(), "lng", "");
        Log.d("Market_idd", Utility.getStringFromPref(App.getInstance(), "rest_id", ""));
        // The child fragment manager ties the nested fragment's lifecycle to this one. The replace
        // call, made without a back-stack entry, swaps the content each time the view is created
        // instead of stacking copies.
        getChildFragmentManager().beginTransaction().replace(R.id.containerxx, ViewTabHomeUserFragment.newInstance()).commit();


        return view;
    }


    @OnClick(R.id.more_market)
    public void onViewClicked_more_market() {
        MarketsFragment marketsFragment = new MarketsFragment();
        Bundle bundle = new Bundle();
        // The type argument tells MarketsFragment it was opened from Home;
        // FavoriteProductsFragments passes a different value under the same key.
        bundle.putInt("type", MainActivity.Home);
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

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


}
