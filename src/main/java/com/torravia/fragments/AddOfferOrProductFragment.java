/*
 * Shows a form that creates a product or offer, or edits an existing one, and posts it to the
 * server. onCreateView wires the widgets and reads the host activity's intent. It then starts the
 * category load and, when an id was given, the product load. Both responses call selectCategory,
 * so whichever arrives second puts the spinner on the product's category. save builds one
 * multipart request from the widgets and the shared fields list_cats, contents, product_id,
 * product_cat_id and imgPrfile.
 */
package com.torravia.fragments;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.SimpleMultiPartRequest;
import com.android.volley.request.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.intentfilter.androidpermissions.PermissionManager;
import com.torravia.App;
import com.torravia.CustomAdapter.AddContent_View_Adapter;
import com.torravia.Dialogs.DialogAddContent;
import com.torravia.Dialogs.ProgressDialog;
import com.torravia.R;
import com.torravia.activities.ScannerCodeActivity;
import com.torravia.models.Uint;
import com.torravia.models.categori;
import com.torravia.utils.Utility;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import id.zelory.compressor.Compressor;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Product or offer form: name, price, offer price and days, category, barcode (typed or scanned),
 * picture and contents. Saving posts add_product. When the host activity has the extras "type"
 * "product" and "id", the form loads that product and saving updates it.
 */
public class AddOfferOrProductFragment extends Fragment {

    /**
     * Tapping this image opens the picker. It shows either the picked file or the picture loaded
     * for an edited product.
     */
    ImageView img_prfile;
    EditText name_product, price, offer_price, offer_days, barcode;
    /**
     * Toggles whether lay_offer, which holds the offer price and days fields, is visible.
     */
    AppCompatCheckBox is_offer;
    LinearLayout lay_offer;
    Spinner cat;

    /**
     * Holds categories in the same order as the spinner entries after the prompt, so spinner
     * position p maps to list_cats index p - 1.
     */
    ArrayList<categori> list_cats = new ArrayList<>();
    /**
     * The same list instance is handed to contentAdapter, so every change here must be followed by
     * notifyDataSetChanged. save serializes it to JSON.
     */
    ArrayList<Uint> contents = new ArrayList<>();
    AddContent_View_Adapter contentAdapter;
    /** The product being edited, or "" for a new one. */
    String product_id = "";
    /** The edited product's category, so the same category is not sent again (it would reset its sub-category). */
    String product_cat_id = "";
    /**
     * Path of a locally picked image, or "" when none is picked. save compresses and uploads only
     * a non-empty path. The picture shown for an edited product never lands here, so an unchanged
     * picture is not sent again.
     */
    String imgPrfile = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_offer_or_product, container, false);
        img_prfile = view.findViewById(R.id.img_prfile);
        name_product = view.findViewById(R.id.name_product);
        price = view.findViewById(R.id.price);
        is_offer = view.findViewById(R.id.is_offer);
        lay_offer = view.findViewById(R.id.lay_offer);
        offer_price = view.findViewById(R.id.offer_price);
        offer_days = view.findViewById(R.id.offer_days);
        cat = view.findViewById(R.id.cat);
        barcode = view.findViewById(R.id.barcode);

        // This is a click listener, so it does not fire when setChecked is called from code.
        // getProduct therefore sets the visibility itself.
        is_offer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lay_offer.setVisibility(is_offer.isChecked() ? View.VISIBLE : View.GONE);
            }
        });
        img_prfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage();
            }
        });
        view.findViewById(R.id.re_barcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readBarcod();
            }
        });
        view.findViewById(R.id.add_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each confirmation of the dialog appends one Uint. Nothing stops the same content
                // from being added twice.
                DialogAddContent dialog = new DialogAddContent();
                dialog.setOnItemSelectedListener(new DialogAddContent.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(Uint add) {
                        contents.add(add);
                        contentAdapter.notifyDataSetChanged();
                    }
                });
                // The dialog is shown on the activity's framework FragmentManager, not the
                // fragment's child manager.
                dialog.show(getActivity().getFragmentManager(), "add_content");
            }
        });
        view.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        RecyclerView contents_list = view.findViewById(R.id.contents_list);
        // The adapter must exist before getProduct's response arrives, because that response
        // refills contents and notifies this adapter.
        contentAdapter = new AddContent_View_Adapter(getActivity(), contents);
        contents_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        contents_list.setAdapter(contentAdapter);

        // Edit mode is taken from the host activity's intent, not from fragment arguments. Only
        // type "product" reads the id. A missing id leaves product_id empty, which means a new
        // product.
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null && "product".equals(extras.getString("type")))
            product_id = extras.getString("id", "");
        // The two requests run at the same time and may answer in either order. selectCategory is
        // called from both responses for that reason.
        getListCategory();
        if (!product_id.isEmpty())
            getProduct();
        return view;
    }

    /** Categories for the spinner; index 0 is the prompt. */
    public void getListCategory() {
        // Without a connection an error dialog is shown and the spinner gets no adapter, so it
        // stays empty.
        if (!Utility.isConnectingToInternet(getActivity())) {
            Utility.showErrorDialog(getActivity(), getString(R.string.no_internet));
            return;
        }
        StringRequest request = new StringRequest(Request.Method.POST, "https://shop.example/Api/get_categories_ios", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("response", response);
                try {
                    JSONObject result = new JSONObject(response);
                    ArrayList<categori> cats = new Gson().fromJson(result.getJSONArray("categories").toString(), new TypeToken<ArrayList<categori>>() {
                    }.getType());
                    // Clearing before addAll means a repeated call replaces the categories instead
                    // of duplicating them.
                    list_cats.clear();
                    list_cats.addAll(cats);
                    List<String> names = new ArrayList<>();
                    names.add("اختر التصنيف");
                    for (categori c : list_cats)
                        names.add(c.getName());
                    // names has one more entry than list_cats: position 0 is the prompt and
                    // position i + 1 is list_cats.get(i).
                    cat.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner, names));
                    // Applies the edited product's category if getProduct has already answered.
                    // Otherwise getProduct's own call does it.
                    selectCategory();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utility.showToast(R.string.some_error, false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Utility.showToast(R.string.connection_error, false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("lang", Utility.getLangDefult(App.getInstance()));
                return map;
            }
        };
        App.getInstance().addToRequestQueue(request);
    }

    /** Selects the edited product's category once both the categories and the product are in. */
    void selectCategory() {
        // Example: with product_cat_id "7" at list_cats index 2, the spinner selects position 3
        // because of the prompt. When no id matches, the selection is left as it was.
        for (int i = 0; i < list_cats.size(); i++)
            if (list_cats.get(i).getId().equals(product_cat_id))
                cat.setSelection(i + 1);
    }

    /** Loads the product being edited into the form. */
    public void getProduct() {
        if (!Utility.isConnectingToInternet(getActivity())) {
            Utility.showErrorDialog(getActivity(), getString(R.string.no_internet));
            return;
        }
        // The dialog is dismissed in both the success and the error listener.
        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.show(getActivity().getFragmentManager(), "get_product");
        StringRequest request = new StringRequest(Request.Method.POST, "https://shop.example/Api/get_product", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                Log.i("response", response);
                try {
                    JSONObject json = new JSONObject(response);
                    if (Utility.checkRequestStatus(json)) {
                        JSONObject product = json.getJSONObject("product");
                        name_product.setText(product.optString("name"));
                        price.setText(product.optString("price"));
                        // Only the value "1" checks the box. Any other value, or a missing field,
                        // unchecks it.
                        is_offer.setChecked(product.optString("is_offer").equals("1"));
                        // setChecked does not fire the click listener, so the offer block's
                        // visibility is updated here.
                        lay_offer.setVisibility(is_offer.isChecked() ? View.VISIBLE : View.GONE);
                        // When the product is not an offer, the offer fields are blanked instead
                        // of filled.
                        offer_price.setText(is_offer.isChecked() ? product.optString("offer_price") : "");
                        offer_days.setText(is_offer.isChecked() ? product.optString("offer_days") : "");
                        barcode.setText(product.optString("barcode"));
                        // Stored before selectCategory uses it. save later compares against it to
                        // avoid sending an unchanged category.
                        product_cat_id = product.optString("category_id");
                        selectCategory();
                        // contents is optional in the response. When it is absent, the current
                        // list is left untouched.
                        if (product.optJSONArray("contents") != null) {
                            ArrayList<Uint> list = new Gson().fromJson(product.optJSONArray("contents").toString(), new TypeToken<ArrayList<Uint>>() {
                            }.getType());
                            contents.clear();
                            contents.addAll(list);
                            contentAdapter.notifyDataSetChanged();
                        }
                        // Loads the server picture into the view only. imgPrfile stays as it was,
                        // so save uploads nothing unless a new image is picked.
                        Glide.with(App.getInstance())
                                .load("https://market.example/uploads/meals/" + product.optString("featured_image"))
                                .error(R.drawable.placeholder)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(img_prfile);
                    } else {
                        // A failed status shows the server's message and leaves the form empty.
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
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("token", Utility.getStringFromPref(App.getInstance(), "token"));
                map.put("lang", Utility.getLangDefult(App.getInstance()));
                map.put("product_id", product_id);
                return map;
            }
        };
        App.getInstance().addToRequestQueue(request);
    }

    /**
     * Asks for storage and camera permissions. Once granted, it launches the scanner with request
     * code 636, which onActivityResult matches. A denial does nothing.
     */
    public void readBarcod() {
        PermissionManager.getInstance(getActivity())
                .checkPermissions(Arrays.asList(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA), new PermissionManager.PermissionRequestListener() {
                    @Override
                    public void onPermissionGranted() {
                        startActivityForResult(new Intent(getActivity(), ScannerCodeActivity.class), 636);
                    }

                    @Override
                    public void onPermissionDenied() {
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and a non-null Intent are checked. resultCode is not looked at.
        if (requestCode == 636 && data != null) {
            // "000" is the fallback when the "code" extra is missing. That value is ignored, so
            // the barcode field keeps what was typed.
            String code = data.getExtras().getString("code", "000");
            if (!code.equals("000"))
                barcode.setText(code);
        }
    }

    public void pickImage() {
        // Opens a gallery for a single image in a two-column grid, with the camera offered as a
        // source.
        Album.image(this)
                .singleChoice()
                .camera(true)
                .columnCount(2)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(@NonNull ArrayList<AlbumFile> result) {
                        // With singleChoice the picked image is the first element of the result.
                        imgPrfile = result.get(0).getPath();
                        Glide.with(getActivity()).load(imgPrfile).error(R.drawable.placeholder).into(img_prfile);
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(@NonNull String result) {
                        // Cancelling clears the path, so save sends no image even if an earlier
                        // pick is still on screen.
                        imgPrfile = "";
                    }
                })
                .start();
    }

    /** Refuses a form without name or price; otherwise posts add_product and closes on success. */
    public void save() {
        // Both fields are trimmed first, so input made only of whitespace counts as empty.
        if (name_product.getText().toString().trim().isEmpty() || price.getText().toString().trim().isEmpty()) {
            Utility.showToast(getString(R.string.enter_fields), false);
            return;
        }
        if (!Utility.isConnectingToInternet(getActivity())) {
            Utility.showErrorDialog(getActivity(), getString(R.string.no_internet));
            return;
        }
        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.show(getActivity().getFragmentManager(), "add_product");
        // A multipart request is used so the image file can go along with the text fields. All
        // parameters are added below, before the request is queued.
        SimpleMultiPartRequest request = new SimpleMultiPartRequest(Request.Method.POST, "https://shop.example/Api/add_product", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                Log.i("add_product", response);
                try {
                    JSONObject json = new JSONObject(response);
                    if (Utility.checkRequestStatus(json)) {
                        Utility.showToast(json.optString("message"), true);
                        // On success the whole host activity is closed, not just this fragment.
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
        // product_id is sent only when editing. Its presence is what makes the save an update
        // rather than a new product.
        if (!product_id.isEmpty())
            request.addStringParam("product_id", product_id);
        request.addStringParam("name", name_product.getText().toString().trim());
        request.addStringParam("price", price.getText().toString().trim());
        request.addStringParam("is_offer", is_offer.isChecked() ? "1" : "0");
        // The offer price and days are always sent, even when the box is unchecked. is_offer tells
        // the two cases apart.
        request.addStringParam("offer_price", offer_price.getText().toString().trim());
        request.addStringParam("offer_days", offer_days.getText().toString().trim());
        // Position 0 is the prompt and gives "". Any other position p reads list_cats.get(p - 1).
        // Example: position 3 gives the id at index 2.
        String cat_id = cat.getSelectedItemPosition() > 0 ? list_cats.get(cat.getSelectedItemPosition() - 1).getId() : "";
        // For a new product, product_cat_id stays empty, so any chosen category is sent. For an
        // edit, the category is sent only when the spinner was moved to a different one.
        if (!cat_id.isEmpty() && !cat_id.equals(product_cat_id))
            request.addStringParam("category_id", cat_id);
        request.addStringParam("barcode", barcode.getText().toString().trim());
        // The full contents list goes as one JSON string parameter.
        request.addStringParam("contents", new Gson().toJson(contents));
        if (!imgPrfile.isEmpty()) {
            try {
                // Scales the picked image to at most 300x450 at quality 100 into the external
                // cache directory. The file is named img_product plus the original extension, so
                // /x/pic.jpg becomes img_product.jpg.
                File fileImage = new Compressor(App.getInstance())
                        .setMaxWidth(300)
                        .setMaxHeight(450)
                        .setQuality(100)
                        .setDestinationDirectoryPath(App.getInstance().getExternalCacheDir().getAbsolutePath())
                        .compressToFile(new File(imgPrfile), "img_product" + imgPrfile.substring(imgPrfile.lastIndexOf(".")));
                // The compressed file is attached under the multipart field name "image[]".
                request.addFile("image[]", fileImage.getAbsolutePath());
            } catch (IOException e) {
                // If compression fails, the error is only printed and the request is still sent,
                // without an image.
                e.printStackTrace();
            }
        }
        App.getInstance().addToRequestQueue(request);
    }
}
