/*
 * Binds a list of Categories into RecyclerView cards, each with the category name, its subcategory
 * names and up to three preview images loaded by Glide. onCreateViewHolder inflates
 * item_cat_home_view, and MyViewHolder looks up the five views once. onBindViewHolder then fills
 * them for the given position and wires a tap that hands the category id and name to the host
 * MainActivity. The adapter keeps the caller's list reference, so getItemCount and binding both
 * read whatever that list holds at the time.
 */
package com.torravia.CustomAdapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torravia.App;
import com.torravia.R;
import com.torravia.activities.MainActivity;
import com.torravia.models.Categories;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class Cats_home_View_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Categories> items;
    /**
     * Must be a MainActivity by the time a row is tapped, because the click handler casts it to
     * that class.
     */
    private Activity mcontext;
    private View lastView;

    public Cats_home_View_Adapter(final Activity mcontext, ArrayList<Categories> items) {

        this.mcontext = mcontext;
        this.items = items;

    }

    /**
     * Caches the row's views so a recycled row is refilled without searching the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView image1, image2, image3;
        TextView name, sub_cat;

        public MyViewHolder(final View view) {

            super(view);

            image1 = view.findViewById(R.id.image1);
            image2 = view.findViewById(R.id.image2);
            image3 = view.findViewById(R.id.image3);
            name = view.findViewById(R.id.name);
            sub_cat = view.findViewById(R.id.sub_cat);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cat_home_view, parent, false);
        return new Cats_home_View_Adapter.MyViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final MyViewHolder viewHolder = (MyViewHolder) holder;

        final Categories item = items.get((position));

        // A new listener is set on every bind because rows are recycled, and each listener
        // captures this position's item, so a reused row never opens the category it showed
        // before.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((MainActivity) mcontext).goProductsByCategoryFragment(item.getId(),item.getName());
            }
        });

        viewHolder.name.setText(item.getName());
        Log.d("sizeimage", item.getImages().size() + "");

        viewHolder.sub_cat.setText(item.getSubcats_names());

        // Each slot is shown only when the list has enough images: with 2 images, image3 is hidden
        // and image1 and image2 load entries 0 and 1, and entries past the third are never shown.
        // Every branch also sets visibility, because a recycled row may still be hidden or visible
        // from its last category.
        if (item.getImages().size() >= 3) {
            viewHolder.image3.setVisibility(View.VISIBLE);
            Glide.with(App.getInstance()).load("https://market.example/uploads/meals/" + item.getImages().get(2)).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.image3);
        } else {
            viewHolder.image3.setVisibility(View.GONE);
        }

        if (item.getImages().size() >= 2) {
            viewHolder.image2.setVisibility(View.VISIBLE);
            Glide.with(App.getInstance()).load("https://market.example/uploads/meals/" + item.getImages().get(1)).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.image2);
        } else {
            viewHolder.image2.setVisibility(View.GONE);
        }

        if (item.getImages().size() >= 1) {
            viewHolder.image1.setVisibility(View.VISIBLE);
            Glide.with(App.getInstance()).load("https://market.example/uploads/meals/" + item.getImages().get(0)).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.image1);
        } else {
            viewHolder.image1.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {

        return items.size();
    }



}
