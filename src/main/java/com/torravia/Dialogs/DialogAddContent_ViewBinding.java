/*
 * Binds the DialogAddContent form's views to its fields and routes clicks on five views to its
 * handler methods through debouncing listeners. Four views serve as both field and click source,
 * while re_barcode only triggers a method. Each clicked view is stored so unbind can detach its
 * listener after nulling the fields, and unbind works only once.
 */
package com.torravia.Dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torravia.R;

public class DialogAddContent_ViewBinding implements Unbinder {
    private DialogAddContent target;

    /**
     * One stored view per click binding, five in all, each cleared in unbind.
     */
    private View view7f08012c;
    private View view7f0801d7;
    private View view7f080065;
    private View view7f08004a;
    private View view7f080203;

    public DialogAddContent_ViewBinding(final DialogAddContent target, View source) {
        this.target = target;

        View view;
        target.name_content = Utils.findRequiredViewAsType(source, R.id.name_content, "field 'name_content'", EditText.class);
        target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", EditText.class);
        target.offer_price = Utils.findRequiredViewAsType(source, R.id.offer_price, "field 'offer_price'", EditText.class);
        // A single lookup serves both the field cast and the click listener, so the id is resolved
        // once.
        view = Utils.findRequiredView(source, R.id.is_offer, "field 'is_offer' and method 'onViewClickedok'");
        // castView checks the found view against the field type and fails with the quoted field
        // name on a mismatch.
        target.is_offer = Utils.castView(view, R.id.is_offer, "field 'is_offer'", AppCompatCheckBox.class);
        view7f08012c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClickedok();
            }
        });
        target.lay_offer = Utils.findRequiredViewAsType(source, R.id.lay_offer, "field 'lay_offer'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.offer_date, "field 'offer_date' and method 'onViewoffer_date'");
        target.offer_date = Utils.castView(view, R.id.offer_date, "field 'offer_date'", TextView.class);
        view7f0801d7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewoffer_date();
            }
        });
        view = Utils.findRequiredView(source, R.id.barcode, "field 'barcode' and method 'barcode'");
        target.barcode = Utils.castView(view, R.id.barcode, "field 'barcode'", TextView.class);
        view7f080065 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.barcode();
            }
        });
        view = Utils.findRequiredView(source, R.id.add, "field 'add' and method 'onViewClickedhand_lay'");
        target.add = Utils.castView(view, R.id.add, "field 'add'", Button.class);
        view7f08004a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClickedhand_lay();
            }
        });
        // re_barcode has no field, so only the click binding is made.
        view = Utils.findRequiredView(source, R.id.re_barcode, "method 're_barcode'");
        view7f080203 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.re_barcode();
            }
        });
    }

    @Override
    public void unbind() {
        DialogAddContent target = this.target;
        // A second unbind throws, because target was nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.name_content = null;
        target.price = null;
        target.offer_price = null;
        target.is_offer = null;
        target.lay_offer = null;
        target.offer_date = null;
        target.barcode = null;
        target.add = null;

        // Listeners are removed so the views no longer hold the dialog through the anonymous
        // classes.
        view7f08012c.setOnClickListener(null);
        view7f08012c = null;
        view7f0801d7.setOnClickListener(null);
        view7f0801d7 = null;
        view7f080065.setOnClickListener(null);
        view7f080065 = null;
        view7f08004a.setOnClickListener(null);
        view7f08004a = null;
        view7f080203.setOnClickListener(null);
        view7f080203 = null;
    }
}
