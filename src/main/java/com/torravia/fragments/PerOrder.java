package com.torravia.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.torravia.R;
import com.torravia.utils.Utility;

/**
 * The customer's previous (delivered or cancelled) orders, in the rows of the current ones; a tap
 * opens the order's details.
 */
public class PerOrder extends OrderTrakingFragment {
    RecyclerView notfi_list;
    com.wang.avi.AVLoadingIndicatorView avi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_per_order, container, false);
        Utility.setTitle(getString(R.string.Preorders), (AppCompatActivity) getActivity());
        ButterKnife.bind(this, view);
        refresh(notfi_list, avi, "https://shop.example/Api/get_user_previous_orders");
        return view;
    }
}
