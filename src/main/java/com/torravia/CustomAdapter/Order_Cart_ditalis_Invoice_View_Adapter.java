/*
 * Feeds a ListView with the MealOrder lines of an invoice, recycling row views through
 * convertView. Each row shows the item name, a text of quantity, unit price and the currency
 * stored in preferences, and an image that Glide loads from the item's image name.
 */
package com.torravia.CustomAdapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torravia.App;
import com.torravia.R;
import com.torravia.models.MealOrder;
import com.torravia.utils.Utility;

import java.util.ArrayList;

/**
 * The lines of an order's invoice for a ListView: image, name and quantity times unit price.
 */
public class Order_Cart_ditalis_Invoice_View_Adapter extends BaseAdapter {

    LayoutInflater inflater;
    Activity mcontext;
    ArrayList<MealOrder> items;

    public Order_Cart_ditalis_Invoice_View_Adapter(Activity mcontext, ArrayList<MealOrder> items) {
        this.mcontext = mcontext;
        this.items = items;
        // Fetched once from the activity and reused for every row inflation.
        inflater = (LayoutInflater) this.mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        MealOrder item = items.get(i);
        // Inflates only when the list offers no recycled row; a reused row has every field
        // rewritten below, so nothing from its last line remains.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.item_invoice, viewGroup, false);

        TextView name = convertView.findViewById(R.id.name);
        TextView quantity = convertView.findViewById(R.id.quntity);
        ImageView img = convertView.findViewById(R.id.img);

        name.setText(item.getName());
        // Quantity 3 at price 12 gives "3 x 12 ₪" when no currency is stored; no line total is
        // computed.
        quantity.setText(item.getQuantity() + " x " + item.getPrice() + " " + Utility.getStringFromPref(mcontext, "currency", "₪"));
        Glide.with(App.getInstance())
                .load("https://shop.example/uploads/meals/" + item.getImage())
                .error(R.drawable.placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(img);
        return convertView;
    }
}
