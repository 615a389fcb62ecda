/*
 * Looks up each view the delivery order-tracking screen needs from a root view, stores it in the
 * matching field of the activity, and routes clicks on four buttons to activity methods. The
 * constructor does all of the binding at once, and unbind undoes it by clearing every field and
 * detaching the four click listeners it attached. Each lookup is a required one, so a layout that
 * lacks one of these ids makes binding fail instead of leaving a field null.
 */
package com.torravia.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torravia.Custom.CustomMapView;
import com.torravia.Custom.WrapContentListView;
import com.torravia.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class OrderTrackingDetailsDeliveryActivity_ViewBinding implements Unbinder {
  private OrderTrackingDetailsDeliveryActivity target;

  /**
   * Keeps the call view so that unbind can detach the listener set on it; the next three fields do
   * the same for the ok, delivered and cancel buttons.
   */
  private View view7f080070;

  private View view7f0801da;

  private View view7f0800ba;

  private View view7f080073;

  public OrderTrackingDetailsDeliveryActivity_ViewBinding(
      OrderTrackingDetailsDeliveryActivity target) {
    // With no root given, the search starts at the activity window's decor view, which holds the
    // whole content hierarchy the activity has set.
    this(target, target.getWindow().getDecorView());
  }

  public OrderTrackingDetailsDeliveryActivity_ViewBinding(
      final OrderTrackingDetailsDeliveryActivity target, View source) {
    this.target = target;

    View view;
    target.image_market = Utils.findRequiredViewAsType(source, R.id.image_user, "field 'image_market'", CircleImageView.class);
    target.image_user = Utils.findRequiredViewAsType(source, R.id.image_user2, "field 'image_user'", CircleImageView.class);
    target.nameUser = Utils.findRequiredViewAsType(source, R.id.namec, "field 'nameUser'", TextView.class);
    target.adress_user = Utils.findRequiredViewAsType(source, R.id.adress_user, "field 'adress_user'", TextView.class);
    // The view is fetched once and used for both the field cast and the listener, so the field and
    // the click source are the same instance.
    view = Utils.findRequiredView(source, R.id.call, "field 'call' and method 'onViewClicked'");
    target.call = Utils.castView(view, R.id.call, "field 'call'", ImageView.class);
    view7f080070 = view;
    // The debouncing listener ignores a further click while an earlier one is still pending, so a
    // quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.number_order = Utils.findRequiredViewAsType(source, R.id.number_order, "field 'number_order'", TextView.class);
    target.name_maket = Utils.findRequiredViewAsType(source, R.id.name_maket, "field 'name_maket'", TextView.class);
    target.adress_market = Utils.findRequiredViewAsType(source, R.id.adress_market, "field 'adress_market'", TextView.class);
    target.listView_cart_order = Utils.findRequiredViewAsType(source, R.id.order_details, "field 'listView_cart_order'", WrapContentListView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", CustomMapView.class);
    target.distans = Utils.findRequiredViewAsType(source, R.id.distans, "field 'distans'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onViewok'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", Button.class);
    view7f0801da = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewok();
      }
    });
    // The field is named delverdToUser, but its view id is delverd and its clicks go to
    // onViewdelverd.
    view = Utils.findRequiredView(source, R.id.delverd, "field 'delverdToUser' and method 'onViewdelverd'");
    target.delverdToUser = Utils.castView(view, R.id.delverd, "field 'delverdToUser'", Button.class);
    view7f0800ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewdelverd();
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
    target.notes = Utils.findRequiredViewAsType(source, R.id.notes, "field 'notes'", TextView.class);
    target.dateOrder = Utils.findRequiredViewAsType(source, R.id.dateOrder, "field 'dateOrder'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderTrackingDetailsDeliveryActivity target = this.target;
    // The first unbind clears target before doing anything else, so a second call finds it null
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image_market = null;
    target.image_user = null;
    target.nameUser = null;
    target.adress_user = null;
    target.call = null;
    target.date = null;
    target.number_order = null;
    target.name_maket = null;
    target.adress_market = null;
    target.listView_cart_order = null;
    target.mMapView = null;
    target.distans = null;
    target.ok = null;
    target.delverdToUser = null;
    target.cancel = null;
    target.notes = null;
    target.dateOrder = null;

    // Removing the listeners ends the anonymous classes' reference to the activity, so the views
    // no longer reach it after unbind.
    view7f080070.setOnClickListener(null);
    view7f080070 = null;
    view7f0801da.setOnClickListener(null);
    view7f0801da = null;
    view7f0800ba.setOnClickListener(null);
    view7f0800ba = null;
    view7f080073.setOnClickListener(null);
    view7f080073 = null;
  }
}
