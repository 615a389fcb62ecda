/*
 * Connects fields of AddItemProductFragment to views in its layout and sends clicks on femail_lay
 * and meal_lay to the fragment's tab handlers. Both layouts are also kept in private fields so
 * unbind can detach their listeners. The icons, labels and ViewPager are only assigned. Each
 * lookup throws if its id is missing, so the layout must contain all seven views.
 */
package com.torravia.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torravia.R;

public class AddItemProductFragment_ViewBinding implements Unbinder {
  private AddItemProductFragment target;

  /**
   * Kept only so unbind can remove femail_lay's listener. The next field does the same for
   * meal_lay.
   */
  private View view2131230961;

  private View view2131231075;

  public AddItemProductFragment_ViewBinding(final AddItemProductFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.femail_lay, "field 'femail_lay' and method 'onViewClickedfemail_lay'");
    target.femail_lay = Utils.castView(view, R.id.femail_lay, "field 'femail_lay'", RelativeLayout.class);
    view2131230961 = view;
    // The debounced listener calls onViewClickedfemail_lay, which switches the pager to page 1.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedfemail_lay();
      }
    });
    target.femail = Utils.findRequiredViewAsType(source, R.id.femail, "field 'femail'", ImageView.class);
    target.text_femail = Utils.findRequiredViewAsType(source, R.id.text_femail, "field 'text_femail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.meal_lay, "field 'meal_lay' and method 'onViewClickedmeal_lay'");
    target.meal_lay = Utils.castView(view, R.id.meal_lay, "field 'meal_lay'", RelativeLayout.class);
    view2131231075 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedmeal_lay();
      }
    });
    target.meal = Utils.findRequiredViewAsType(source, R.id.meal, "field 'meal'", ImageView.class);
    target.text_meal = Utils.findRequiredViewAsType(source, R.id.text_meal, "field 'text_meal'", TextView.class);
    // The field viewPager is bound to the id viewpagerdd. Because the names differ, renaming
    // either one means updating this line.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpagerdd, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    AddItemProductFragment target = this.target;
    // A second call throws because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.femail_lay = null;
    target.femail = null;
    target.text_femail = null;
    target.meal_lay = null;
    target.meal = null;
    target.text_meal = null;
    target.viewPager = null;

    // Removing the listeners stops taps on the layouts from reaching a fragment whose bound fields
    // are now null.
    view2131230961.setOnClickListener(null);
    view2131230961 = null;
    view2131231075.setOnClickListener(null);
    view2131231075 = null;
  }
}
