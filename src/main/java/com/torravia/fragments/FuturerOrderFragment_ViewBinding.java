/*
 * Connects FuturerOrderFragment's notfi_list and avi fields to their layout views and throws if
 * either id is missing. unbind nulls both fields.
 */
package com.torravia.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torravia.R;
import com.wang.avi.AVLoadingIndicatorView;

public class FuturerOrderFragment_ViewBinding implements Unbinder {
  private FuturerOrderFragment target;

  public FuturerOrderFragment_ViewBinding(FuturerOrderFragment target, View source) {
    this.target = target;

    target.notfi_list = Utils.findRequiredViewAsType(source, R.id.notfi_list, "field 'notfi_list'", RecyclerView.class);
    target.avi = Utils.findRequiredViewAsType(source, R.id.avi, "field 'avi'", AVLoadingIndicatorView.class);
  }

  @Override
  public void unbind() {
    FuturerOrderFragment target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notfi_list = null;
    target.avi = null;
  }
}
