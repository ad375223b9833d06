// Stand-in for the Persian date picker library: a dialog with three number pickers (year, month
// 1..12, day limited to the month's length in the Persian calendar) and OK/Cancel. OK passes the
// chosen date to the listener, the month counted from 0, and the dialog opens on that date next
// time.
package com.mohamadamin.persianmaterialdatetimepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.icu.util.Calendar;
import android.icu.util.ULocale;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

public class DatePickerDialog extends DialogFragment {
    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth);
    }

    private OnDateSetListener listener;
    private int year;
    private int month;
    private int day;

    /** month is counted from 0. */
    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int month, int day) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.listener = listener;
        dialog.year = year;
        dialog.month = month;
        dialog.day = day;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        NumberPicker years = picker(context, year - 100, year + 100, year);
        NumberPicker months = picker(context, 1, 12, month + 1);
        NumberPicker days = picker(context, 1, monthLength(year, month), day);
        NumberPicker.OnValueChangeListener limitDays =
                (picker, oldValue, newValue) -> days.setMaxValue(monthLength(years.getValue(), months.getValue() - 1));
        years.setOnValueChangedListener(limitDays);
        months.setOnValueChangedListener(limitDays);

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        for (NumberPicker p : new NumberPicker[]{years, months, days}) {
            row.addView(p, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new AlertDialog.Builder(context)
                .setView(row)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    year = years.getValue();
                    month = months.getValue() - 1;
                    day = days.getValue();
                    if (listener != null) listener.onDateSet(this, year, month, day);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private static NumberPicker picker(Context context, int min, int max, int value) {
        NumberPicker p = new NumberPicker(context);
        p.setMinValue(min);
        p.setMaxValue(max);
        p.setValue(Math.max(min, Math.min(max, value)));
        p.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        return p;
    }

    /** Days in the Persian month (from 0) of the year: 31, 30, or 29/30 for the last month. */
    private static int monthLength(int year, int month) {
        Calendar calendar = Calendar.getInstance(new ULocale("fa_IR@calendar=persian"));
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
