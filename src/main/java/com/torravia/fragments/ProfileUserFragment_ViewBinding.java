/*
 * Connects ProfileUserFragment's fields to views under source and routes taps on five views to
 * matching fragment handlers through debounced listeners. The constructor also keeps each
 * clickable view in a private field, so unbind can later null the fragment's eighteen view fields
 * and detach every listener it added. Construction throws IllegalStateException if any id is
 * missing or holds a view of the wrong class. unbind works once per instance.
 */
package com.torravia.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torravia.Custom.CustomMapView;
import com.torravia.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Implements Unbinder so the fragment can release all of these bindings through a single unbind
 * call.
 */
public class ProfileUserFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; while it is non-null the bindings are live.
   */
  private ProfileUserFragment target;

  private View viewImgPrfile;

  private View viewMealLay;

  private View viewFemailLay;

  private View viewEditImage;

  private View viewPostReg;

  public ProfileUserFragment_ViewBinding(final ProfileUserFragment target, View source) {
    this.target = target;

    View view;
    // Fetched with findRequiredView rather than the typed lookup because the same view also gets a
    // listener and is kept in viewImgPrfile.
    view = Utils.findRequiredView(source, R.id.img_prfile, "field 'img_prfile' and method 'onViewClickedimg_prfile'");
    target.img_prfile = Utils.castView(view, R.id.img_prfile, "field 'img_prfile'", CircleImageView.class);
    viewImgPrfile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedimg_prfile();
      }
    });
    // The field male is filled from the view with id meal; the description uses the field name, so
    // a lookup error mentions 'male'.
    target.male = Utils.findRequiredViewAsType(source, R.id.meal, "field 'male'", ImageView.class);
    // meal_lay is clickable and routed to onViewClickedmeal_lay, as is femail_lay below; the image
    // and text views bound nearby get fields only.
    view = Utils.findRequiredView(source, R.id.meal_lay, "field 'meal_lay' and method 'onViewClickedmeal_lay'");
    target.meal_lay = Utils.castView(view, R.id.meal_lay, "field 'meal_lay'", RelativeLayout.class);
    viewMealLay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedmeal_lay();
      }
    });
    target.femail = Utils.findRequiredViewAsType(source, R.id.femail, "field 'femail'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.femail_lay, "field 'femail_lay' and method 'onViewClickedfemail_lay'");
    target.femail_lay = Utils.castView(view, R.id.femail_lay, "field 'femail_lay'", RelativeLayout.class);
    viewFemailLay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedfemail_lay();
      }
    });
    target.text_meal = Utils.findRequiredViewAsType(source, R.id.text_meal, "field 'text_meal'", TextView.class);
    target.text_femail = Utils.findRequiredViewAsType(source, R.id.text_femail, "field 'text_femail'", TextView.class);
    target.PassUser = Utils.findRequiredViewAsType(source, R.id.PassUser, "field 'PassUser'", EditText.class);
    target.confirm_pass = Utils.findRequiredViewAsType(source, R.id.confirm_pass, "field 'confirm_pass'", EditText.class);
    view = Utils.findRequiredView(source, R.id.edit_image, "field 'edit_image' and method 'onViewClickededit_image'");
    target.edit_image = Utils.castView(view, R.id.edit_image, "field 'edit_image'", ImageView.class);
    viewEditImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickededit_image();
      }
    });
    target.fullname = Utils.findRequiredViewAsType(source, R.id.fullname, "field 'fullname'", EditText.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", EditText.class);
    target.age = Utils.findRequiredViewAsType(source, R.id.age, "field 'age'", EditText.class);
    target.adress = Utils.findRequiredViewAsType(source, R.id.adress, "field 'adress'", EditText.class);
    target.reg_num = Utils.findRequiredViewAsType(source, R.id.reg_num, "field 'reg_num'", EditText.class);
    target.ContrySp = Utils.findRequiredViewAsType(source, R.id.contry, "field 'ContrySp'", Spinner.class);
    target.CitySp = Utils.findRequiredViewAsType(source, R.id.cityy, "field 'CitySp'", Spinner.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", CustomMapView.class);
    // post_Reg has no field on the fragment and is looked up only to attach onViewClickedpost_Reg.
    view = Utils.findRequiredView(source, R.id.post_Reg, "method 'onViewClickedpost_Reg'");
    viewPostReg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedpost_Reg();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileUserFragment target = this.target;
    // Throwing on a cleared binding keeps a second unbind from dereferencing the already-nulled
    // listener fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_prfile = null;
    target.male = null;
    target.meal_lay = null;
    target.femail = null;
    target.femail_lay = null;
    target.text_meal = null;
    target.text_femail = null;
    target.PassUser = null;
    target.confirm_pass = null;
    target.edit_image = null;
    target.fullname = null;
    target.mobile = null;
    target.age = null;
    target.adress = null;
    target.reg_num = null;
    target.ContrySp = null;
    target.CitySp = null;
    target.mMapView = null;

    // Removing the listeners drops their captured reference to target, so the views no longer keep
    // the fragment alive.
    viewImgPrfile.setOnClickListener(null);
    viewImgPrfile = null;
    viewMealLay.setOnClickListener(null);
    viewMealLay = null;
    viewFemailLay.setOnClickListener(null);
    viewFemailLay = null;
    viewEditImage.setOnClickListener(null);
    viewEditImage = null;
    viewPostReg.setOnClickListener(null);
    viewPostReg = null;
  }
}
