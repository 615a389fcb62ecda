/*
 * Shows a two-page ViewPager holding AddOfferOrProductFragment at index 0 and AddCaertFragment at
 * index 1, with two tappable layouts acting as tabs. onCreateView inflates the layout, binds the
 * fields with ButterKnife, sets the activity title and fills the pager. Each tab's click handler
 * moves the pager to its page and records the choice in selectedPage. It then swaps backgrounds,
 * icons and text colours so the tapped tab looks active.
 */
package com.torravia.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torravia.CustomAdapter.ViewPagerHomerAdapter;
import com.torravia.R;
import com.torravia.utils.Utility;

public class AddItemProductFragment extends Fragment {
    @BindView(R.id.femail)
    ImageView femail;
    @BindView(R.id.text_femail)
    TextView text_femail;
    @BindView(R.id.femail_lay)
    RelativeLayout femail_lay;
    @BindView(R.id.meal)
    ImageView meal;
    @BindView(R.id.text_meal)
    TextView text_meal;
    @BindView(R.id.meal_lay)
    RelativeLayout meal_lay;

    @BindView(R.id.viewpagerdd)
    ViewPager viewPager;
    /**
     * Holds "add_product" for index 0 or "add_basket" for index 1. Only the two click handlers
     * change it.
     */
    String selectedPage = "add_product";

    public AddItemProductFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vi = inflater.inflate(R.layout.fragment_add_item_product, container, false);
        // Binding must come before viewPager is used below, since the field stays null until
        // ButterKnife assigns it.
        ButterKnife.bind(this, vi);
        Utility.setTitle(getString(R.string.AddItemProductFragment), (AppCompatActivity) getActivity());
        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than the activity's.
        ViewPagerHomerAdapter adapter = new ViewPagerHomerAdapter(getChildFragmentManager());
        // Insertion order fixes the page indexes. This page is index 0, which
        // onViewClickedmeal_lay selects, and the next one is index 1.
        adapter.addFragment(new AddOfferOrProductFragment(), "إضافة منتج / عرض");
        adapter.addFragment(new AddCaertFragment(), "إضافة سلة شرائية");
       viewPager.setAdapter(adapter);
        // Keeps up to 10 pages on each side of the current one alive. With two pages, neither page
        // fragment is destroyed while hidden.
        viewPager.setOffscreenPageLimit(10);

        return vi;

    }


    /**
     * Selects page 1 and marks femail_lay active with border_type_login1 and a white icon and
     * label. meal_lay gets border_type_login2, a green icon and a colorPrimary label.
     */
    @OnClick(R.id.femail_lay)
    public void onViewClickedfemail_lay() {
        viewPager.setCurrentItem(1);
        selectedPage = "add_basket";
        meal_lay.setBackgroundResource(R.drawable.border_type_login2);
        femail_lay.setBackgroundResource(R.drawable.border_type_login1);
        meal.setImageResource(R.drawable.male_green);
        femail.setImageResource(R.drawable.female_white);
        text_meal.setTextColor(getResources().getColor(R.color.colorPrimary));
        text_femail.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Mirror of onViewClickedfemail_lay: selects page 0 and swaps every background, icon and
     * colour the other way round.
     */
    @OnClick(R.id.meal_lay)
    public void onViewClickedmeal_lay() {
        viewPager.setCurrentItem(0);
        selectedPage = "add_product";
        meal_lay.setBackgroundResource(R.drawable.border_type_login1);
        femail_lay.setBackgroundResource(R.drawable.border_type_login2);
        meal.setImageResource(R.drawable.male_white);
        femail.setImageResource(R.drawable.female_green);
        text_meal.setTextColor(getResources().getColor(R.color.white));
        text_femail.setTextColor(getResources().getColor(R.color.colorPrimary));
    }

}
