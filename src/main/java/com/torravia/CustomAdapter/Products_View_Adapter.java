/*
 * Binds a list of Meal products to RecyclerView rows and opens ViewProductDialog on a tap. The
 * fields are package-visible and showProduct is package-private, so subclasses in this package,
 * such as the basket adapter, can reuse the list, the activity and the dialog launch.
 * onBindViewHolder casts to this class's MyViewHolder, so an overriding onCreateViewHolder must
 * build that holder.
 */
package com.torravia.CustomAdapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torravia.App;
import com.torravia.Dialogs.ViewProductDialog;
import com.torravia.R;
import com.torravia.models.Meal;
import com.torravia.utils.Utility;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Product rows for a customer: image, name and price (the offer price for an offer). A tap shows
 * the product in ViewProductDialog.
 */
public class Products_View_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The activity's fragment manager shows the dialog, and its preferences supply the currency.
     */
    Activity mcontext;
    /**
     * Assigned, not copied, so getItemCount and binding read the list's current size and items.
     */
    ArrayList<Meal> arrayList;

    public Products_View_Adapter(Activity context, ArrayList<Meal> arrayList) {
        this.mcontext = context;
        this.arrayList = arrayList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView name, price;

        public MyViewHolder(View view) {
            super(view);
            img = view.findViewById(R.id.img);
            name = view.findViewById(R.id.name);
            price = view.findViewById(R.id.price);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyViewHolder viewHolder = (MyViewHolder) holder;
        final Meal item = arrayList.get(position);
        viewHolder.name.setText(item.getName());
        // A Meal counts as an offer only when is_offer equals "1", and then offer_price replaces
        // price; for example, offer 15 gives "15  ₪", with two spaces before the currency.
        viewHolder.price.setText(("1".equals(item.getIs_offer()) ? item.getOffer_price() : item.getPrice()) + "  " + Utility.getStringFromPref(mcontext, "currency", "₪"));
        Glide.with(App.getInstance())
                .load("https://market.example/uploads/meals/" + item.getFeatured_image())
                .error(R.drawable.placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.img);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProduct(item);
            }
        });
    }

    /** Shows the product (or a basket, which goes into the cart the same way) in ViewProductDialog. */
    void showProduct(Meal item) {
        ViewProductDialog viewProductDialog = new ViewProductDialog();
        Bundle bundle = new Bundle();
        // The whole Meal travels as one Gson JSON string under "data", so the dialog must read
        // that key back.
        bundle.putString("data", new Gson().toJson(item));
        viewProductDialog.setArguments(bundle);
        // Uses the platform fragment manager, so ViewProductDialog must be a platform
        // DialogFragment.
        viewProductDialog.show(mcontext.getFragmentManager(), "Sdf");
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}
