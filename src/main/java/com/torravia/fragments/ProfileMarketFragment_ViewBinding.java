/*
 * Binds ProfileMarketFragment's fields to views found in source and forwards clicks to the
 * fragment's handlers. Each clickable view is fetched once with findRequiredView, cast into its
 * field where the fragment has one, and remembered in a private field. unbind later nulls the
 * fragment's twenty-three view fields and then detaches each stored listener. The constructor
 * needs a view tree containing every listed id, and unbind may be called only once per binding.
 */
package com.torravia.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ca.antonious.materialdaypicker.MaterialDayPicker;

import com.torravia.Custom.CustomMapView;
import com.torravia.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds the market profile's views and its six click handlers to ProfileMarketFragment.
 */
public class ProfileMarketFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the check at the top of unbind relies on this to reject a second call.
   */
  private ProfileMarketFragment target;

  private View viewCategory;

  private View viewEditImage;

  private View viewCloseTime;

  private View viewOpenTime;

  private View viewImgPrfile;

  /**
   * Holds post_Reg only for unbind, since the fragment has no field for that view.
   */
  private View viewPostReg;

  public ProfileMarketFragment_ViewBinding(final ProfileMarketFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one step. A missing id or a view of another class
    // throws IllegalStateException with this description, and bindings made on earlier lines stay
    // in place.
    target.company = Utils.findRequiredViewAsType(source, R.id.company, "field 'company'", EditText.class);
    target.nameOwner = Utils.findRequiredViewAsType(source, R.id.name_owner, "field 'nameOwner'", EditText.class);
    target.PassUser = Utils.findRequiredViewAsType(source, R.id.PassUser, "field 'PassUser'", EditText.class);
    target.age = Utils.findRequiredViewAsType(source, R.id.age, "field 'age'", EditText.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", EditText.class);
    target.regNum = Utils.findRequiredViewAsType(source, R.id.reg_num, "field 'regNum'", EditText.class);
    target.adress = Utils.findRequiredViewAsType(source, R.id.adress, "field 'adress'", EditText.class);
    // The description names both the field and the category() handler, so an error for a missing
    // category view points at both.
    view = Utils.findRequiredView(source, R.id.category, "field 'category' and method 'category'");
    target.category = Utils.castView(view, R.id.category, "field 'category'", Button.class);
    viewCategory = view;
    // Clicks are debounced: one arriving before the listener re-enables itself is dropped, so a
    // double tap does not run category() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.category();
      }
    });
    target.ContrySp = Utils.findRequiredViewAsType(source, R.id.contry, "field 'ContrySp'", Spinner.class);
    target.CitySp = Utils.findRequiredViewAsType(source, R.id.cityy, "field 'CitySp'", Spinner.class);
    // Cast to CustomMapView, so a view of any other class under the map id fails the cast with
    // IllegalStateException.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", CustomMapView.class);
    view = Utils.findRequiredView(source, R.id.edit_image, "field 'edit_image' and method 'onViewClickededit_image'");
    target.edit_image = Utils.castView(view, R.id.edit_image, "field 'edit_image'", ImageView.class);
    viewEditImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickededit_image();
      }
    });
    target.confirm_pass = Utils.findRequiredViewAsType(source, R.id.confirm_pass, "field 'confirm_pass'", EditText.class);
    // Both time buttons get a Button field and their own handler tied to their own id, so
    // close_time and open_time never share a listener here.
    view = Utils.findRequiredView(source, R.id.close_time, "field 'close_time' and method 'onViewClickedclose_time'");
    target.close_time = Utils.castView(view, R.id.close_time, "field 'close_time'", Button.class);
    viewCloseTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedclose_time();
      }
    });
    view = Utils.findRequiredView(source, R.id.open_time, "field 'open_time' and method 'onViewClickedopen_time'");
    target.open_time = Utils.castView(view, R.id.open_time, "field 'open_time'", Button.class);
    viewOpenTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedopen_time();
      }
    });
    target.materialDayPicker = Utils.findRequiredViewAsType(source, R.id.day_picker, "field 'materialDayPicker'", MaterialDayPicker.class);
    view = Utils.findRequiredView(source, R.id.img_prfile, "field 'img_prfile' and method 'onViewClickedimg_prfile'");
    target.img_prfile = Utils.castView(view, R.id.img_prfile, "field 'img_prfile'", CircleImageView.class);
    viewImgPrfile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedimg_prfile();
      }
    });
    // The meal and femail views and their layouts are bound only as fields; this binding attaches
    // no listener to meal_lay or femail_lay.
    target.text_meal = Utils.findRequiredViewAsType(source, R.id.text_meal, "field 'text_meal'", TextView.class);
    target.meal = Utils.findRequiredViewAsType(source, R.id.meal, "field 'meal'", ImageView.class);
    target.meal_lay = Utils.findRequiredViewAsType(source, R.id.meal_lay, "field 'meal_lay'", RelativeLayout.class);
    target.text_femail = Utils.findRequiredViewAsType(source, R.id.text_femail, "field 'text_femail'", TextView.class);
    target.femail = Utils.findRequiredViewAsType(source, R.id.femail, "field 'femail'", ImageView.class);
    target.femail_lay = Utils.findRequiredViewAsType(source, R.id.femail_lay, "field 'femail_lay'", RelativeLayout.class);
    // post_Reg is bound last, so if its id is missing the throw comes after every field and
    // listener above has already been set.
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
    ProfileMarketFragment target = this.target;
    // A second unbind finds target null and throws here instead of touching the listener fields,
    // which are null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.company = null;
    target.nameOwner = null;
    target.PassUser = null;
    target.age = null;
    target.mobile = null;
    target.regNum = null;
    target.adress = null;
    target.category = null;
    target.ContrySp = null;
    target.CitySp = null;
    target.mMapView = null;
    target.edit_image = null;
    target.confirm_pass = null;
    target.close_time = null;
    target.open_time = null;
    target.materialDayPicker = null;
    target.img_prfile = null;
    target.text_meal = null;
    target.meal = null;
    target.meal_lay = null;
    target.text_femail = null;
    target.femail = null;
    target.femail_lay = null;

    // Each anonymous listener holds target. Detaching them keeps the views from retaining the
    // fragment, and nulling the stored fields lets this binding let go of the views too.
    viewCategory.setOnClickListener(null);
    viewCategory = null;
    viewEditImage.setOnClickListener(null);
    viewEditImage = null;
    viewCloseTime.setOnClickListener(null);
    viewCloseTime = null;
    viewOpenTime.setOnClickListener(null);
    viewOpenTime = null;
    viewImgPrfile.setOnClickListener(null);
    viewImgPrfile = null;
    viewPostReg.setOnClickListener(null);
    viewPostReg = null;
  }
}
