// Stand-in for the Persian date picker library (not served by any registry): today's date in the
// Persian (Solar Hijri) calendar, taken when the object is made, through android.icu.
package com.mohamadamin.persianmaterialdatetimepicker.utils;

import android.icu.util.Calendar;
import android.icu.util.ULocale;

public class PersianCalendar {
    private final Calendar calendar = Calendar.getInstance(new ULocale("fa_IR@calendar=persian"));

    public PersianCalendar() {
        // Read here rather than inside android.icu, so hosts that fake the framework's clock
        // (Robolectric) still give the real date.
        calendar.setTimeInMillis(System.currentTimeMillis());
    }

    public int getPersianYear() {
        return calendar.get(Calendar.YEAR);
    }

    /** Counted from 0 (Farvardin is 0), as DatePickerDialog.newInstance takes it. */
    public int getPersianMonth() {
        return calendar.get(Calendar.MONTH);
    }

    public int getPersianDay() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }
}
