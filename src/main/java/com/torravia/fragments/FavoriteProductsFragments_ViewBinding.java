/*
 * Connects FavoriteProductsFragments' annotated fields to views in the inflated layout and routes
 * clicks on the more-market and chat icons to its handler methods. The constructor looks up each
 * required id in the given root view and throws, naming the field, if the id is missing or has the
 * wrong type. The two clickable views are kept so unbind can detach their listeners. Unbind also
 * nulls every bound field.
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

public class FavoriteProductsFragments_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private FavoriteProductsFragments target;

  /**
   * The more-market view, kept so unbind can remove its click listener.
   */
  private View view2131231091;

  /**
   * The chat view, kept for the same reason.
   */
  private View view2131230853;

  public FavoriteProductsFragments_ViewBinding(final FavoriteProductsFragments target,
      View source) {
    this.target = target;

    View view;
    target.logo = Utils.findRequiredViewAsType(source, R.id.img_maket, "field 'logo'", ImageView.class);
    target.name_maket = Utils.findRequiredViewAsType(source, R.id.name_maket, "field 'name_maket'", TextView.class);
    target.dist = Utils.findRequiredViewAsType(source, R.id.dist, "field 'dist'", TextView.class);
    target.is_open = Utils.findRequiredViewAsType(source, R.id.is_open, "field 'is_open'", TextView.class);
    view = Utils.findRequiredView(source, R.id.more_market, "field 'more_market' and method 'onViewClicked_more_market'");
    target.more_market = Utils.castView(view, R.id.more_market, "field 'more_market'", ImageView.class);
    view2131231091 = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread re-enables
    // it, so a quick double tap opens MarketsFragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked_more_market();
      }
    });
    target.offer_list_view = Utils.findRequiredViewAsType(source, R.id.order_traking_list, "field 'offer_list_view'", RecyclerView.class);
    target.empty_box = Utils.findRequiredViewAsType(source, R.id.empty_box, "field 'empty_box'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.chat, "field 'chat' and method 'onViewClicked_chat'");
    target.chat = Utils.castView(view, R.id.chat, "field 'chat'", ImageView.class);
    view2131230853 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked_chat();
      }
    });
  }

  @Override
  public void unbind() {
    FavoriteProductsFragments target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logo = null;
    target.name_maket = null;
    target.dist = null;
    target.is_open = null;
    target.more_market = null;
    target.offer_list_view = null;
    target.empty_box = null;
    target.chat = null;

    // Removing the listeners stops detached views from calling back into a fragment whose fields
    // are now null.
    view2131231091.setOnClickListener(null);
    view2131231091 = null;
    view2131230853.setOnClickListener(null);
    view2131230853 = null;
  }
}
