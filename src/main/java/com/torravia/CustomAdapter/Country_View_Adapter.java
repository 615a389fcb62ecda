/*
 * Shows country names in a RecyclerView and reports taps to the ClickListener registered with
 * setOnItemClickListener. Each MyViewHolder registers itself as its row's click listener once,
 * when it is created. onBindViewHolder only sets the name text, so the same handler serves any
 * country later bound to that row.
 */
package com.torravia.CustomAdapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torravia.R;
import com.torravia.models.countries;

import java.util.ArrayList;

public class Country_View_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * It must be set before any row is tapped.
     */
    private ClickListener clickListener;
    Context mcontext;
    ArrayList<countries> items;
    LayoutInflater inflater;

    public Country_View_Adapter(Activity mcontext, ArrayList<countries> items) {

        this.mcontext = mcontext;
        this.items = items;

        inflater = (LayoutInflater) this.mcontext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView namec;
        public MyViewHolder(final View view) {

            super(view);
            namec = view.findViewById(R.id.namec);
            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition is read at tap time, so the reported index matches the row's
            // current place in the list. It is RecyclerView.NO_POSITION (-1) while the row is
            // being removed, and that value is passed on unchanged.
            clickListener.onItemClick(getAdapterPosition(), view);
        }
    }

    /**
     * Callback contract for row events, where position is the adapter index of the row.
     */
    public interface ClickListener {
        void onItemClick(int position, View v);
        void onItemLongClick(int position, View v);
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country, parent, false);
        return new Country_View_Adapter.MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {

        final Country_View_Adapter.MyViewHolder viewHolder = (Country_View_Adapter.MyViewHolder) holder;

        countries item = items.get((position));

        viewHolder.namec.setText(item.getName());

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
