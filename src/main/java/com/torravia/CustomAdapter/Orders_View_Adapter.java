/*
 * Shows a list of Order objects in a RecyclerView, one item_order row per order. Binding first
 * puts a default picture in place and then lets Glide replace it with the order's image. It also
 * writes the order number and picks one of two fixed labels from the without_delivery flag. A row
 * tap passes the activity and the order id to OrderTrakingFragment.openOrder.
 */
package com.torravia.CustomAdapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torravia.App;
import com.torravia.R;
import com.torravia.fragments.OrderTrakingFragment;
import com.torravia.models.Order;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

/** Order rows: number, delivery or pickup, date and picture; a tap opens the order. */
public class Orders_View_Adapter extends RecyclerView.Adapter<Orders_View_Adapter.MyViewHolder> {
    ArrayList<Order> items;
    Activity mcontext;

    public Orders_View_Adapter(Activity mcontext, ArrayList<Order> items) {
        this.mcontext = mcontext;
        this.items = items;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder viewHolder, int position) {
        final Order item = items.get(position);
        // Resets the recycled picture first, so the previous order's image does not show while
        // Glide loads this one.
        viewHolder.imageView.setImageResource(R.drawable.prfile_img);
        Glide.with(App.getInstance())
                .load("https://market.example/uploads/meals/" + item.getImage())
                .error(R.drawable.placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.imageView);
        // Builds the heading from a fixed label followed by the order id.
        viewHolder.namec.setText("طلبية رقم: " + item.getId());
        // Only the exact value "1" selects the first label; any other value selects the second.
        viewHolder.without_delivery.setText(item.getWithout_delivery().equals("1") ? "استلام من المتجر" : "توصيل للمنزل");
        viewHolder.date.setText(item.getCreated_at());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderTrakingFragment.openOrder(mcontext, item.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView namec, without_delivery, date;

        public MyViewHolder(View view) {
            super(view);
            // The row's views are looked up once per holder, so binding only sets their content.
            imageView = view.findViewById(R.id.imageprff);
            namec = view.findViewById(R.id.namec);
            without_delivery = view.findViewById(R.id.without_delivery);
            date = view.findViewById(R.id.date);
        }
    }
}
