// Stand-in for the MaterialDayPicker library (not served): a row of seven day toggles, Sunday to
// Saturday; the checked ones are the selected days.
package ca.antonious.materialdaypicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

public class MaterialDayPicker extends LinearLayout {

    public enum Weekday { SUNDAY, MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY }

    private static final String[] LABELS = {"أحد", "إثنين", "ثلاثاء", "أربعاء", "خميس", "جمعة", "سبت"};
    private final ToggleButton[] toggles = new ToggleButton[7];

    public MaterialDayPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (Weekday day : Weekday.values()) {
            ToggleButton toggle = new ToggleButton(context);
            String label = LABELS[day.ordinal()];
            toggle.setTextOn(label);
            toggle.setTextOff(label);
            toggle.setText(label);
            toggle.setTextSize(11);
            toggle.setMinWidth(0);
            toggle.setMinimumWidth(0);
            toggles[day.ordinal()] = toggle;
            addView(toggle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    public void setSelectedDays(List<Weekday> days) {
        for (Weekday day : Weekday.values()) {
            toggles[day.ordinal()].setChecked(days.contains(day));
        }
    }

    public List<Weekday> getSelectedDays() {
        List<Weekday> days = new ArrayList<>();
        for (Weekday day : Weekday.values()) {
            if (toggles[day.ordinal()].isChecked()) {
                days.add(day);
            }
        }
        return days;
    }
}
