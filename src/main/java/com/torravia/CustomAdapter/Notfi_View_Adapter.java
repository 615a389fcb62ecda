/*
 * Shows a list of Notifications in a RecyclerView, one inflated row per item, with its views held
 * in MyViewHolder. Binding fills the three text views and sets a tap handler. When the
 * notification carries a non-empty order id, the handler passes the activity and that id to
 * OrderTrakingFragment.openOrder.
 */
package com.torravia.CustomAdapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torravia.R;
import com.torravia.fragments.OrderTrakingFragment;
import com.torravia.models.Notifications;

import java.util.ArrayList;

/** Notification rows: title, text and date. */
public class Notfi_View_Adapter extends RecyclerView.Adapter<Notfi_View_Adapter.MyViewHolder> {
    /**
     * The caller's list is assigned, not copied, so later changes to it show only after the
     * adapter is notified.
     */
    ArrayList<Notifications> items;
    Activity mcontext;

    public Notfi_View_Adapter(Activity mcontext, ArrayList<Notifications> items) {
        this.mcontext = mcontext;
        this.items = items;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder viewHolder, int position) {
        // Final so the click listener can capture this row's item. setOnClickListener replaces the
        // listener on each bind, so a recycled view never opens an earlier row's order.
        final Notifications item = items.get(position);
        viewHolder.title.setText(item.getTitle());
        viewHolder.text.setText(item.getText());
        viewHolder.date.setText(item.getDate());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A notification without an order only reads.
                if (item.getOrder_id() != null && !item.getOrder_id().isEmpty()) {
                    OrderTrakingFragment.openOrder(mcontext, item.getOrder_id());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title, text, date;

        /**
         * The row's views are looked up once per holder, so binding does no findViewById while
         * scrolling.
         */
        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            text = view.findViewById(R.id.text);
            date = view.findViewById(R.id.date);
        }
    }
}
