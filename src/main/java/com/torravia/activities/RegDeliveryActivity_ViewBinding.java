/*
 * Connects the delivery sign-up activity's fields to the views in its layout and routes three
 * clicks to its methods. The constructor looks up each view by id in a root view, fills the
 * activity's fields, and attaches debounced click listeners to the profile image, the i_mak view
 * and the RegUser view. unbind nulls the fields and removes the listeners, and may run only once.
 */
package com.torravia.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torravia.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class RegDeliveryActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null here makes a second unbind throw.
   */
  private RegDeliveryActivity target;

  /**
   * The three view fields hold the clickable views so unbind can detach their listeners.
   */
  private View view7f080126;

  private View view7f080110;

  private View view7f080009;

  /**
   * Roots the lookups at the window's decor view, so setContentView must have run first.
   */
  public RegDeliveryActivity_ViewBinding(RegDeliveryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegDeliveryActivity_ViewBinding(final RegDeliveryActivity target, View source) {
    this.target = target;

    View view;
    // The profile image serves as both a field and a click target; findRequiredView throws when
    // the id is missing from source.
    view = Utils.findRequiredView(source, R.id.img_prfile, "field 'img_prfile' and method 'onViewClickedimg_prfile'");
    target.img_prfile = Utils.castView(view, R.id.img_prfile, "field 'img_prfile'", CircleImageView.class);
    view7f080126 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedimg_prfile();
      }
    });
    // Each lookup throws if the id is absent or its view isn't of the given class, naming the
    // field in the error.
    target.ContrySp = Utils.findRequiredViewAsType(source, R.id.contry, "field 'ContrySp'", Spinner.class);
    target.CitySp = Utils.findRequiredViewAsType(source, R.id.cityy, "field 'CitySp'", Spinner.class);
    target.fullname = Utils.findRequiredViewAsType(source, R.id.fullname, "field 'fullname'", EditText.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", EditText.class);
    target.adress = Utils.findRequiredViewAsType(source, R.id.adress, "field 'adress'", EditText.class);
    target.PassUser = Utils.findRequiredViewAsType(source, R.id.PassUser, "field 'PassUser'", EditText.class);
    target.confirm_pass = Utils.findRequiredViewAsType(source, R.id.confirm_pass, "field 'confirm_pass'", EditText.class);
    target.idNum = Utils.findRequiredViewAsType(source, R.id.idNum, "field 'idNum'", EditText.class);
    // i_mak and RegUser get click handlers only, with no field on the activity.
    view = Utils.findRequiredView(source, R.id.i_mak, "method 'onViewClickeIsReg'");
    view7f080110 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickeIsReg();
      }
    });
    view = Utils.findRequiredView(source, R.id.RegUser, "method 'onViewClickedpost_Reg'");
    view7f080009 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedpost_Reg();
      }
    });
  }

  @Override
  public void unbind() {
    RegDeliveryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding drops its reference to the activity before the view fields are
    // nulled.
    this.target = null;

    target.img_prfile = null;
    target.ContrySp = null;
    target.CitySp = null;
    target.fullname = null;
    target.mobile = null;
    target.adress = null;
    target.PassUser = null;
    target.confirm_pass = null;
    target.idNum = null;

    // Detaching each listener removes the anonymous listener's hold on the activity before the
    // field itself is cleared.
    view7f080126.setOnClickListener(null);
    view7f080126 = null;
    view7f080110.setOnClickListener(null);
    view7f080110 = null;
    view7f080009.setOnClickListener(null);
    view7f080009 = null;
  }
}
