/*
 * Wires ProfileDeliveryFragment to its layout. The constructor looks up each required view in
 * source and casts it into the fragment's field. It also attaches debounced listeners that forward
 * taps on the profile image, the edit-image view and post_Reg to the fragment's handlers. The
 * three clickable views are kept in this object's own fields so that unbind, which may run only
 * once, can detach those listeners and null every field set on the fragment.
 */
package com.torravia.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torravia.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds ProfileDeliveryFragment's @BindView fields and @OnClick methods (written by hand in the
 * shape of the generated bindings).
 */
public class ProfileDeliveryFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind call sees null and throws.
   */
  private ProfileDeliveryFragment target;

  private View viewImgPrfile;

  private View viewEditImage;

  /**
   * The only reference to the post_Reg view, since the fragment has no field for it; unbind needs
   * it to remove that listener.
   */
  private View viewPostReg;

  public ProfileDeliveryFragment_ViewBinding(final ProfileDeliveryFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException quoting this description when the id is absent
    // from source, so binding fails during construction rather than leaving a null field.
    view = Utils.findRequiredView(source, R.id.img_prfile, "field 'img_prfile' and method 'onViewClickedimg_prfile'");
    target.img_prfile = Utils.castView(view, R.id.img_prfile, "field 'img_prfile'", CircleImageView.class);
    viewImgPrfile = view;
    // The debouncing listener drops a click that arrives before it re-enables itself, so a quick
    // double tap does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedimg_prfile();
      }
    });
    target.fullname = Utils.findRequiredViewAsType(source, R.id.fullname, "field 'fullname'", EditText.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", EditText.class);
    target.adress = Utils.findRequiredViewAsType(source, R.id.adress, "field 'adress'", EditText.class);
    target.PassUser = Utils.findRequiredViewAsType(source, R.id.PassUser, "field 'PassUser'", EditText.class);
    target.confirm_pass = Utils.findRequiredViewAsType(source, R.id.confirm_pass, "field 'confirm_pass'", EditText.class);
    target.ContrySp = Utils.findRequiredViewAsType(source, R.id.contry, "field 'ContrySp'", Spinner.class);
    target.CitySp = Utils.findRequiredViewAsType(source, R.id.cityy, "field 'CitySp'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.edit_image, "field 'edit_image' and method 'onViewClickededit_image'");
    target.edit_image = Utils.castView(view, R.id.edit_image, "field 'edit_image'", ImageView.class);
    viewEditImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickededit_image();
      }
    });
    // Looked up by id sdsd rather than an id matching the field, so renaming that id in the layout
    // means changing it here too.
    target.state = Utils.findRequiredViewAsType(source, R.id.sdsd, "field 'state'", TextView.class);
    target.switchForActionBar = Utils.findRequiredViewAsType(source, R.id.switchForActionBar, "field 'switchForActionBar'", SwitchCompat.class);
    target.idNum = Utils.findRequiredViewAsType(source, R.id.idNum, "field 'idNum'", EditText.class);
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
    ProfileDeliveryFragment target = this.target;
    // Reading and then clearing this.target makes a second call throw here, before it reaches the
    // listener fields that are already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_prfile = null;
    target.fullname = null;
    target.mobile = null;
    target.adress = null;
    target.PassUser = null;
    target.confirm_pass = null;
    target.ContrySp = null;
    target.CitySp = null;
    target.edit_image = null;
    target.state = null;
    target.switchForActionBar = null;
    target.idNum = null;

    // Each listener captures target, so removing them stops the views from keeping the fragment
    // reachable once its view is torn down.
    viewImgPrfile.setOnClickListener(null);
    viewImgPrfile = null;
    viewEditImage.setOnClickListener(null);
    viewEditImage = null;
    viewPostReg.setOnClickListener(null);
    viewPostReg = null;
  }
}
