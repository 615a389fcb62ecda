/*
 * Lists the market's own Meal products in a RecyclerView using item_product_market rows. Binding
 * writes the name, a price followed by the stored currency, and a featured image loaded by Glide.
 * A tap starts AddItemActivity with the extras type "product" and the item's id.
 */
package com.torravia.CustomAdapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torravia.App;
import com.torravia.R;
import com.torravia.activities.AddItemActivity;
import com.torravia.models.Meal;
import com.torravia.utils.Utility;

import java.util.ArrayList;

/**
 * The market's own products (name, price or offer price, picture); a tap opens the product in
 * AddItemActivity for editing.
 */
public class ProductsMarket_View_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity mcontext;
    private ArrayList<Meal> arrayList;

    public ProductsMarket_View_Adapter(Activity context, ArrayList<Meal> arrayList) {
        this.mcontext = context;
        this.arrayList = arrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_market, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder _holder, int position) {
        // The cast holds because onCreateViewHolder creates only MyViewHolder.
        MyViewHolder holder = (MyViewHolder) _holder;
        final Meal item = arrayList.get(position);
        holder.name.setText(item.getName());
        // The offer price shows only when is_offer equals "1"; null or any other value shows the
        // regular price. For example, price 20, offer 15 and is_offer "1" give "15 ₪".
        holder.price.setText(("1".equals(item.getIs_offer()) ? item.getOffer_price() : item.getPrice())
                + " " + Utility.getStringFromPref(mcontext, "currency", "₪"));
        Glide.with(App.getInstance())
                .load("https://market.example/uploads/meals/" + item.getFeatured_image())
                .error(R.drawable.placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.img);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the type tag and the id travel in the Intent; the row's other fields are
                // not passed.
                Intent intent = new Intent(mcontext, AddItemActivity.class);
                intent.putExtra("type", "product");
                intent.putExtra("id", item.getId());
                mcontext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Static, so a holder keeps no reference to the adapter, and its views are found once per
     * holder.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView name, price;

        MyViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            name = itemView.findViewById(R.id.name);
            price = itemView.findViewById(R.id.price);
        }
    }
}
