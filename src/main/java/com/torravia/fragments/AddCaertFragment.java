package com.torravia.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.torravia.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AddCaertFragment extends Fragment {
    CircleImageView add_items_cart;
    Button add;
    TextView sumation;
    Spinner typeCart;
    TextView offer_date;
    EditText name_product;
    CircleImageView img_prfile;
    EditText new_price;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_caert, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    public void Click_add_items_cart() {
    }

    public void onViewClickedadd() {
    }

    public void Click_offer_date() {
    }

    public void onViewClickedimg_prfile() {
    }
}
