/*
 * Connects a ProductsFragment to the views of its inflated layout and later releases them. The
 * constructor looks up each view by id in the given root and stores it in the matching fragment
 * field, and Utils.findRequiredViewAsType fails when a view is absent or of the wrong type.
 * unbind() sets those fields back to null.
 */
package com.torravia.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torravia.R;
import com.wang.avi.AVLoadingIndicatorView;

public class ProductsFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind(), and null afterwards, which marks the bindings as cleared.
     */
    private ProductsFragment target;

    public ProductsFragment_ViewBinding(ProductsFragment target, View source) {
        this.target = target;

        target.view_search = Utils.findRequiredViewAsType(source, R.id.view_search, "field 'view_search'", ImageView.class);
        target.ivClearText = Utils.findRequiredViewAsType(source, R.id.iv_clear_text, "field 'ivClearText'", ImageView.class);
        target.edtSearchText = Utils.findRequiredViewAsType(source, R.id.edt_search_text, "field 'edtSearchText'", EditText.class);
        target.lay_search = Utils.findRequiredViewAsType(source, R.id.lay_serch, "field 'lay_search'", LinearLayout.class);
        target.sort = Utils.findRequiredViewAsType(source, R.id.sort, "field 'sort'", Spinner.class);


        target.cats_list_view = Utils.findRequiredViewAsType(source, R.id.cats_list_view, "field 'cats_list_view'", RecyclerView.class);
        target.avi_Progress = Utils.findRequiredViewAsType(source, R.id.avi, "field 'avi_Progress'", AVLoadingIndicatorView.class);
    }

    @Override
    public void unbind() {
        ProductsFragment target = this.target;
        // A second unbind() finds target already null and throws, because the field is cleared
        // before the views are released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.view_search = null;
        target.ivClearText = null;
        target.edtSearchText = null;
        target.lay_search = null;
        target.sort = null;


        target.cats_list_view = null;
        target.avi_Progress = null;
    }
}
