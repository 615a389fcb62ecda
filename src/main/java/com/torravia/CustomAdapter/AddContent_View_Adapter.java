/*
 * RecyclerView adapter that lists Uint entries by name and price and lets the user edit or delete
 * each one in place. Tapping a row opens DialogAddContent filled with that entry's fields, and the
 * edited Uint it returns replaces the entry at the same position. The delete icon removes the
 * entry. Both changes are written straight into the list given to the constructor, which is
 * stored, not copied.
 */
package com.torravia.CustomAdapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torravia.Dialogs.DialogAddContent;
import com.torravia.R;
import com.torravia.models.Notifications;
import com.torravia.models.Uint;

import java.util.ArrayList;

public class AddContent_View_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    String Type;
    Activity mcontext;
    LayoutInflater inflater;
    /**
     * The same list object the constructor received; edits and deletes change it directly.
     */
    ArrayList<Uint> items;

    Notifications item;


    public AddContent_View_Adapter(Activity context, ArrayList<Uint> arraylist) {
        this.mcontext = context;
        this.items = arraylist;
        inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_unite, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder _holder, int position) {
        final MyViewHolder holder = (MyViewHolder) _holder;
        final Uint item = items.get(position);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View view) {
                                                   DialogAddContent dialog = new DialogAddContent();
                                                   // Bundle keys passed as the dialog's arguments: id,
                                                   // name, price, price_offer, date (the offer days),
                                                   // is_offer and barcode.
                                                   Bundle info = new Bundle();
                                                   info.putString("id", item.getId());
                                                   info.putString("name", item.getName());
                                                   info.putDouble("price", item.getPrice());
                                                   info.putDouble("price_offer", item.getOffer_price());
                                                   info.putString("date", item.getOffer_days());
                                                   info.putInt("is_offer", item.getIs_offer());
                                                   info.putString("barcode", item.getBarcode());
                                                   dialog.setArguments(info);

                                                   dialog.setOnItemSelectedListener(new DialogAddContent.OnItemSelectedListener() {
                                                       @Override
                                                       public void onItemSelected(Uint item) {
                                                           // The dialog's result replaces the whole entry, then
                                                           // every row is redrawn so the new name and prices
                                                           // show.
                                                           items.set(position, item);
                                                           notifyDataSetChanged();

                                                       }
                                                   });
                                                   dialog.show(mcontext.getFragmentManager(), "sdfsdf");
                                               }
                                           }
        );


        // When is_offer is 1 the two fields swap. For example, price 10 and offer price 8 show 8
        // in price and 10 in the offer view. Any other value hides the offer badge and the offer
        // price.
        if (item.getIs_offer() == 1) {
            holder.image_offer.setVisibility(View.VISIBLE);
            holder.price_offer.setVisibility(View.VISIBLE);

            holder.price.setText(item.getOffer_price() + "");
            holder.price_offer.setText(item.getPrice() + "");

        } else {
            holder.image_offer.setVisibility(View.GONE);
            holder.price_offer.setVisibility(View.GONE);

            holder.price.setText(item.getPrice() + "");
            // The offer price is still written here even though its view is hidden.
            holder.price_offer.setText(item.getOffer_price() + "");

        }


        holder.namec.setText(item.getName());


        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes by the position captured when this row was bound, then redraws every row
                // so the rows below rebind with their new positions.
                items.remove(position);
                notifyDataSetChanged();

            }
        });

    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the five views of item_add_unite, looked up once for each inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView namec, price, price_offer;
        ImageView image_offer, delete;

        public MyViewHolder(View itemView) {
            super(itemView);

            image_offer = itemView.findViewById(R.id.image_offer);
            delete = itemView.findViewById(R.id.delete);
            namec = itemView.findViewById(R.id.namec);
            price_offer = itemView.findViewById(R.id.price_offer);
            price = itemView.findViewById(R.id.price);

        }
    }


}
