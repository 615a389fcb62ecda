/*
 * Binds a MainActivity's views into its fields and routes taps on the notification row to
 * notfiy(); unbind undoes both. Every lookup is required, so a missing id or a view of the wrong
 * type throws while the binding is constructed.
 */
package com.torravia.activities;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torravia.R;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionButton;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionLayout;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View viewNotfiy;

  public MainActivity_ViewBinding(MainActivity target) {
    // With no root given, views are searched from the window's decor view, so the activity's
    // content must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.Notfiy, "field 'Notfiy' and method 'notfiy'");
    target.Notfiy = Utils.castView(view, R.id.Notfiy, "field 'Notfiy'", RelativeLayout.class);
    // Kept so unbind can detach the click listener after the target's own field has been cleared.
    viewNotfiy = view;
    // The debouncing listener drops further taps until the main thread has run its queued work, so
    // a quick double tap calls notfiy() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.notfiy();
      }
    });
    target.itemnotfiy = Utils.findRequiredViewAsType(source, R.id.itemnotfiy, "field 'itemnotfiy'", TextView.class);
    target.switchForActionBar = Utils.findRequiredViewAsType(source, R.id.switchForActionBar, "field 'switchForActionBar'", AppCompatCheckBox.class);
    // The field state is filled from the view with id sdsd.
    target.state = Utils.findRequiredViewAsType(source, R.id.sdsd, "field 'state'", TextView.class);
    target.rfaLayout = Utils.findRequiredViewAsType(source, R.id.activity_main_rfal, "field 'rfaLayout'", RapidFloatingActionLayout.class);
    target.rfaBtn = Utils.findRequiredViewAsType(source, R.id.activity_main_rfab, "field 'rfaBtn'", RapidFloatingActionButton.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Nulling target here makes a second unbind throw instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.Notfiy = null;
    target.itemnotfiy = null;
    target.switchForActionBar = null;
    target.state = null;
    target.rfaLayout = null;
    target.rfaBtn = null;

    viewNotfiy.setOnClickListener(null);
    viewNotfiy = null;
  }
}
