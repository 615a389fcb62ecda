// Stand-in for the SweetAlertDialog library (legacy fork, not served): an alert with a type icon, a
// title, a content text, a confirm button (calls the listener, else dismisses) and a cancel button
// shown once setCancelText was called; built on android.app.AlertDialog.
package com.ontbee.legacyforks.cn.pedant.SweetAlert;

import android.app.AlertDialog;
import android.content.Context;

public class SweetAlertDialog extends AlertDialog {
    public static final int ERROR_TYPE = 1;
    public static final int WARNING_TYPE = 3;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    private String confirmText = "حسناً";
    private String cancelText;
    private OnSweetClickListener confirmListener;

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        setIcon(alertType == ERROR_TYPE ? android.R.drawable.stat_notify_error : android.R.drawable.ic_dialog_alert);
    }

    public SweetAlertDialog setTitleText(String text) {
        setTitle(text);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        setMessage(text);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirmText = text;
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        cancelText = text;
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public void dismissWithAnimation() {
        dismiss();
    }

    @Override
    public void show() {
        setButton(BUTTON_POSITIVE, confirmText, (OnClickListener) null);
        if (cancelText != null) {
            setButton(BUTTON_NEGATIVE, cancelText, (OnClickListener) null);
        }
        super.show();
        // Replaces the button's own handler, which would dismiss even when a listener is set.
        getButton(BUTTON_POSITIVE).setOnClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.onClick(this);
            } else {
                dismiss();
            }
        });
    }
}
