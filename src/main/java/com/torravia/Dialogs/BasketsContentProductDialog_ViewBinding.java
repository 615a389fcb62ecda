/*
 * Connects BasketsContentProductDialog to its layout by looking up the order_details view and
 * storing it in the dialog's list field. unbind clears that field.
 */
package com.torravia.Dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torravia.Custom.WrapContentListView;
import com.torravia.R;

public class BasketsContentProductDialog_ViewBinding implements Unbinder {
  private BasketsContentProductDialog target;

  public BasketsContentProductDialog_ViewBinding(BasketsContentProductDialog target, View source) {
    this.target = target;

    target.listView_cart_order = Utils.findRequiredViewAsType(source, R.id.order_details, "field 'listView_cart_order'", WrapContentListView.class);
  }

  @Override
  public void unbind() {
    BasketsContentProductDialog target = this.target;
    // A second unbind call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView_cart_order = null;
  }
}
