/*
 * Binds a PerOrder fragment's list and loading indicator to views found under a given root view,
 * and clears both references on unbind. The constructor must run before unbind. unbind works only
 * once: a second call finds target already null and throws IllegalStateException.
 */
package com.torravia.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torravia.R;
import com.wang.avi.AVLoadingIndicatorView;

public class PerOrder_ViewBinding implements Unbinder {
  private PerOrder target;

  public PerOrder_ViewBinding(PerOrder target, View source) {
    this.target = target;

    target.notfi_list = Utils.findRequiredViewAsType(source, R.id.notfi_list, "field 'notfi_list'", RecyclerView.class);
    target.avi = Utils.findRequiredViewAsType(source, R.id.avi, "field 'avi'", AVLoadingIndicatorView.class);
  }

  @Override
  public void unbind() {
    PerOrder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notfi_list = null;
    target.avi = null;
  }
}
