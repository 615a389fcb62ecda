/*
 * Binds a ProductsByCategoryFragment's header, list, empty-state image and loading indicator to
 * views under a given root, and sends clicks on the more_market view to onViewClicked_more_market.
 * Each lookup names its field and throws when the required view is missing or has the wrong type.
 * unbind nulls every bound field, removes the click listener and may run only once, because it
 * then finds target already null. The fragment's own code assumes these fields are set before ini
 * runs, which ButterKnife.bind in onCreateView ensures.
 */
package com.torravia.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torravia.R;
import com.wang.avi.AVLoadingIndicatorView;

public class ProductsByCategoryFragment_ViewBinding implements Unbinder {
  private ProductsByCategoryFragment target;

  /**
   * Kept only so unbind can remove the click listener it installs. It is null after unbind.
   */
  private View moreMarketView;

  public ProductsByCategoryFragment_ViewBinding(final ProductsByCategoryFragment target,
      View source) {
    this.target = target;

    View view;
    target.logo = Utils.findRequiredViewAsType(source, R.id.img_maket, "field 'logo'", ImageView.class);
    target.name_maket = Utils.findRequiredViewAsType(source, R.id.name_maket, "field 'name_maket'", TextView.class);
    target.dist = Utils.findRequiredViewAsType(source, R.id.dist, "field 'dist'", TextView.class);
    target.is_open = Utils.findRequiredViewAsType(source, R.id.is_open, "field 'is_open'", TextView.class);
    // One lookup serves both the field and the click handler, so the description names both for
    // the error message raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.more_market, "field 'more_market' and method 'onViewClicked_more_market'");
    target.more_market = Utils.castView(view, R.id.more_market, "field 'more_market'", ImageView.class);
    moreMarketView = view;
    // ButterKnife's debouncing listener drops a second click that arrives too soon after the
    // first, so a quick double tap runs onViewClicked_more_market only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked_more_market();
      }
    });
    target.name_cat = Utils.findRequiredViewAsType(source, R.id.name_cat, "field 'name_cat'", TextView.class);
    target.products_list_view = Utils.findRequiredViewAsType(source, R.id.products_list_view, "field 'products_list_view'", RecyclerView.class);
    target.empty_box = Utils.findRequiredViewAsType(source, R.id.empty_box, "field 'empty_box'", ImageView.class);
    target.avi_Progress = Utils.findRequiredViewAsType(source, R.id.avi, "field 'avi_Progress'", AVLoadingIndicatorView.class);
  }

  @Override
  public void unbind() {
    ProductsByCategoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logo = null;
    target.name_maket = null;
    target.dist = null;
    target.is_open = null;
    target.more_market = null;
    target.name_cat = null;
    target.products_list_view = null;
    target.empty_box = null;
    target.avi_Progress = null;

    // Removing the listener stops later clicks from reaching a fragment whose bindings are
    // cleared.
    moreMarketView.setOnClickListener(null);
    moreMarketView = null;
  }
}
