/*
 * Feeds a drawer ListView from a list of DrawerItem and keeps a single selected index in
 * mSelected. setViewSelected changes that index and asks the list to redraw. getView then restyles
 * each row it binds, so the selection look follows the index and not any state stored in a view.
 */
package com.torravia.CustomAdapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torravia.R;
import com.torravia.models.DrawerItem;

import java.util.ArrayList;

/**
 * The drawer's rows (icon and name). The selected row is shown bold on a lighter background.
 */
public class MenuAdapter extends BaseAdapter {

    private ArrayList<DrawerItem> mItems;
    private Context mContext;
    /**
     * -1 means no row is selected, because it matches no position.
     */
    private int mSelected = -1;

    public MenuAdapter(ArrayList<DrawerItem> items, Context context) {
        mItems = items;
        mContext = context;
    }

    public void setViewSelected(int position, boolean selected) {
        // Selecting a row replaces the old selection, while deselecting clears it only for the row
        // that is selected, so setViewSelected(3, false) while 5 is selected keeps 5.
        mSelected = selected ? position : (mSelected == position ? -1 : mSelected);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_menu, parent, false);
        }
        DrawerItem item = mItems.get(position);
        ImageView icon = convertView.findViewById(R.id.menu_icon);
        TextView name = convertView.findViewById(R.id.menu_name);
        icon.setImageResource(item.getIconResId());
        name.setText(item.getItemName());
        // Typeface and background are set in both cases, because a recycled view keeps the
        // previous row's style.
        boolean selected = position == mSelected;
        name.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        convertView.setBackgroundColor(selected ? ContextCompat.getColor(mContext, R.color.colorPrimary) : Color.TRANSPARENT);
        return convertView;
    }
}
