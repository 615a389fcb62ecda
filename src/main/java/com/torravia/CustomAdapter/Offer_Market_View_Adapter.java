/*
 * Reuses Products_View_Adapter's binding for basket rows but swaps in its own row layout and
 * handlers. After the parent binds image, name and price, the row tap is replaced so that it opens
 * BasketsContentProductDialog with the basket's products as Gson JSON under "Data". The add button
 * is shown only when the stored "is_admin" value is "0", and it opens ViewProductDialog through
 * the parent's showProduct.
 */
package com.torravia.CustomAdapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torravia.Dialogs.BasketsContentProductDialog;
import com.torravia.R;
import com.torravia.models.Meal;
import com.torravia.utils.Utility;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Basket (offer) rows: the product row's image, name and price. A tap shows the basket's products;
 * a customer adds the basket to the cart through ViewProductDialog, like a product.
 */
public class Offer_Market_View_Adapter extends Products_View_Adapter {

    public Offer_Market_View_Adapter(Activity context, ArrayList<Meal> arrayList) {
        super(context, arrayList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's MyViewHolder finds img, name and price by id, so this layout must contain
        // those ids as well as add.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offer_market, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Called first, so the row tap listener set below overrides the one the parent installs.
        super.onBindViewHolder(holder, position);
        final Meal item = arrayList.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BasketsContentProductDialog dialog = new BasketsContentProductDialog();
                Bundle bundle = new Bundle();
                bundle.putString("type", "Meal");
                bundle.putString("Data", new Gson().toJson(item.getProducts()));
                dialog.setArguments(bundle);
                dialog.show(mcontext.getFragmentManager(), "content");
            }
        });
        // Only a customer puts a basket in the cart.
        View add = holder.itemView.findViewById(R.id.add);
        add.setVisibility(Utility.getStringFromPref(mcontext, "is_admin").equals("0") ? View.VISIBLE : View.GONE);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProduct(item);
            }
        });
    }
}
