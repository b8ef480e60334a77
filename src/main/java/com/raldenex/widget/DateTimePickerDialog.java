/*
 * Starts its date picker and its 0-23 hour picker at the current time. On OK it hands the chosen
 * values to the listener as zero-padded strings; Cancel only notifies the listener. Neither button
 * dismisses the dialog itself, and with no listener set both clicks do nothing. The click handlers
 * read the listener at click time, so setOnSelectedListener may be called any time after
 * construction.
 */
package com.raldenex.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import com.raldenex.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Dialog picking a date and an hour, starting at now; the result goes to an OnSelectedListener,
 * which is expected to dismiss the dialog.
 */
public class DateTimePickerDialog extends Dialog {

    public interface OnSelectedListener {
        /** Year as 4 digits; month (1-based), day, hour and minute as two digits; minute is "00". */
        void ok(DateTimePickerDialog dtpd, String strYear, String strMonth, String strDay, String strHour, String strMinute);

        void cancel(DateTimePickerDialog dtpd);
    }

    private OnSelectedListener listener;

    public DateTimePickerDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        setContentView(R.layout.dialog_date_time_picker);
        DatePicker datePicker = findViewById(R.id.date_picker);
        NumberPicker hourPicker = findViewById(R.id.hour_picker);
        // Calendar.MONTH is 0-based, like DatePicker's month, so it passes straight through.
        Calendar now = Calendar.getInstance();
        datePicker.updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        // HOUR_OF_DAY runs 0-23, matching the picker's range; for example, 14:35 preselects 14.
        hourPicker.setValue(now.get(Calendar.HOUR_OF_DAY));
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The month is shifted to 1-based before padding, so March (getMonth() 2) is
                    // sent as "03". Locale.ROOT keeps ASCII digits in any device locale. The
                    // minute is fixed at "00" because only the hour is picked.
                    listener.ok(DateTimePickerDialog.this, String.format(Locale.ROOT, "%04d", datePicker.getYear()),
                            twoDigits(datePicker.getMonth() + 1), twoDigits(datePicker.getDayOfMonth()),
                            twoDigits(hourPicker.getValue()), "00");
                }
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.cancel(DateTimePickerDialog.this);
                }
            }
        });
    }

    public void setOnSelectedListener(OnSelectedListener l) {
        listener = l;
    }

    /**
     * Pads to at least two digits, e.g. 7 becomes "07"; larger values are not cut.
     */
    private static String twoDigits(int value) {
        return String.format(Locale.ROOT, "%02d", value);
    }
}
