/*
 * Binds the notfi_list RecyclerView of Nofication_View by id, and unbind sets it back to null,
 * throwing if the bindings are already cleared.
 */
package com.torravia.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torravia.R;

public class Nofication_View_ViewBinding implements Unbinder {
  private Nofication_View target;

  public Nofication_View_ViewBinding(Nofication_View target, View source) {
    this.target = target;

    target.notfi_list = Utils.findRequiredViewAsType(source, R.id.notfi_list, "field 'notfi_list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    Nofication_View target = this.target;
    // A null target means unbind already ran, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notfi_list = null;
  }
}
