/*
 * Looks up the views of an OrderTrackingDetailsActivity layout and assigns them to the activity's
 * fields, then undoes all of it in unbind. The constructor searches a root view for each id and
 * attaches debounced click listeners to the call and ratlin views. It keeps those two views so
 * unbind can detach the listeners later. unbind may run only once per instance; it clears every
 * field the constructor set and both listeners.
 */
package com.torravia.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torravia.Custom.CustomMapView;
import com.torravia.Custom.WrapContentListView;
import com.torravia.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class OrderTrackingDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only between construction and unbind; a null value marks the bindings as
   * already cleared.
   */
  private OrderTrackingDetailsActivity target;

  /**
   * Kept apart from target.call so unbind can still reach the view and remove its listener after
   * the activity field has been nulled.
   */
  private View callView;

  private View ratlinView;

  /**
   * Uses the window's decor view as the search root, so each id below is looked up across the
   * whole activity window.
   */
  public OrderTrackingDetailsActivity_ViewBinding(OrderTrackingDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderTrackingDetailsActivity_ViewBinding(final OrderTrackingDetailsActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class; the quoted
    // text names the field in that error message.
    target.imglogo = Utils.findRequiredViewAsType(source, R.id.img_maket, "field 'imglogo'", ImageView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", ImageView.class);
    target.is_open = Utils.findRequiredViewAsType(source, R.id.is_open, "field 'is_open'", ImageView.class);
    target.name_maket = Utils.findRequiredViewAsType(source, R.id.name_maket, "field 'name_maket'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    target.dist = Utils.findRequiredViewAsType(source, R.id.dist, "field 'dist'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.without_delivery = Utils.findRequiredViewAsType(source, R.id.without_delivery, "field 'without_delivery'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.namec = Utils.findRequiredViewAsType(source, R.id.namec, "field 'namec'", TextView.class);
    // The companu field is bound to the view with id msg, not to an id of its own name.
    target.companu = Utils.findRequiredViewAsType(source, R.id.msg, "field 'companu'", TextView.class);
    target.tv_timeout = Utils.findRequiredViewAsType(source, R.id.tv_timeout, "field 'tv_timeout'", TextView.class);
    target.distans = Utils.findRequiredViewAsType(source, R.id.distans, "field 'distans'", TextView.class);
    View view;
    // The call view is both a field and a click source, so it is found once, cast for the field,
    // and given a listener. DebouncingOnClickListener ignores a click that arrives before the
    // previous one has been handled, so a fast double tap calls onViewClicked once.
    view = Utils.findRequiredView(source, R.id.call, "field 'call' and method 'onViewClicked'");
    target.call = Utils.castView(view, R.id.call, "field 'call'", ImageView.class);
    callView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.listView_cart_order = Utils.findRequiredViewAsType(source, R.id.order_details, "field 'listView_cart_order'", WrapContentListView.class);
    target.imageprff = Utils.findRequiredViewAsType(source, R.id.imageprff, "field 'imageprff'", CircleImageView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", CustomMapView.class);
    target.lay_delv = Utils.findRequiredViewAsType(source, R.id.lay_delv, "field 'lay_delv'", LinearLayout.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", LinearLayout.class);
    // ratlin has no field; it is looked up only to route its clicks to setRatingBar.
    view = Utils.findRequiredView(source, R.id.ratlin, "method 'setRatingBar'");
    ratlinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRatingBar();
      }
    });
  }

  @Override
  public void unbind() {
    OrderTrackingDetailsActivity target = this.target;
    // A second call throws, because the first call nulls target before doing anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is reset here, so the activity holds no view
    // references after unbinding.
    target.imglogo = null;
    target.status = null;
    target.is_open = null;
    target.name_maket = null;
    target.ratingBar = null;
    target.dist = null;
    target.date = null;
    target.without_delivery = null;
    target.time = null;
    target.namec = null;
    target.companu = null;
    target.tv_timeout = null;
    target.distans = null;
    target.call = null;
    target.listView_cart_order = null;
    target.imageprff = null;
    target.mMapView = null;
    target.lay_delv = null;
    target.progress = null;

    // The listeners are anonymous classes that capture target, so removing them breaks the link
    // from these views back to the activity.
    callView.setOnClickListener(null);
    callView = null;
    ratlinView.setOnClickListener(null);
    ratlinView = null;
  }
}
