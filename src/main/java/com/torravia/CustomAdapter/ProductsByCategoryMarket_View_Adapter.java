package com.torravia.CustomAdapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torravia.R;
import com.torravia.models.Meal;

import java.util.ArrayList;

/**
 * The market's products of one sub-category, rows as in ProductsMarket_View_Adapter; a tap opens
 * the product for editing.
 */
public class ProductsByCategoryMarket_View_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity mcontext;
    private ArrayList<Meal> arrayList;

    public ProductsByCategoryMarket_View_Adapter(Activity context, ArrayList<Meal> arrayList) {
        this.mcontext = context;
        this.arrayList = arrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductsMarket_View_Adapter.MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_market, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProductsMarket_View_Adapter.bind(mcontext, (ProductsMarket_View_Adapter.MyViewHolder) holder, arrayList.get(position));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}
