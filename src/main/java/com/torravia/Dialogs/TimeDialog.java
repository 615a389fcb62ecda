/*
 * Opens a 24-hour time picker set to the current hour and minute, and reports the outcome through
 * the listener: a picked time as two-digit "HH:mm", or null when the dialog is cancelled.
 */
package com.torravia.Dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TimePicker;

import com.torravia.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a time and reports it as "HH:mm", or null on cancel.
 */
public class TimeDialog extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    OnItemSelectedListener listener;

    public interface OnItemSelectedListener {
        void onItemSelected(String time);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar c = Calendar.getInstance();
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), this,
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
        timePickerDialog.setTitle(getString(R.string.chois_time));
        timePickerDialog.setCancelable(true);
        return timePickerDialog;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling (the back key or a touch outside) ends here with null, so callers must treat
        // null as "no time chosen".
        if (listener != null)
            listener.onItemSelected(null);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Locale.US keeps the digits Western, and %02d pads each part, so 9 h 5 min becomes
        // "09:05".
        if (listener != null)
            listener.onItemSelected(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
    }
}
