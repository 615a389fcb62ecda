/*
 * Connects fields of AddCaertFragment to views in its layout and sends clicks on four of them to
 * its handler methods. The constructor looks up each required view in source and casts it to the
 * field's type. For each clickable view it also keeps the view in a private field, so unbind can
 * later detach its listener. unbind clears the fragment's fields and the listeners, and a second
 * call throws because the first one clears target.
 */
package com.torravia.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torravia.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AddCaertFragment_ViewBinding implements Unbinder {
  private AddCaertFragment target;

  /**
   * Holds the add_items_cart view only so unbind can remove its listener. The other three View
   * fields do the same for add, offer_date and img_prfile.
   */
  private View view2131230795;

  private View view2131230794;

  private View view2131231191;

  private View view2131231014;

  public AddCaertFragment_ViewBinding(final AddCaertFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id. The description text names the
    // field and handler that need the view.
    view = Utils.findRequiredView(source, R.id.add_items_cart, "field 'add_items_cart' and method 'Click_add_items_cart'");
    target.add_items_cart = Utils.castView(view, R.id.add_items_cart, "field 'add_items_cart'", CircleImageView.class);
    view2131230795 = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap calls Click_add_items_cart once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click_add_items_cart();
      }
    });
    view = Utils.findRequiredView(source, R.id.add, "field 'add' and method 'onViewClickedadd'");
    target.add = Utils.castView(view, R.id.add, "field 'add'", Button.class);
    view2131230794 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedadd();
      }
    });
    // Views without a handler use findRequiredViewAsType, which finds and casts in one call and
    // keeps no extra reference here.
    target.sumation = Utils.findRequiredViewAsType(source, R.id.sumation, "field 'sumation'", TextView.class);
    target.typeCart = Utils.findRequiredViewAsType(source, R.id.typeCart, "field 'typeCart'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.offer_date, "field 'offer_date' and method 'Click_offer_date'");
    target.offer_date = Utils.castView(view, R.id.offer_date, "field 'offer_date'", TextView.class);
    view2131231191 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click_offer_date();
      }
    });
    target.name_product = Utils.findRequiredViewAsType(source, R.id.name_product, "field 'name_product'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_prfile, "field 'img_prfile' and method 'onViewClickedimg_prfile'");
    target.img_prfile = Utils.castView(view, R.id.img_prfile, "field 'img_prfile'", CircleImageView.class);
    view2131231014 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedimg_prfile();
      }
    });
    target.new_price = Utils.findRequiredViewAsType(source, R.id.new_price, "field 'new_price'", EditText.class);
  }

  @Override
  public void unbind() {
    AddCaertFragment target = this.target;
    // target is cleared before anything else, so a second unbind fails here and does not run the
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind these fragment fields read as null, so fragment code must not touch them until
    // the next bind.
    target.add_items_cart = null;
    target.add = null;
    target.sumation = null;
    target.typeCart = null;
    target.offer_date = null;
    target.name_product = null;
    target.img_prfile = null;
    target.new_price = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // the old target.
    view2131230795.setOnClickListener(null);
    view2131230795 = null;
    view2131230794.setOnClickListener(null);
    view2131230794 = null;
    view2131231191.setOnClickListener(null);
    view2131231191 = null;
    view2131231014.setOnClickListener(null);
    view2131231014 = null;
  }
}
