/*
 * Builds a new basket offer and posts it as a multipart request. The form collects a name, a new
 * price, a basket type from the spinner, an optional offer date from DateDialog and an optional
 * picture from the album picker. The products come back as JSON from addItemsToCartActivity
 * through onActivityResult. onViewClickedadd checks the name, the price and the connection, then
 * sends every field with the session token, compressing the picture first if one was picked. On
 * success the shared picking list is cleared and the host activity finishes.
 */
package com.torravia.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.SimpleMultiPartRequest;
import com.bumptech.glide.Glide;
import com.torravia.App;
import com.torravia.Dialogs.DateDialog;
import com.torravia.Dialogs.ProgressDialog;
import com.torravia.R;
import com.torravia.activities.MainActivity;
import com.torravia.activities.addItemsToCartActivity;
import com.torravia.utils.Utility;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import de.hdodenhof.circleimageview.CircleImageView;

import id.zelory.compressor.Compressor;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Basket form: name, new price, type, offer date, picture and the products picked in
 * addItemsToCartActivity. Saving posts add_basket.
 */
public class AddCaertFragment extends Fragment {
    /**
     * Request code for the product picking screen. onActivityResult accepts only this code
     * together with RESULT_OK.
     */
    static final int ITEMS_REQUEST = 1212;

    CircleImageView add_items_cart;
    Button add;
    TextView sumation;
    Spinner typeCart;
    TextView offer_date;
    EditText name_product;
    CircleImageView img_prfile;
    EditText new_price;

    /** The picked products as JSON (from the "listCart" result), sent as "products". */
    String listCart = "[]";
    /**
     * Empty until a date is picked, and sent as "" when none is.
     */
    String date = "";
    /**
     * Path of the picked picture, or "" for none. Only a non-empty path adds an image part to the
     * request.
     */
    String imgPrfile = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_caert, container, false);
        // Binds the layout's views to the fields above before the spinner is set up.
        ButterKnife.bind(this, view);
        // The picking screen adds to this shared list; a new form starts with none picked.
        MainActivity.listSubProductsCart.clear();
        // The basket types; the position + 1 is sent as "type".
        typeCart.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner,
                Arrays.asList("سلة يومية", "سلة أسبوعية", "سلة شهرية")));
        return view;
    }

    public void Click_add_items_cart() {
        startActivityForResult(new Intent(getActivity(), addItemsToCartActivity.class), ITEMS_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ITEMS_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            // Each result replaces listCart, so picking again sends only the latest selection.
            listCart = data.getStringExtra("listCart");
            // The total comes from the "sumation" extra (0 if absent), followed by the stored
            // currency ("₪" if none is stored). For example, 12.5 shows as "12.5 ₪" after the
            // label.
            sumation.setText("مجموع أسعار المنتجات: " + data.getDoubleExtra("sumation", 0) + " " + Utility.getStringFromPref(getActivity(), "currency", "₪"));
        }
    }

    public void onViewClickedadd() {
        // Only name and price are required; type, date, products and picture may keep their
        // current values.
        if (name_product.getText().toString().trim().isEmpty() || new_price.getText().toString().trim().isEmpty()) {
            Utility.showToast(getString(R.string.enter_fields), false);
            return;
        }
        if (!Utility.isConnectingToInternet(getActivity())) {
            Utility.showErrorDialog(getActivity(), getString(R.string.no_internet));
            return;
        }
        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.show(getActivity().getFragmentManager(), "add_basket");
        SimpleMultiPartRequest request = new SimpleMultiPartRequest(Request.Method.POST, "https://shop.example/Api/add_basket", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                Log.i("add_basket", response);
                try {
                    JSONObject json = new JSONObject(response);
                    // The picking list is cleared and the screen closed only when the status check
                    // passes. Otherwise the form stays open for another try.
                    if (Utility.checkRequestStatus(json)) {
                        Utility.showToast(json.optString("message"), true);
                        MainActivity.listSubProductsCart.clear();
                        getActivity().finish();
                    } else {
                        Utility.showToast(json.optString("message"), false);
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
        });
        request.addStringParam("token", Utility.getStringFromPref(getActivity(), "token"));
        request.addStringParam("lang", Utility.getLangDefult(getActivity()));
        request.addStringParam("name", name_product.getText().toString().trim());
        request.addStringParam("new_price", new_price.getText().toString().trim());
        // Spinner position 0 is sent as "1", so the types are numbered from 1 in list order.
        request.addStringParam("type", (typeCart.getSelectedItemPosition() + 1) + "");
        request.addStringParam("date", date);
        request.addStringParam("products", listCart);
        if (!imgPrfile.isEmpty()) {
            try {
                // The picture is shrunk to fit 300 by 450 px in the external cache and keeps its
                // extension, so "photo.jpg" becomes "img_basket.jpg".
                File fileImage = new Compressor(App.getInstance())
                        .setMaxWidth(300)
                        .setMaxHeight(450)
                        .setQuality(100)
                        .setDestinationDirectoryPath(App.getInstance().getExternalCacheDir().getAbsolutePath())
                        .compressToFile(new File(imgPrfile), "img_basket" + imgPrfile.substring(imgPrfile.lastIndexOf(".")));
                request.addFile("image[]", fileImage.getAbsolutePath());
            } catch (IOException e) {
                // If compression fails, the basket is still sent, without a picture.
                e.printStackTrace();
            }
        }
        App.getInstance().addToRequestQueue(request);
    }

    public void Click_offer_date() {
        DateDialog dateDialog = new DateDialog();
        dateDialog.setOnItemSelectedListener(new DateDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(String picked) {
                // A null pick is treated as no date and clears the shown text.
                date = picked == null ? "" : picked;
                offer_date.setText(date);
            }
        });
        dateDialog.show(getActivity().getFragmentManager(), "offer_date");
    }

    public void onViewClickedimg_prfile() {
        Album.image(this)
                .singleChoice()
                .camera(true)
                .columnCount(2)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(@NonNull ArrayList<AlbumFile> result) {
                        // singleChoice yields one file, so the first entry is the choice. Glide
                        // shows it in the round view, or the placeholder if it cannot load.
                        imgPrfile = result.get(0).getPath();
                        Glide.with(getActivity()).load(imgPrfile).error(R.drawable.placeholder).into(img_prfile);
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(@NonNull String result) {
                        // Cancelling the picker drops any earlier picture, so the basket is then
                        // sent without one.
                        imgPrfile = "";
                    }
                })
                .start();
    }
}
