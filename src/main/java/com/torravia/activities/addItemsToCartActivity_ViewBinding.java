/*
 * Binds the activity's search field, clear icon and category spinner by view id, and routes clicks
 * on the add button to Click_add_items_cart. Required lookups fail with a message naming the field
 * when a view is missing from the layout. unbind nulls those fields and removes the click
 * listener, and a second unbind throws.
 */
package com.torravia.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torravia.R;

public class addItemsToCartActivity_ViewBinding implements Unbinder {
    private addItemsToCartActivity target;

    private View viewAdd;

    /**
     * Uses the window's decor view as the root for every view lookup.
     */
    public addItemsToCartActivity_ViewBinding(addItemsToCartActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public addItemsToCartActivity_ViewBinding(final addItemsToCartActivity target, View source) {
        this.target = target;

        View view;
        target.edit_query = Utils.findRequiredViewAsType(source, R.id.edt_search_text, "field 'edit_query'", EditText.class);
        target.ivClearText = Utils.findRequiredViewAsType(source, R.id.iv_clear_text, "field 'ivClearText'", ImageView.class);
        target.cat = Utils.findRequiredViewAsType(source, R.id.cat, "field 'cat'", Spinner.class);
        view = Utils.findRequiredView(source, R.id.add, "method 'Click_add_items_cart'");
        viewAdd = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not call
        // setResult and finish twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Click_add_items_cart();
            }
        });
    }

    @Override
    public void unbind() {
        addItemsToCartActivity target = this.target;
        // The cleared target marks the binding as already released, so any later unbind call fails
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edit_query = null;
        target.ivClearText = null;
        target.cat = null;

        viewAdd.setOnClickListener(null);
        viewAdd = null;
    }
}
