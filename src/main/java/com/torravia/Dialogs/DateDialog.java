/*
 * Shows a date picker that starts on today's date. When a date is set, it formats the date as
 * year-month-day with zero padding and opens a TimeDialog. When the time comes back, it joins the
 * two as "date time", stores the result in the static Date and passes it to every registered
 * listener. Listeners receive null instead when the date picker is cancelled or the time result is
 * null.
 */
package com.torravia.Dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.widget.DatePicker;

import com.torravia.R;

import java.util.ArrayList;
import java.util.Calendar;

public class DateDialog extends DialogFragment implements DatePickerDialog.OnDateSetListener{

    /**
     * Listeners accumulate; each one registered is called in insertion order on every result.
     */
    ArrayList<OnItemSelectedListener> listener = new ArrayList<>();

    /**
     * Carries the formatted date from onDateSet to the time dialog's callback.
     */
    String new_date ="";
    /**
     * Static, so the last combined value is shared by all instances. It is written before the
     * null-time check.
     */
    public static String Date;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, the same as the picker expects, so no adjustment is needed
        // here.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        DatePickerDialog datePickerDialog =new DatePickerDialog(getActivity(), this, year, month, day);
        datePickerDialog.setTitle(getString(R.string.SelectDate));
        datePickerDialog.setCancelable(true);
        return datePickerDialog ;
    }

    /**
     * Adds to the list instead of replacing, so calling this twice registers two listeners.
     */
    public   void setOnItemSelectedListener(OnItemSelectedListener listener){
        this.listener.add(listener);
    };

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null){
            for (OnItemSelectedListener listener1 : listener) {
                listener1.onItemSelected(null);
            }
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(String date);
    }
    public void onDateSet(DatePicker view, int year, int month, int day) {
       // The picker's month is zero-based. For example, month 2 becomes 3, and with day 5 the
       // string ends "-03-05".
       month++;
        new_date = year + "-" + (month < 10 ? "0" + month : month + "") + "-" + (day < 10 ? "0" + day : day + "");
        Log.d("newData1",new_date);


        TimeDialog timeDialog =new TimeDialog();
        // The listener is attached just after show. Because the fragment transaction commits
        // later, it is in place before the user can pick a time.
        timeDialog.show(getActivity().getFragmentManager(), "Date Picker");

        timeDialog.setOnItemSelectedListener(new TimeDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(String time) {
                Date = new_date+" "+time;
                // A null time is passed on to listeners as null instead of the combined string.
                if (time==null){
                    if (listener != null){
                        for (OnItemSelectedListener listener1 : listener) {
                            listener1.onItemSelected(null);
                        }
                    }
                }else {
                    if (listener != null){
                        for (OnItemSelectedListener listener1 : listener) {
                            listener1.onItemSelected(Date);
                        }
                    }
                }
            }
        });
    }

}
