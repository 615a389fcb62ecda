/*
 * Shows new orders in a RecyclerView. Each row carries its creation date, an image, and a title
 * made of a fixed Arabic prefix followed by the order id. Tapping the row or its "more" icon opens
 * OrderTrackingDetailsMarketActivity with the order id under the "id_Order" extra. Both listeners
 * are set again on every bind, so a recycled row always opens the order now bound to it.
 */
package com.torravia.CustomAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.torravia.activities.OrderTrackingDetailsMarketActivity;
import com.torravia.models.Order;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class ListNewOrder_View_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<Order> items;
    LayoutInflater inflater;
    Activity mcontext;
    Order item;
    String Type;

    public ListNewOrder_View_Adapter(Activity mcontext, ArrayList<Order> items) {

        this.mcontext = mcontext;
        this.items = items;
        inflater = (LayoutInflater) this.mcontext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_order, parent, false);
        return new ListNewOrder_View_Adapter.MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final ListNewOrder_View_Adapter.MyViewHolder viewHolder = (ListNewOrder_View_Adapter.MyViewHolder) holder;

        final Order item = items.get((position));

        viewHolder.date.setText(item.getCreated_at());
        // The default picture replaces the recycled row's old image before Glide starts, and Glide
        // shows the placeholder if the load fails.
        viewHolder.imageView.setImageResource(R.drawable.prfile_img);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.d("idddddddddd", item.getId());
                // The order id is passed as a String extra, the only data the new screen receives
                // from this row.
                Intent intent = new Intent(mcontext, OrderTrackingDetailsMarketActivity.class);
                intent.putExtra("id_Order", item.getId());
                mcontext.startActivity(intent);

            }
        });
        // Opens the same screen with the same extra as a tap on the row itself.
        viewHolder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.d("idddddddddd", item.getId());
                Intent intent = new Intent(mcontext, OrderTrackingDetailsMarketActivity.class);
                intent.putExtra("id_Order", item.getId());
                mcontext.startActivity(intent);

            }
        });
        Glide.with(App.getInstance())
                .load("https://market.example/uploads/meals/" + item.getImage())
                .error(R.drawable.placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.imageView);

        // The title is the fixed prefix followed directly by the id string, so an id "57" ends the
        // label with "57".
        viewHolder.namec.setText("طلبية رقم: " + item.getId());

    }

    /**
     * Caches the row's views so binding a recycled row does not search its layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView, more;
        TextView namec, date;

        public MyViewHolder(final View view) {

            super(view);
            imageView = view.findViewById(R.id.imageprff);
            namec = view.findViewById(R.id.namec);
            more = view.findViewById(R.id.more);
            date = view.findViewById(R.id.date);

        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
