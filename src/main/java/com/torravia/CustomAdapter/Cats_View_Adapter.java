/*
 * RecyclerView adapter for a feed whose rows are either a category strip or an advertising image,
 * chosen by each Categories entry's type. A category row shows the name, a "more" link that asks
 * MainActivity to open that category's products, and a horizontal nested product list whose
 * adapter depends on the is_admin preference. Any other type shows the ad image, animated when the
 * file is a gif, and opens the entry's URL when tapped. The Activity given to the constructor must
 * be a MainActivity, or the "more" link fails its cast.
 */
package com.torravia.CustomAdapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torravia.App;
import com.torravia.R;
import com.torravia.activities.MainActivity;
import com.torravia.models.Categories;
import com.torravia.utils.Utility;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class Cats_View_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Activity mcontext;
    private ArrayList<Categories> items;

    public Cats_View_Adapter(Activity context, ArrayList<Categories> arrayList) {
        mcontext = context;
        this.items = arrayList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cat, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder _holder, int position) {
        final MyViewHolder holder = (MyViewHolder) _holder;
        final Categories item = items.get(position);

        // Only the exact type "cat" gives a category row; every other value is treated as an ad.
        if (item.getType().equals("cat")) {
            holder.lay_cat.setVisibility(View.VISIBLE);
            holder.img_ads.setVisibility(View.GONE);
            holder.name_cat.setText(item.getName());


            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) mcontext).goProductsByCategoryFragment(item.getId(),item.getName());
                }
            });

            // is_admin values "-1" and "1" both use ProductsMarket_View_Adapter and "0" uses
            // Products_View_Adapter. Any other value sets no adapter, so a recycled row keeps the
            // nested list from its earlier binding.
            if (Utility.getStringFromPref(mcontext, "is_admin").equals("-1")) {

                ProductsMarket_View_Adapter marketProducts_Adapter = new ProductsMarket_View_Adapter(mcontext, item.getProducts());
                // A new horizontal layout manager and adapter are created on every bind of a
                // category row.
                holder.products_list_view.setLayoutManager(new LinearLayoutManager(mcontext, LinearLayoutManager.HORIZONTAL, false));
                holder.products_list_view.setAdapter(marketProducts_Adapter);

            } else if (Utility.getStringFromPref(mcontext, "is_admin").equals("0")) {
                Products_View_Adapter product_Adapter = new Products_View_Adapter(mcontext, item.getProducts());
                holder.products_list_view.setLayoutManager(new LinearLayoutManager(mcontext, LinearLayoutManager.HORIZONTAL, false));
                holder.products_list_view.setAdapter(product_Adapter);

            } else if (Utility.getStringFromPref(mcontext, "is_admin").equals("1")) {
                ProductsMarket_View_Adapter marketProducts_Adapter = new ProductsMarket_View_Adapter(mcontext, item.getProducts());
                holder.products_list_view.setLayoutManager(new LinearLayoutManager(mcontext, LinearLayoutManager.HORIZONTAL, false));
                holder.products_list_view.setAdapter(marketProducts_Adapter);

            }




        } else {
            // Both layouts are switched on every bind because rows are recycled between the
            // category kind and the ad kind.
            holder.lay_cat.setVisibility(View.GONE);
            holder.img_ads.setVisibility(View.VISIBLE);

            try {
                // The extension is read from the full image path. Gif files load through asGif so
                // they animate, and that branch sets no error placeholder.
                if (Utility.getFileExtension("https://shop.example/uploads/ads/" + item.getImage()).equals("gif")) {
                    Glide.with(App.getInstance()).load("https://shop.example/uploads/ads/" + item.getImage()).asGif()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder.img_ads);
                } else {
                    Glide.with(App.getInstance()).load("https://shop.example/uploads/ads/" + item.getImage())
                            .error(R.drawable.placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder.img_ads);
                }
            } catch (Exception e) {
                // Any failure while choosing or starting the image load is only printed, so the
                // click handler below is still set.
                e.printStackTrace();
            }


            holder.img_ads.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If the entry has no usable URL, tapping the ad image does nothing.
                    if (Utility.checkNotNull(item.getUrl())) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl()));
                        mcontext.startActivity(browserIntent);
                    }
                }
            });

        }

    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout lay_cat, lay_ads;
        TextView name_cat,more;
        RecyclerView products_list_view;
        ImageView img_ads;

        public MyViewHolder(View itemView) {
            super(itemView);

            name_cat = itemView.findViewById(R.id.name_cat);
            more = itemView.findViewById(R.id.more);
            lay_cat = itemView.findViewById(R.id.lay_cat);
            lay_ads = itemView.findViewById(R.id.lay_ads);
            products_list_view = itemView.findViewById(R.id.products_list_view);
            img_ads = itemView.findViewById(R.id.img_ads);


        }
    }

    /**
     * Tints the drawable through DrawableCompat on API 21 and later and falls back to an SRC_IN
     * color filter on older versions. Either way every visible pixel takes the given color while
     * keeping its alpha.
     */
    private void setRatingStarColor(Drawable drawable, int color) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DrawableCompat.setTint(drawable, color);
        } else {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

}
