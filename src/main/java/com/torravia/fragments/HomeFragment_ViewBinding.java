/*
 * Connects HomeFragment's annotated fields to views in the inflated layout, including the market
 * card and the collapsing toolbar, and routes clicks on the more-market and chat icons to its
 * handlers. Each lookup throws, naming the field, if its id is missing or has the wrong type. The
 * two clickable views are kept so unbind can detach their listeners. Unbind also nulls every bound
 * field.
 */
package com.torravia.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torravia.R;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a repeated unbind can be detected.
   */
  private HomeFragment target;

  /**
   * The more-market view, kept so unbind can remove its click listener.
   */
  private View view2131231091;

  /**
   * The chat view, kept for the same reason.
   */
  private View view2131230853;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.logo = Utils.findRequiredViewAsType(source, R.id.img_maket, "field 'logo'", ImageView.class);
    target.name_maket = Utils.findRequiredViewAsType(source, R.id.name_maket, "field 'name_maket'", TextView.class);
    target.dist = Utils.findRequiredViewAsType(source, R.id.dist, "field 'dist'", TextView.class);
    target.is_open = Utils.findRequiredViewAsType(source, R.id.is_open, "field 'is_open'", TextView.class);
    view = Utils.findRequiredView(source, R.id.more_market, "field 'more_market' and method 'onViewClicked_more_market'");
    target.more_market = Utils.castView(view, R.id.more_market, "field 'more_market'", ImageView.class);
    view2131231091 = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // double tap starts one transaction.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked_more_market();
      }
    });
    view = Utils.findRequiredView(source, R.id.chat, "field 'chat' and method 'onViewClicked_chat'");
    target.chat = Utils.castView(view, R.id.chat, "field 'chat'", ImageView.class);
    view2131230853 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked_chat();
      }
    });
    target.market = Utils.findRequiredViewAsType(source, R.id.market, "field 'market'", RelativeLayout.class);
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logo = null;
    target.name_maket = null;
    target.dist = null;
    target.is_open = null;
    target.more_market = null;
    target.chat = null;
    target.market = null;
    target.toolbarLayout = null;

    // Detaching the listeners stops the views from calling handlers on a fragment whose bound
    // fields are now null.
    view2131231091.setOnClickListener(null);
    view2131231091 = null;
    view2131230853.setOnClickListener(null);
    view2131230853 = null;
  }
}
