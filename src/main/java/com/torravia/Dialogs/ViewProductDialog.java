/*
 * Shows one product passed in as JSON and lets the user set a quantity and save it to a cart kept
 * as JSON in shared preferences, like the product, or open the Review dialog for it.
 * onCreateDialog binds the views, parses the Meal, seeds the quantity from the stored cart and
 * wires the click handlers. The add handler goes through addToCart, isInCart, updateCartItem and
 * updateCart, which all read or rewrite the preference key held in cart_name. The requestEntities
 * field is the in-memory copy of that cart and is reloaded before each change. The host activity
 * must be MainActivity, because the add handler casts it to call updateItemsCart.
 */
package com.torravia.Dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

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
import com.torravia.activities.MainActivity;
import com.torravia.models.CartEntity;
import com.torravia.models.Meal;
import com.torravia.models.Uint;
import com.torravia.utils.Utility;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewProductDialog extends DialogFragment {
    @BindView(R.id.add)
    Button add;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.sub_cat)
    TextView sub_cat;
    @BindView(R.id.quantity_tv)
    TextView quantity_tv;
    @BindView(R.id.cat)
    TextView cat;
    @BindView(R.id.img_maket)
    ImageView img_maket;
    @BindView(R.id.plus)
    ImageView plus;
    @BindView(R.id.minus)
    ImageView minus;
    @BindView(R.id.img_rating)
    ImageView img_rating;
    @BindView(R.id.img_fav)
    ImageView img_fav;
    Meal item;
    @BindView(R.id.ratlin)
    LinearLayout ratlin;

    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    ArrayList<OnItemSelectedListener> listener = new ArrayList<>();

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View v = inflater.inflate(R.layout.dialog_view_profuct, null,false);
        // Fills every @BindView field through ViewProductDialog_ViewBinding. That binding also
        // puts a debouncing listener on the add button, which the add.setOnClickListener call
        // below replaces.
        ButterKnife.bind(this, v);

        Bundle bundle = getArguments();
        // Without arguments no item is parsed and no handler is wired, so the dialog shows only
        // the bare layout.
        if (bundle != null) {
            // The data argument must hold a Gson-serialised Meal. Its string fields is_offer,
            // liked, reviewd and rating are used directly below.
            item = new Gson().fromJson(bundle.getString("data"), new TypeToken<Meal>(){}.getType());
            // single-element array so the click listeners can change it
            final int[] quantity = {1};
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A quantity of zero means remove: the cart is reloaded, and the first entry
                    // whose meal id matches is deleted and saved. If the item was not in the cart
                    // nothing is written, yet the dialog still closes.
                    if(quantity[0]==0){
                        requestEntities = new Gson().fromJson(Utility.getStringFromPref(getActivity(),cart_name,"[]")
                                , new TypeToken<ArrayList<CartEntity>>(){}.getType());
                        for (int i=0;i<requestEntities.size();i++){
                            if(requestEntities.get(i).getMeal().getId().equals(item.getId())){
                                requestEntities.remove(i);
                                updateCart(requestEntities);
                                ((MainActivity)getActivity()).updateItemsCart();
                                break;
                            }
                        }
                    }else {
                        // A positive quantity either appends a new entry or overwrites the stored
                        // quantity; see addToCart.
                        addToCart(item,quantity[0]);
                        ((MainActivity)getActivity()).updateItemsCart();
                    }
                    // dismissAllowingStateLoss lets the dialog close even after the activity has
                    // saved its state.
                    dismissAllowingStateLoss();
                }
            });
            // The initial 1 is replaced here by the quantity already stored for this product, or
            // by 0 when it is not in the cart. For example, a stored entry with quantity 3 shows
            // 3. This runs inside onCreateDialog, before any click can read the array.
            quantity[0] = initFromCart(item).optInt("quantity",0);
            quantity_tv.setText(quantity[0]+"");
            plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    quantity[0] +=1;
                    quantity_tv.setText(quantity[0]+"");
                }
            });
            minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count never goes below 0, while plus has no upper limit.
                    if(quantity[0]>0){
                        quantity[0] -=1;
                        quantity_tv.setText(quantity[0]+"");
                    }
                }
            });

            cat.setText(item.getCat_name());
            sub_cat.setText(item.getSub_cat_name());
            // Only the exact string 1 shows the offer price. The currency falls back to ₪ when
            // none is stored, so price 25 displays as "25  ₪".
            if(item.getIs_offer().equals("1")){
                price.setText(item.getOffer_price()+"  "+ Utility.getStringFromPref(getActivity(),"currency","₪"));
            }else {
                price.setText(item.getPrice()+"  "+ Utility.getStringFromPref(getActivity(),"currency","₪"));
            }


            ratingBar.setMax(5);
            // The rating string is parsed as a float, so "3.5" fills three and a half of the five
            // stars. A non-numeric value throws NumberFormatException here.
            ratingBar.setRating(Float.parseFloat(item.getRating()));

            // Same tint scheme as Review: layers 2 and 1 in the star color, layer 0 in the accent
            // color.
            final LayerDrawable ratingBarDrawable = (LayerDrawable) ratingBar.getProgressDrawable();
            setRatingStarColor(ratingBarDrawable.getDrawable(2), ContextCompat.getColor(getActivity(), R.color.star));
            setRatingStarColor(ratingBarDrawable.getDrawable(1), ContextCompat.getColor(getActivity(), R.color.star));
            setRatingStarColor(ratingBarDrawable.getDrawable(0), ContextCompat.getColor(getActivity(), R.color.colorAccent));

            name.setText(item.getName());

            // The image URL is the uploads/meals path plus the featured image name. The
            // placeholder is shown if loading fails, and DiskCacheStrategy.ALL keeps both the
            // source and the resized copy on disk.
            Glide.with(App.getInstance())
                    .load("https://api.example/uploads/meals/"+ item.getFeatured_image())
                    .error(R.drawable.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(img_maket);
            // A value of 1 selects the filled heart and rate icons; any other value shows the
            // plain ones.
            if(item.getLiked().equals("1")){
                img_fav.setImageResource(R.drawable.heart1);
            }else{
                img_fav.setImageResource(R.drawable.heart);
            }
            if(item.getReviewd().equals("1")){
                img_rating.setImageResource(R.drawable.rate1);
            }else{
                img_rating.setImageResource(R.drawable.rate);
            }
            // single-element array so the like listener can toggle it
            final String[] liked = {item.getLiked()};
            img_fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged-out users get the login prompt, and nothing is toggled or sent.
                    if( Utility.getBooleanFromPref( getActivity(), "isLogin",false)){
                        // The icon and liked flag are switched right away, before the request
                        // finishes. like_product's reply is only logged.
                        if(liked[0].equals("1")){
                            img_fav.setImageResource(R.drawable.heart);
                            liked[0] = "0";
                        }else{
                            img_fav.setImageResource(R.drawable.heart1);
                            liked[0] = "1";
                        }
                        like(item.getId(),getActivity());
                    }else {
                        Utility.ViewMsgReqerLogin(getActivity());
                    }


                }
            });
            img_rating.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if( Utility.getBooleanFromPref( getActivity(), "isLogin",false)){
                        Log.d("reviews","Review click");
                        // The rate icon switches to its filled form as soon as the Review dialog
                        // opens, before any review is actually sent.
                        img_rating.setImageResource(R.drawable.rate1);
                        Review review = new Review();
                        Bundle bundle = new Bundle();
                        bundle.putString("rest_id",item.getId());
                        // Products makes Review post to add_product_review, with this id under
                        // product_id.
                        bundle.putString("type", "Products");
                        review.setArguments(bundle);
                        review.show(getActivity().getFragmentManager(),"sfsdf");
                    }else {
                        Utility.ViewMsgReqerLogin(getActivity());
                    }

                }
            });

        }


        builder.setView(v);
        // Create the AlertDialog object and return it
        final Dialog d = builder.create();
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return d;
    }


    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener.add(listener);
    }
    public interface OnItemSelectedListener {
        void onItemSelected(Uint clickSend);
    }

    /**
     * Bound to the add button by ViewProductDialog_ViewBinding. That listener is replaced in
     * onCreateDialog whenever arguments are present.
     */
    @OnClick(R.id.add)
    public void onViewClickedhand_lay() {
    }
    /**
     * Sends a like_product POST with the token, product id and language. The reply is only logged,
     * and a failure shows a connection toast. When offline, an error dialog appears and nothing is
     * sent. The caller updates the heart icon itself.
     */
    public void like(final String product_id, final Activity mcontext){
        if(Utility.isConnectingToInternet(mcontext)){
            // The progress dialog is local to each call, so overlapping likes each dismiss their
            // own.
            final ProgressDialog progressDialog = new ProgressDialog();
            progressDialog.show(mcontext.getFragmentManager(),"dfdf");
            StringRequest postRequest = new StringRequest(Request.Method.POST, "https://api.example/Api/like_product",
                    new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response) {
                            progressDialog.dismiss();
                            Log.i("getResturants", response);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // error
                            progressDialog.dismiss();
                            error.printStackTrace();
                            Utility.showToast(R.string.connection_error,false);
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String>  params = new HashMap<String, String>();
                    params.put("token", Utility.getStringFromPref(mcontext,"token"));
                    params.put("product_id", product_id);
                    params.put("lang", Utility.getLangDefult(mcontext));
                    return params;
                }
            };
            App.getInstance().addToRequestQueue(postRequest);
        }else {
            Utility.showErrorDialog(mcontext,mcontext.getString(R.string.no_internet));
        }
    }

    private void setRatingStarColor(Drawable drawable, @ColorInt int color)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            DrawableCompat.setTint(drawable, color);
        }
        else
        {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }
    private String cart_name = "cart";
    String data = "";
    /**
     * Parses the stored cart with org.json and returns the first entry whose meal id matches,
     * ignoring case. For example, cart [{"meal":{"id":"12"},"quantity":3}] with item id 12 returns
     * that object. A missing key reads as "[]". No match or unparsable JSON yields an empty
     * object, so the caller's optInt falls back to its default.
     */
    private JSONObject initFromCart(Meal item)
    {
        Log.i("cart_name",cart_name);

        try
        {
            Log.i("cart",Utility.getStringFromPref(getActivity(),cart_name,"[]"));
            JSONArray cart = new JSONArray(Utility.getStringFromPref(getActivity(),cart_name,"[]"));
            Log.i("cart",cart.length()+"");
            for (int i=0;i<cart.length();i++)
            {
                if(cart.getJSONObject(i).optJSONObject("meal").optString("id").equalsIgnoreCase(item.getId()))
                    return cart.getJSONObject(i);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return new JSONObject();
    }
    /**
     * Shared working copy of the cart list; each change reloads it from preferences before
     * editing, so it never carries edits across calls.
     */
    ArrayList<CartEntity> requestEntities = new ArrayList<>();

    /**
     * Loads the cart into requestEntities first, because updateCartItem edits that list in place,
     * while isInCart rereads preferences on its own. A new product is appended and saved. An
     * existing one has its quantity overwritten, not added to: stored 2 and chosen 5 gives 5.
     */
    private void addToCart(Meal item, int quantity)
    {
        CartEntity requestEntity = new CartEntity(item,quantity);
        requestEntities = new Gson().fromJson(Utility.getStringFromPref(getActivity(),cart_name,"[]")
                , new TypeToken<ArrayList<CartEntity>>(){}.getType());

        if(!isInCart(requestEntity.getMeal().getId()))
        {
            requestEntities.add(requestEntity);
            updateCart(requestEntities);
            Toasty.success(getActivity(), getActivity().getString(R.string.added_successfully), Toast.LENGTH_SHORT, true).show();
        }
        else
        {
            updateCartItem(requestEntity);
            Toasty.success(getActivity(), getActivity().getString(R.string.upadte), Toast.LENGTH_SHORT, true).show();
        }
    }
    /**
     * Changes every entry with the same meal id, then writes the whole list back. It relies on
     * addToCart having just reloaded requestEntities.
     */
    private void updateCartItem(CartEntity requestEntity)
    {
        for (CartEntity entity : requestEntities)
        {
            if(entity.getMeal().getId().equals(requestEntity.getMeal().getId()))
            {
                entity.setQuantity(requestEntity.getQuantity());
                entity.setMeal(requestEntity.getMeal());
                Log.i("cartEntity",new Gson().toJson(entity));
            }
        }
        updateCart(requestEntities);
    }
    /**
     * Overwrites the preference under cart_name with the Gson JSON of the list. initFromCart and
     * isInCart expect each entry there to hold a meal object with an id.
     */
    private void updateCart(ArrayList<CartEntity> requestEntity)
    {
        Gson gson = new Gson();
        Utility.addToPref(getActivity(), cart_name, gson.toJson(requestEntity));
    }
    /**
     * Rereads preferences rather than requestEntities and matches meal ids ignoring case.
     * Unparsable JSON counts as not in the cart.
     */
    private boolean isInCart(String id)
    {


        try
        {
            Log.i("cart",Utility.getStringFromPref(getActivity(),cart_name,"[]"));
            JSONArray cart = new JSONArray(Utility.getStringFromPref(getActivity(),cart_name,"[]"));
            Log.i("cart",cart.length()+"");
            for (int i=0;i<cart.length();i++)
            {
                if(cart.getJSONObject(i).optJSONObject("meal").optString("id").equalsIgnoreCase(id))
                    return true;
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return  false;
    }
}
