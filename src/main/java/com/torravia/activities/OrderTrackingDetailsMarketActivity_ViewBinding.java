/*
 * Connects the order-tracking activity's fields to the views in its layout and routes button
 * clicks to its methods, then undoes all of this on request. The constructor finds each view by id
 * in a root view and stores it in the activity. It gives five views a debounced click listener
 * that calls okOrder, delverd_by_hand, convert_to_delvery, cancelOrder or onViewClicked. The
 * binding is created once after the layout exists and unbound once; unbind nulls the activity's
 * view fields and detaches those five listeners.
 */
package com.torravia.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torravia.Custom.CustomMapView;
import com.torravia.Custom.WrapContentListView;
import com.torravia.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class OrderTrackingDetailsMarketActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses that null as its "already unbound" marker.
   */
  private OrderTrackingDetailsMarketActivity target;

  /**
   * Each of the five view fields holds a view that has a click listener, so unbind can remove the
   * listener later; view7f080070 holds the call view, which has no field on the activity.
   */
  private View view7f0801da;

  private View view7f0800bb;

  private View view7f0800a3;

  private View view7f080073;

  private View view7f080070;

  /**
   * Uses the window's decor view as the root, so the activity must already have called
   * setContentView or the lookups below find nothing.
   */
  public OrderTrackingDetailsMarketActivity_ViewBinding(OrderTrackingDetailsMarketActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderTrackingDetailsMarketActivity_ViewBinding(final OrderTrackingDetailsMarketActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view isn't of the given
    // class; the quoted text names the field in that error.
    target.image_user = Utils.findRequiredViewAsType(source, R.id.image_user, "field 'image_user'", CircleImageView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.number_order = Utils.findRequiredViewAsType(source, R.id.number_order, "field 'number_order'", TextView.class);
    target.name_maket = Utils.findRequiredViewAsType(source, R.id.name_maket, "field 'name_maket'", TextView.class);
    target.without_delivery = Utils.findRequiredViewAsType(source, R.id.without_delivery, "field 'without_delivery'", TextView.class);
    // The layout id order_details fills the field listView_cart_order, so the id and field names
    // differ here.
    target.listView_cart_order = Utils.findRequiredViewAsType(source, R.id.order_details, "field 'listView_cart_order'", WrapContentListView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", CustomMapView.class);
    target.distans = Utils.findRequiredViewAsType(source, R.id.distans, "field 'distans'", TextView.class);
    // The same view is looked up once and used both as the ok field and as the click source; the
    // description names both so a failure message covers each use.
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'okOrder'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", Button.class);
    view7f0801da = view;
    // A debounced listener drops quick repeat taps, so okOrder isn't fired twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.okOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.delverd_by_hand, "field 'delverd_by_hand' and method 'delverd_by_hand'");
    target.delverd_by_hand = Utils.castView(view, R.id.delverd_by_hand, "field 'delverd_by_hand'", Button.class);
    view7f0800bb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delverd_by_hand();
      }
    });
    view = Utils.findRequiredView(source, R.id.convert_to_delvery, "field 'convert_to_delvery' and method 'convert_to_delvery'");
    target.convert_to_delvery = Utils.castView(view, R.id.convert_to_delvery, "field 'convert_to_delvery'", Button.class);
    view7f0800a3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.convert_to_delvery();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'cancelOrder'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", Button.class);
    view7f080073 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelOrder();
      }
    });
    // notes and call_phone are plain lookups with no listener; tapping call_phone itself does
    // nothing here.
    target.notes = Utils.findRequiredViewAsType(source, R.id.notes, "field 'notes'", TextView.class);
    target.call_phone = Utils.findRequiredViewAsType(source, R.id.call_phone, "field 'call_phone'", TextView.class);
    // The call view gets a click handler but no field on the activity, so only view7f080070 keeps
    // it.
    view = Utils.findRequiredView(source, R.id.call, "method 'onViewClicked'");
    view7f080070 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    OrderTrackingDetailsMarketActivity target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding no longer points at the activity even if a later
    // step throws.
    this.target = null;

    target.image_user = null;
    target.date = null;
    target.number_order = null;
    target.name_maket = null;
    target.without_delivery = null;
    target.listView_cart_order = null;
    target.mMapView = null;
    target.distans = null;
    target.ok = null;
    target.delverd_by_hand = null;
    target.convert_to_delvery = null;
    target.cancel = null;
    target.notes = null;
    target.call_phone = null;

    // Removing each listener drops the anonymous class's reference to the activity, so the views
    // no longer keep it alive; the view field is then nulled too.
    view7f0801da.setOnClickListener(null);
    view7f0801da = null;
    view7f0800bb.setOnClickListener(null);
    view7f0800bb = null;
    view7f0800a3.setOnClickListener(null);
    view7f0800a3 = null;
    view7f080073.setOnClickListener(null);
    view7f080073 = null;
    view7f080070.setOnClickListener(null);
    view7f080070 = null;
  }
}
