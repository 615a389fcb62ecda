package com.torravia.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class ViewTabAddProductToCartFragment extends Fragment {

    public static ViewTabAddProductToCartFragment newInstance(String IdCat, String query) {
        ViewTabAddProductToCartFragment fragment = new ViewTabAddProductToCartFragment();
        Bundle args = new Bundle();
        args.putString("IdCat", IdCat);
        args.putString("query", query);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(getActivity());
    }
}
