/*
 * Binds a PointsPrizesFragment's notfi_list field to the RecyclerView whose id is
 * order_traking_list, not one named after the field, and clears it on unbind. A second unbind
 * throws IllegalStateException because target is then null.
 */
package com.torravia.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torravia.R;

public class PointsPrizesFragment_ViewBinding implements Unbinder {
  private PointsPrizesFragment target;

  public PointsPrizesFragment_ViewBinding(PointsPrizesFragment target, View source) {
    this.target = target;

    target.notfi_list = Utils.findRequiredViewAsType(source, R.id.order_traking_list, "field 'notfi_list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PointsPrizesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notfi_list = null;
  }
}
