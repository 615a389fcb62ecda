/*
 * Lets the user pick a category and search for products, then returns the cart total to the
 * caller. The spinner is filled from a POST that sends the language and market id. Each category
 * change, search action or clear replaces the container with ViewTabAddProductToCartFragment built
 * from the shared IdCat and query fields. The Add button sums quantity times price over
 * MainActivity.listSubProductsCart and returns that sum and the list as JSON in the result intent.
 */
package com.torravia.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.torravia.App;
import com.torravia.R;
import com.torravia.fragments.ViewTabAddProductToCartFragment;
import com.torravia.models.categori;
import com.torravia.utils.Utility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class addItemsToCartActivity extends BaseActivity {

    /**
     * Holds the last submitted search, not the live text; it changes only on the search action or
     * on clear.
     */
    String query = "";

    @BindView(R.id.edt_search_text)
    EditText edit_query;
    @BindView(R.id.iv_clear_text)
    ImageView ivClearText;

    int c_lang;

    @BindView(R.id.cat)
    Spinner cat;

    ArrayList<categori> list_cats = new ArrayList<>();
    List<String> list_cat_names = new ArrayList<>();
    int CatPositionSp = 0;

    String lat = "";
    String lng = "";
    /**
     * Empty until the spinner reports a selection, so a search made before that passes an empty
     * category id.
     */
    String IdCat = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_items_to_cart);
        ButterKnife.bind(this);
        Utility.setTitle("إضافة عناصر للسلة", this);
        // Registers the spinner listener and queues the category request; the spinner stays empty
        // until the response sets its adapter.
        getListCategory();


        c_lang = Utility.getIntFromPref(getActivity(), "lang");
        // A stored value of -1 means no language is saved, so 1 is used.
        if (c_lang == -1)
            c_lang = 1;


        lat = Utility.getGenericStringFromPref(getActivity(), "lat", "");
        lng = Utility.getGenericStringFromPref(getActivity(), "lng", "");

        ivClearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing resets both the field and query, then reloads the fragment for the
                // current category with an empty query.
                edit_query.setText("");
                query = "";

                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container,
                                ViewTabAddProductToCartFragment.newInstance(IdCat, query)
                        )
                        .commit();


            }
        });

        edit_query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the search IME action is consumed (returns true); any other action returns
                // false so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    query = edit_query.getText().toString();


                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container,
                                    ViewTabAddProductToCartFragment.newInstance(IdCat, query)
                            )
                            .commit();

                    Toast.makeText(getActivity(), "جاري البحث", Toast.LENGTH_LONG).show();

                    return true;
                }
                return false;
            }
        });

        edit_query.addTextChangedListener(searchViewTextWatcher);


    }


    /**
     * Only toggles the clear icon. Text that is blank after trimming counts as empty, so "  "
     * hides the icon and " a" shows it.
     */
    TextWatcher searchViewTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            if (s.toString().trim().length() == 0) {
                ivClearText.setVisibility(View.GONE);
            } else {
                ivClearText.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };


    public void getListCategory() {

        // Both lists start fresh on each call before the response fills them in the same order.
        list_cats = new ArrayList<>();
        list_cat_names = new ArrayList<>();


        cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {


                // list_cats and list_cat_names share the same order, so the spinner position
                // indexes both.
                IdCat = (list_cats.get(i).getId());
                Log.d("IdCat", IdCat);

                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container,
                                ViewTabAddProductToCartFragment.newInstance(IdCat, query)
                        )
                        .commit();


            }


            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        if (Utility.isConnectingToInternet(getActivity())) {


            StringRequest request = new StringRequest(Request.Method.POST, "https://shop.example/Api/get_categories_ios", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    Log.i("response", response);
                    try {

                        JSONObject result = new JSONObject(response);

                        // The lists are cleared before refilling so that a repeated response does
                        // not add duplicate categories.
                        list_cats.clear();
                        list_cat_names.clear();


                        // getJSONArray throws JSONException when "categories" is missing, which
                        // lands in the catch and shows the generic error toast.
                        ArrayList<categori> cats = new Gson().fromJson(result.getJSONArray("categories").toString(), new TypeToken<ArrayList<categori>>() {
                        }.getType());


                        list_cats.addAll(cats);

                        for (int j = 0; j < list_cats.size(); j++) {
                            list_cat_names.add(list_cats.get(j).getName());
                        }

                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner, list_cat_names);

                        cat.setAdapter(dataAdapter);

                    } catch (JSONException e1) {

                        e1.printStackTrace();

                        Utility.showToast(getString(R.string.some_error), false);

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
                    // Sends the default language and the market id saved under "id", or "" if none
                    // is saved.
                    map.put("lang", Utility.getLangDefult(getActivity()));
                    map.put("market_id", Utility.getStringFromPref(App.getInstance(), "id", ""));

                    return map;
                }
            };


            App.getInstance().addToRequestQueue(request);


        }


    }


    @OnClick(R.id.add)
    public void Click_add_items_cart() {

        // For example, items with quantity 2 at price 3.5 and quantity 1 at price 4.0 give 2*3.5 +
        // 1*4.0 = 11.0; an empty cart returns 0.0.
        Double sum = 0.0;

        for (int i = 0; i < MainActivity.listSubProductsCart.size(); i++) {

            sum = sum + MainActivity.listSubProductsCart.get(i).getQuantity() * MainActivity.listSubProductsCart.get(i).getPrice();

        }

        Intent intent = new Intent();
        // The caller reads the keys "sumation" (a Double) and "listCart" (the cart serialized by
        // Gson) from the RESULT_OK intent.
        intent.putExtra("sumation", sum);
        intent.putExtra("listCart", new Gson().toJson(MainActivity.listSubProductsCart));
        setResult(Activity.RESULT_OK, intent);
        finish();

    }

    /**
     * Returns the activity itself, so the helper calls above can pass getActivity() as a context.
     */
    public Activity getActivity() {
        return this;
    }
}
