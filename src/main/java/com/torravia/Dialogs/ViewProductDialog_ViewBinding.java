/*
 * Connects a ViewProductDialog to its inflated layout. The constructor looks up each required view
 * by id, casts it and stores it in the dialog's fields, and unbind later clears them. The add
 * button also gets a debouncing click listener that calls onViewClickedhand_lay. That view is kept
 * in view4aa so unbind can remove the listener.
 */
package com.torravia.Dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torravia.R;

public class ViewProductDialog_ViewBinding implements Unbinder {
  private ViewProductDialog target;

  /**
   * Held only so unbind can detach the add button's click listener.
   */
  private View view4aa;

  @UiThread
  public ViewProductDialog_ViewBinding(final ViewProductDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the layout has no view with that id, so
    // every id listed here must exist in the inflated layout.
    view = Utils.findRequiredView(source, R.id.add, "field 'add' and method 'onViewClickedhand_lay'");
    target.add = Utils.castView(view, R.id.add, "field 'add'", Button.class);
    view4aa = view;
    // DebouncingOnClickListener ignores a burst of rapid repeat taps, so one quick double tap
    // reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedhand_lay();
      }
    });
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.sub_cat = Utils.findRequiredViewAsType(source, R.id.sub_cat, "field 'sub_cat'", TextView.class);
    target.quantity_tv = Utils.findRequiredViewAsType(source, R.id.quantity_tv, "field 'quantity_tv'", TextView.class);
    target.cat = Utils.findRequiredViewAsType(source, R.id.cat, "field 'cat'", TextView.class);
    target.img_maket = Utils.findRequiredViewAsType(source, R.id.img_maket, "field 'img_maket'", ImageView.class);
    target.plus = Utils.findRequiredViewAsType(source, R.id.plus, "field 'plus'", ImageView.class);
    target.minus = Utils.findRequiredViewAsType(source, R.id.minus, "field 'minus'", ImageView.class);
    target.img_rating = Utils.findRequiredViewAsType(source, R.id.img_rating, "field 'img_rating'", ImageView.class);
    target.img_fav = Utils.findRequiredViewAsType(source, R.id.img_fav, "field 'img_fav'", ImageView.class);
    target.ratlin = Utils.findRequiredViewAsType(source, R.id.ratlin, "field 'ratlin'", LinearLayout.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewProductDialog target = this.target;
    // A second unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.add = null;
    target.name = null;
    target.price = null;
    target.sub_cat = null;
    target.quantity_tv = null;
    target.cat = null;
    target.img_maket = null;
    target.plus = null;
    target.minus = null;
    target.img_rating = null;
    target.img_fav = null;
    target.ratlin = null;
    target.ratingBar = null;

    // Removing the listener drops the anonymous listener's reference to the dialog, so the button
    // no longer keeps it reachable.
    view4aa.setOnClickListener(null);
    view4aa = null;
  }
}
