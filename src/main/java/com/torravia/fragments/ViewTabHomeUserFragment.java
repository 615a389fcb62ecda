/*
 * Shows two tabs in a ViewPager, products first and purchasing baskets second, with the
 * TabLayout's tabs built from the pager. The pages go through the child fragment manager, so they
 * belong to this fragment rather than to the activity.
 */
package com.torravia.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torravia.CustomAdapter.ViewPagerHomerAdapter;
import com.torravia.R;

/**
 * The tabs of the chosen market's home: its products by category and its baskets.
 */
public class ViewTabHomeUserFragment extends Fragment {

    /**
     * No arguments are used; the bundle is empty.
     */
    public static ViewTabHomeUserFragment newInstance() {
        ViewTabHomeUserFragment fragment = new ViewTabHomeUserFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_tab, container, false);
        ViewPager viewPager = view.findViewById(R.id.viewpager);
        ViewPagerHomerAdapter adapter = new ViewPagerHomerAdapter(getChildFragmentManager());
        // The order of these addFragment calls is the tab order.
        adapter.addFragment(ProductsFragment.newInstance(), "المنتجات");
        adapter.addFragment(new PurchasingBasketsFragments(), "السلال الشرائية");
        viewPager.setAdapter(adapter);
        ((TabLayout) view.findViewById(R.id.tabs)).setupWithViewPager(viewPager);
        return view;
    }
}
