/*
 * Shows markets in a RecyclerView with name, address, phone, rating stars, an open or closed icon,
 * and a logo. Tapping an open market saves its id, currency, fees and name to shared preferences
 * and then notifies onItemSelectedListener. Tapping a closed market only shows an error dialog.
 * The rating area opens a Review dialog for logged-in users and a login prompt for others. The
 * saved "currency" value is the one the basket adapter reads when formatting prices.
 */
package com.torravia.CustomAdapter;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torravia.App;
import com.torravia.Dialogs.Review;
import com.torravia.R;
import com.torravia.fragments.MarketsFragment;
import com.torravia.models.Market;
import com.torravia.utils.Utility;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class Markets_View_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Market> items;
    private Activity mcontext;
    /**
     * Optional. A null listener just skips the notification, and by then the preferences have
     * already been written.
     */
    public MarketsFragment.OnItemSelectedListener onItemSelectedListener;

    public Markets_View_Adapter(Activity mcontext, ArrayList<Market> items) {

        this.mcontext = mcontext;
        this.items = items;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView namec, dist, time;
        ImageView imglogo, isOpen;
        RatingBar rat;
        LinearLayout ratlin;

        public MyViewHolder(final View view) {

            super(view);

            imglogo = view.findViewById(R.id.img_maket);
            isOpen = view.findViewById(R.id.is_open);
            namec = view.findViewById(R.id.name_maket);
            rat = view.findViewById(R.id.ratingBar);
            time = view.findViewById(R.id.time);
            dist = view.findViewById(R.id.dist);
            ratlin = view.findViewById(R.id.ratlin);

        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_markets, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final MyViewHolder viewHolder = (MyViewHolder) holder;

        final Market item = items.get((position));

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the string "1" counts as open. The preferences are written before the
                // listener runs, so code reacting to the selection already sees the new market's
                // id, currency and fees.
                if (item.getIs_open().equals("1")) {
                    Utility.addToPref(mcontext, "rest_id", item.getId());
                    Utility.addToPref(mcontext, "currency", item.getCurrency());
                    Utility.addToPref(mcontext, "fee", item.getFee());
                    Utility.addToPref(mcontext, "deliver_fee", item.getDelivery_fee());
                    Utility.addToPref(mcontext, "Fee_threshold", item.getFee_threshold());
                    Utility.addToPref(mcontext, "company", item.getName());
                    if (onItemSelectedListener != null) onItemSelectedListener.onItemSelected(item);
                } else {
                    Utility.showErrorDialog(mcontext, mcontext.getString(R.string.msg_rest));
                }

            }
        });

        viewHolder.namec.setText(item.getName());
        viewHolder.dist.setText(item.getAddress());
        viewHolder.time.setText(item.getMobile());
        viewHolder.rat.setMax(5);
        // The maximum of 5 bounds the stars. The rating string is parsed as a float, so "4.5"
        // draws four and a half stars, and a non-numeric value throws NumberFormatException.
        viewHolder.rat.setRating(Float.parseFloat(item.getRating()));
        viewHolder.ratlin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Login state comes from the "isLogin" preference with a default of false, so a
                // missing value counts as logged out.
                if (!Utility.getBooleanFromPref(mcontext, "isLogin", false))
                    Utility.ViewMsgReqerLogin(mcontext);
                else {
                    Log.d("reviews", "Review click");
                    Review review = new Review();
                    // The Review dialog receives the market id as "rest_id" and the type "Markets"
                    // in its arguments.
                    Bundle bundle = new Bundle();
                    bundle.putString("rest_id", item.getId());
                    bundle.putString("type", "Markets");
                    review.setArguments(bundle);
                    review.show(mcontext.getFragmentManager(), "sfsdf");
                }

            }
        });

        // The cast relies on the RatingBar's progress drawable being a layer list whose indices 0,
        // 1 and 2 hold the background, secondary progress and progress. The tint is reapplied on
        // every bind.
        LayerDrawable stars = (LayerDrawable) viewHolder.rat.getProgressDrawable();

        // Filled stars
        setRatingStarColor(stars.getDrawable(2), ContextCompat.getColor(mcontext, R.color.star));
        // Half filled stars
        setRatingStarColor(stars.getDrawable(1), ContextCompat.getColor(mcontext, R.color.star));
        // Empty stars
        setRatingStarColor(stars.getDrawable(0), ContextCompat.getColor(mcontext, R.color.colorAccent));

        // Any value other than "1" shows the closed icon, the same rule the tap handler uses to
        // refuse selection.
        if (item.getIs_open().equals("1")) {
            viewHolder.isOpen.setImageResource(R.drawable.open);
        } else
            viewHolder.isOpen.setImageResource(R.drawable.close);

        // Logos come from the admin uploads folder, not the meals folder the other adapters use,
        // and the placeholder is shown if the load fails.
        Glide.with(App.getInstance())
                .load("https://market.example/uploads/admin/" + item.getLogo())
                .error(R.drawable.placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.imglogo);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * On API 21 and later the tint goes through DrawableCompat. Older versions fall back to a
     * SRC_IN color filter, which paints every opaque pixel of the layer in the given color.
     */
    private void setRatingStarColor(Drawable drawable, @ColorInt int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DrawableCompat.setTint(drawable, color);
        } else {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

}
