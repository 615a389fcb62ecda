/*
 * Wires CategoryBottomSheetDialog to its layout. The constructor looks up the category grid and
 * the loading indicator, stores them in the dialog and sends clicks on the close view to
 * btn_cancel. unbind reverses this by clearing those fields and the click listener.
 */
package com.torravia.Dialogs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torravia.R;
import com.wang.avi.AVLoadingIndicatorView;

public class CategoryBottomSheetDialog_ViewBinding implements Unbinder {
  private CategoryBottomSheetDialog target;

  /**
   * Kept so that unbind can remove the click listener from the close view.
   */
  private View view7f080091;

  public CategoryBottomSheetDialog_ViewBinding(final CategoryBottomSheetDialog target,
      View source) {
    this.target = target;

    View view;
    target.cats_list_view = Utils.findRequiredViewAsType(source, R.id.cats_list_view, "field 'cats_list_view'", RecyclerView.class);
    target.avi = Utils.findRequiredViewAsType(source, R.id.avi, "field 'avi'", AVLoadingIndicatorView.class);
    view = Utils.findRequiredView(source, R.id.close, "method 'btn_cancel'");
    view7f080091 = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
    // pending, so a quick double tap calls btn_cancel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_cancel();
      }
    });
  }

  @Override
  public void unbind() {
    CategoryBottomSheetDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cats_list_view = null;
    target.avi = null;

    view7f080091.setOnClickListener(null);
    view7f080091 = null;
  }
}
