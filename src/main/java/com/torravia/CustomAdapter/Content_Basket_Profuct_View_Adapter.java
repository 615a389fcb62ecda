/*
 * Supplies basket rows to a ListView through BaseAdapter, one row per Meal, showing the meal name,
 * its featured image, a unit line and a line total. getView reuses convertView when the list
 * offers one and otherwise inflates item_row_content_basket_product. It then finds the views and
 * overwrites each of them for the current meal. Amounts carry the currency symbol stored under the
 * "currency" preference, falling back to "₪".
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

import com.torravia.App;
import com.torravia.R;
import com.torravia.models.Meal;
import com.torravia.utils.Utility;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class Content_Basket_Profuct_View_Adapter extends BaseAdapter {

    LayoutInflater inflater;
    Activity mcontext;
    ArrayList<Meal> items;

    public Content_Basket_Profuct_View_Adapter(Activity mcontext, ArrayList<Meal> items) {

        this.mcontext = mcontext;
        this.items = items;

        inflater = (LayoutInflater) this.mcontext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        Meal item = items.get(i);

        // Only a new row is inflated. A recycled row keeps its layout, and every field below is
        // reset, so nothing from the earlier meal stays visible.
        if (convertView == null)

            convertView = inflater.inflate(R.layout.item_row_content_basket_product, null);

        TextView name = convertView.findViewById(R.id.name);
        TextView note = convertView.findViewById(R.id.note);
        ImageView img = convertView.findViewById(R.id.img);

        Glide.with(App.getInstance())
                .load("https://market.example/uploads/meals/" + item.getFeatured_image())
                .error(R.drawable.placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(img);

        // The note field is hidden for every row, whatever the meal holds.
        note.setVisibility(View.GONE);
        name.setText(item.getName());
        TextView price = convertView.findViewById(R.id.price);
        TextView quantity = convertView.findViewById(R.id.quntity);

        // A null is_offer is treated like a regular item, and only the string "1" selects the
        // offer price. Example: quantity "2" and offer price "3.5" give the total "7.0  ₪"
        // (Double's default formatting, then two spaces) and the unit line "2 x 3.5 ₪". Quantity
        // and price are strings, so a value that is not a number makes parseDouble throw
        // NumberFormatException.
        if (item.getIs_offer() != null) {
            if (item.getIs_offer().equals("1")) {
                price.setText((Double.parseDouble(item.getQuantity()) * Double.parseDouble(item.getOffer_price()) + "  " + Utility.getStringFromPref(mcontext, "currency", "₪")));
                quantity.setText(item.getQuantity() + " x " + item.getOffer_price() + " " + Utility.getStringFromPref(mcontext, "currency", "₪"));

            } else {
                price.setText((Double.parseDouble(item.getQuantity()) * Double.parseDouble(item.getPrice()) + "  " + Utility.getStringFromPref(mcontext, "currency", "₪")));
                quantity.setText(item.getQuantity() + " x " + item.getPrice() + " " + Utility.getStringFromPref(mcontext, "currency", "₪"));
            }

        } else {
            price.setText((Double.parseDouble(item.getQuantity()) * Double.parseDouble(item.getPrice()) + "  " + Utility.getStringFromPref(mcontext, "currency", "₪")));
            quantity.setText(item.getQuantity() + " x " + item.getPrice() + " " + Utility.getStringFromPref(mcontext, "currency", "₪"));

        }

        return convertView;
    }

}
