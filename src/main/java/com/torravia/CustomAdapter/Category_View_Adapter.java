/*
 * RecyclerView adapter that shows each category's image and name and reports row taps to a
 * ClickListener set from outside. Images load through Glide from a fixed upload path with the
 * category's image name appended. They are cached on disk and replaced by a placeholder if loading
 * fails.
 */
package com.torravia.CustomAdapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torravia.App;
import com.torravia.R;
import com.torravia.models.Categories;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class Category_View_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * It must be set before the first tap, because onClick calls it without a null check.
     */
    private ClickListener clickListener;

    Context mcontext;
    LayoutInflater inflater;
    ArrayList<Categories> items;

    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * onItemLongClick is part of the contract, but this adapter only ever calls onItemClick.
     */
    public interface ClickListener {
        void onItemClick(int position, View v);

        void onItemLongClick(int position, View v);
    }


    public Category_View_Adapter(Activity context, ArrayList<Categories> arraylist) {
        this.mcontext = context;
        this.items = arraylist;
        inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder _holder, int position) {
        final MyViewHolder holder = (MyViewHolder) _holder;


        final Categories item = items.get(position);


        // Loading through App.getInstance() binds the request to the application context rather
        // than to a screen's lifecycle.
        Glide.with(App.getInstance()).load("https://shop.example/uploads/category/" + item.getImage())
                .error(R.drawable.placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageView);

        holder.namec.setText(item.getName());


    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView namec;
        ImageView imageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageprff);
            namec = itemView.findViewById(R.id.namec);

            // The holder itself is the listener, so a tap is resolved to a position at click time,
            // not at bind time.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns NO_POSITION (-1) while a row is being removed, and that
            // value reaches the listener unchanged.
            clickListener.onItemClick(getAdapterPosition(), v);
        }
    }


}
