package ir.ac.rentatro.ticket.utils;

import java.util.Locale;

/**
 * Exact conversion between Gregorian and Jalali (Persian solar) dates. Both directions go through
 * the Julian day number; Jalali leap years follow the 2820-year-valid table of break years
 * between which the 33-year rule holds, so years 1 to 3177 of the Jalali era are covered.
 * <p>
 * Months are 0-based everywhere in this class, as Calendar.MONTH gives them: Farvardin and
 * January are 0.
 */
public class JalaliCalendar {

    private static final String[] JALALI_MONTH_NAMES = {
            "فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};

    private static final String[] GREGORIAN_MONTH_NAMES = {
            "January", "February", "March", "April", "May", "June",
            "July", "August", "September", "October", "November", "December"};

    /**
     * Indexed by Calendar.DAY_OF_WEEK, so index 1 is Sunday and 7 is Saturday.
     */
    private static final String[] JALALI_WEEK_NAMES = {
            "", "یکشنبه", "دوشنبه", "سه‌شنبه", "چهارشنبه", "پنجشنبه", "جمعه", "شنبه"};

    private static final String[] GREGORIAN_WEEK_NAMES = {
            "", "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

    /**
     * Jalali years at which the leap cycle restarts.
     */
    private static final int[] BREAKS = {-61, 9, 38, 199, 426, 686, 756, 818, 1111, 1181, 1210,
            1635, 2060, 2097, 2192, 2262, 2324, 2394, 2456, 3178};

    public static class YearMonthDate {

        private int year;
        /**
         * 0-based, as Calendar.MONTH and the date picker's monthOfYear give it.
         */
        private int month;
        private int date;
        private int hour;
        private int min;
        private int sec;
        private int milliSecond;
        /**
         * Calendar.DAY_OF_WEEK: 1 is Sunday, 7 is Saturday.
         */
        private int week;
        private String monthName = "";
        private String weekDayName = "";

        public YearMonthDate(int year, int month, int date) {
            this.year = year;
            this.month = month;
            this.date = date;
        }

        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }

        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public int getDate() {
            return date;
        }

        public void setDate(int date) {
            this.date = date;
        }

        public int getHour() {
            return hour;
        }

        public void setHour(int hour) {
            this.hour = hour;
        }

        public int getMin() {
            return min;
        }

        public void setMin(int min) {
            this.min = min;
        }

        public int getSec() {
            return sec;
        }

        public void setSec(int sec) {
            this.sec = sec;
        }

        public int getMilliSecond() {
            return milliSecond;
        }

        public void setMilliSecond(int milliSecond) {
            this.milliSecond = milliSecond;
        }

        public int getWeek() {
            return week;
        }

        public void setWeek(int week) {
            this.week = week;
        }

        public String getMonthName() {
            return monthName;
        }

        public void setMonthName(String monthName) {
            this.monthName = monthName;
        }

        public String getWeekDayName() {
            return weekDayName;
        }

        public void setWeekDayName(String weekDayName) {
            this.weekDayName = weekDayName;
        }

        /**
         * "yyyy-MM-dd" with the month printed 1-based, e.g. year 2020, month 4, date 7 gives
         * "2020-05-07". A Gregorian value thus prints in Constants.DATE_FORMAT.
         */
        public String datePrint() {
            return String.format(Locale.US, "%04d%s%02d%s%02d",
                    year, Constants.DATE_DETERMINE, month + 1, Constants.DATE_DETERMINE, date);
        }

        /**
         * datePrint followed by " HH:mm:ss", matching Constants.DATE_TIME_FORMAT.
         */
        public String dateTimePrint() {
            return datePrint() + " " + timePrint();
        }

        /**
         * The server's date-time form, "yyyy-MM-ddTHH:mm:ss", which
         * DateUtils.convertServerDate2Jalali reads back.
         */
        public String severDateTimePrint() {
            return datePrint() + "T" + timePrint();
        }

        private String timePrint() {
            return String.format(Locale.US, "%02d:%02d:%02d", hour, min, sec);
        }

        @Override
        public String toString() {
            return dateTimePrint();
        }
    }

    /**
     * Converts a Gregorian date (0-based month) to the Jalali date of the same day (0-based
     * month). Time and week-day fields are copied over; the names are left for setNames.
     */
    public static YearMonthDate gregorianToJalali(YearMonthDate gregorian) {
        long jdn = gregorianToJdn(gregorian.getYear(), gregorian.getMonth() + 1, gregorian.getDate());
        int[] jalali = jdnToJalali(jdn);
        YearMonthDate result = new YearMonthDate(jalali[0], jalali[1] - 1, jalali[2]);
        copyTime(gregorian, result);
        return result;
    }

    /**
     * Converts a Jalali date (0-based month) to the Gregorian date of the same day (0-based
     * month). Time and week-day fields are copied over; the names are left for setNames.
     */
    public static YearMonthDate jalaliToGregorian(YearMonthDate jalali) {
        long jdn = jalaliToJdn(jalali.getYear(), jalali.getMonth() + 1, jalali.getDate());
        int[] gregorian = jdnToGregorian(jdn);
        YearMonthDate result = new YearMonthDate(gregorian[0], gregorian[1] - 1, gregorian[2]);
        copyTime(jalali, result);
        return result;
    }

    /**
     * Fills the month name and week-day name: Persian names when isJalali, English otherwise. A
     * month or week day out of range gives an empty name.
     */
    public static void setNames(boolean isJalali, YearMonthDate date) {
        String[] months = isJalali ? JALALI_MONTH_NAMES : GREGORIAN_MONTH_NAMES;
        String[] weeks = isJalali ? JALALI_WEEK_NAMES : GREGORIAN_WEEK_NAMES;
        int month = date.getMonth();
        int week = date.getWeek();
        date.setMonthName(month >= 0 && month < months.length ? months[month] : "");
        date.setWeekDayName(week >= 1 && week < weeks.length ? weeks[week] : "");
    }

    private static void copyTime(YearMonthDate from, YearMonthDate to) {
        to.setHour(from.getHour());
        to.setMin(from.getMin());
        to.setSec(from.getSec());
        to.setMilliSecond(from.getMilliSecond());
        to.setWeek(from.getWeek());
    }

    /* ********************** Arithmetic (months 1-based below) ********************** */

    /**
     * Floor division, so that negative values round towards minus infinity.
     */
    private static long div(long a, long b) {
        return Math.floorDiv(a, b);
    }

    private static long mod(long a, long b) {
        return Math.floorMod(a, b);
    }

    /**
     * Julian day number of a proleptic Gregorian date.
     */
    private static long gregorianToJdn(long gy, long gm, long gd) {
        long a = div(14 - gm, 12);
        long y = gy + 4800 - a;
        long m = gm + 12 * a - 3;
        return gd + div(153 * m + 2, 5) + 365 * y + div(y, 4) - div(y, 100) + div(y, 400) - 32045;
    }

    /**
     * Proleptic Gregorian {year, month, day} of a Julian day number.
     */
    private static int[] jdnToGregorian(long jdn) {
        long a = jdn + 32044;
        long b = div(4 * a + 3, 146097);
        long c = a - div(146097 * b, 4);
        long d = div(4 * c + 3, 1461);
        long e = c - div(1461 * d, 4);
        long m = div(5 * e + 2, 153);
        long day = e - div(153 * m + 2, 5) + 1;
        long month = m + 3 - 12 * div(m, 10);
        long year = 100 * b + d - 4800 + div(m, 10);
        return new int[]{(int) year, (int) month, (int) day};
    }

    /**
     * For Jalali year jy: {years since the last leap year (0 means jy is leap), the Gregorian
     * year in which jy starts, the March day of that Gregorian year on which jy starts}.
     */
    private static long[] jalaliYearInfo(long jy) {
        if (jy < BREAKS[0] || jy >= BREAKS[BREAKS.length - 1])
            throw new IllegalArgumentException("Jalali year out of range: " + jy);
        long gy = jy + 621;
        long leapJ = -14;
        long jp = BREAKS[0];
        long jump = 0;
        for (int i = 1; i < BREAKS.length; i++) {
            long jm = BREAKS[i];
            jump = jm - jp;
            if (jy < jm) break;
            leapJ = leapJ + div(jump, 33) * 8 + div(mod(jump, 33), 4);
            jp = jm;
        }
        long n = jy - jp;
        // Leap years counted before the start of jy, over Jalali and Gregorian calendars.
        leapJ = leapJ + div(n, 33) * 8 + div(mod(n, 33) + 3, 4);
        if (mod(jump, 33) == 4 && jump - n == 4) leapJ += 1;
        long leapG = div(gy, 4) - div((div(gy, 100) + 1) * 3, 4) - 150;
        long march = 20 + leapJ - leapG;
        if (jump - n < 6) n = n - jump + div(jump + 4, 33) * 33;
        long leap = mod(mod(n + 1, 33) - 1, 4);
        if (leap == -1) leap = 4;
        return new long[]{leap, gy, march};
    }

    private static long jalaliToJdn(long jy, long jm, long jd) {
        long[] info = jalaliYearInfo(jy);
        return gregorianToJdn(info[1], 3, info[2]) + (jm - 1) * 31 - div(jm, 7) * (jm - 7) + jd - 1;
    }

    private static int[] jdnToJalali(long jdn) {
        long gy = jdnToGregorian(jdn)[0];
        long jy = gy - 621;
        long[] info = jalaliYearInfo(jy);
        long firstDay = gregorianToJdn(gy, 3, info[2]);
        long k = jdn - firstDay;
        long jm, jd;
        if (k >= 0) {
            if (k <= 185) {
                // The first six months have 31 days.
                jm = 1 + div(k, 31);
                jd = mod(k, 31) + 1;
                return new int[]{(int) jy, (int) jm, (int) jd};
            } else {
                k -= 186;
            }
        } else {
            // Before Nowruz: the day belongs to the last months of the previous Jalali year.
            // info[0] == 1 means the previous year was a leap year, so its Esfand has 30 days.
            jy -= 1;
            k += 179;
            if (info[0] == 1) k += 1;
        }
        jm = 7 + div(k, 30);
        jd = mod(k, 30) + 1;
        return new int[]{(int) jy, (int) jm, (int) jd};
    }
}
