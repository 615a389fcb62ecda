/*
 * Binds three views of a CountryBottomSheetDialog's layout to its fields and routes clicks on the
 * close view to the dialog's btn_cancel method. The constructor does every lookup at once. The
 * close view is kept so that unbind can detach its listener, and unbind may run only once per
 * binding.
 */
package com.torravia.Dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torravia.R;
import com.wang.avi.AVLoadingIndicatorView;

public class CountryBottomSheetDialog_ViewBinding implements Unbinder {
    private CountryBottomSheetDialog target;

    private View view7f080091;

    public CountryBottomSheetDialog_ViewBinding(final CountryBottomSheetDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with an error if the id is absent from source or the view
        // has another type. The quoted text names the field in that error.
        target.cats_list_view = Utils.findRequiredViewAsType(source, R.id.cats_list_view, "field 'cats_list_view'", RecyclerView.class);
        target.avi = Utils.findRequiredViewAsType(source, R.id.avi, "field 'avi'", AVLoadingIndicatorView.class);
        target.namec = Utils.findRequiredViewAsType(source, R.id.namec, "field 'namec'", TextView.class);
        view = Utils.findRequiredView(source, R.id.close, "method 'btn_cancel'");
        // The close view is kept so unbind can clear the listener on the same view instance.
        view7f080091 = view;
        // The debouncing listener drops clicks that arrive in quick succession, so a rapid double
        // tap calls btn_cancel once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_cancel();
            }
        });
    }

    @Override
    public void unbind() {
        CountryBottomSheetDialog target = this.target;
        // Nulling target first makes a second unbind call throw instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cats_list_view = null;
        target.avi = null;
        target.namec = null;

        // Removing the listener releases the anonymous class's reference to the dialog.
        view7f080091.setOnClickListener(null);
        view7f080091 = null;
    }
}
