/*
 * Binds the views of MarketsMapFragment by id and wires go_market to a debouncing click listener.
 * unbind sets the fields to null and detaches that listener; a second call throws.
 */
package com.torravia.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torravia.R;
import com.google.android.gms.maps.MapView;

public class MarketsMapFragment_ViewBinding implements Unbinder {
  private MarketsMapFragment target;

  /**
   * Holds the go_market view so that unbind can detach its listener.
   */
  private View view7f080102;

  public MarketsMapFragment_ViewBinding(final MarketsMapFragment target, View source) {
    this.target = target;

    View view;
    target.edit_query = Utils.findRequiredViewAsType(source, R.id.edt_search_text, "field 'edit_query'", EditText.class);
    target.ivClearText = Utils.findRequiredViewAsType(source, R.id.iv_clear_text, "field 'ivClearText'", ImageView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.go_market, "method 'go_market'");
    view7f080102 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.go_market();
      }
    });
  }

  @Override
  public void unbind() {
    MarketsMapFragment target = this.target;
    // Clearing target first makes a second unbind fail fast instead of touching views that are
    // already detached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_query = null;
    target.ivClearText = null;
    target.mMapView = null;

    view7f080102.setOnClickListener(null);
    view7f080102 = null;
  }
}
