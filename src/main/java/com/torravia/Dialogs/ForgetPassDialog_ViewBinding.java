/*
 * Binds ForgetPassDialog's email_edit view to its emailEdit field and routes send_btn clicks to
 * onViewClicked through a debounced listener. unbind clears both and may run only once.
 */
package com.torravia.Dialogs;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torravia.R;

public class ForgetPassDialog_ViewBinding implements Unbinder {
    private ForgetPassDialog target;

    /**
     * The send button is kept so unbind can remove its listener.
     */
    private View view7f080234;

    public ForgetPassDialog_ViewBinding(final ForgetPassDialog target, View source) {
        this.target = target;

        View view;
        target.emailEdit = Utils.findRequiredViewAsType(source, R.id.email_edit, "field 'emailEdit'", EditText.class);
        view = Utils.findRequiredView(source, R.id.send_btn, "method 'onViewClicked'");
        view7f080234 = view;
        // Debouncing keeps a rapid double tap from calling onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ForgetPassDialog target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.emailEdit = null;

        view7f080234.setOnClickListener(null);
        view7f080234 = null;
    }
}
