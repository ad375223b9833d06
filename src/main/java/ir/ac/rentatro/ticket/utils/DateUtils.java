/*
 * Converts between date strings, GregorianCalendar and JalaliCalendar.YearMonthDate. The parsing
 * methods share one pattern: a SimpleDateFormat parse whose ParseException is printed and
 * swallowed, which leaves the calendar at the current moment, then the fields are copied from the
 * Calendar into a YearMonthDate. Calendar months are 0-based and weekdays follow
 * Calendar.DAY_OF_WEEK (Sunday is 1). Those numbers pass through unchanged except where a method
 * adjusts them.
 */
package ir.ac.rentatro.ticket.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DateUtils {
    public static String calendar2String(GregorianCalendar gregorianCalendar, String format) {
        Date date = gregorianCalendar.getTime();
        SimpleDateFormat sdf2 = new SimpleDateFormat(format);
        return sdf2.format(date);

    }


    /**
     * Uses the default locale and time zone. A string that does not match the pattern gives a
     * calendar set to the time of the call instead of an error.
     */
    public static GregorianCalendar string2Calendar(String date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        try {
            gregorianCalendar.setTime(sdf.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return gregorianCalendar;
    }

 /**
  * Compares full instants. With a date-only pattern both strings are read at midnight, so only the
  * day matters.
  */
 public static boolean checkEqual2Dates(String objDate1, String objDate2, String format) {

        GregorianCalendar gregorianCalendar1 = string2Calendar(objDate1, format);
        GregorianCalendar gregorianCalendar2 = string2Calendar(objDate2, format);

        return gregorianCalendar1.compareTo(gregorianCalendar2) == 0;
    }

    /**
     * Formatting in UTC makes the value read as a duration rather than a local clock time:
     * 3,725,000 ms gives "01:02:05". Anything past 24 hours wraps, so 90,000,000 ms (25 h) gives
     * "01:00:00".
     */
    public static String miliSec2Time(long miliSec) {

        DateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(new Date(miliSec));

    }

    public static GregorianCalendar string2Calendar(String date) {

        return string2Calendar(date, Constants.DATE_FORMAT);
    }


    public static boolean checkEqual2Dates(String objDate1, String objDate2) {

        GregorianCalendar gregorianCalendar1 = string2Calendar(objDate1);
        GregorianCalendar gregorianCalendar2 = string2Calendar(objDate2);

        return gregorianCalendar1.compareTo(gregorianCalendar2) == 0;
    }

    /**
     * The result also carries the current hour, minute, second and weekday, because the failed
     * parse leaves every field at now.
     */
    public static JalaliCalendar.YearMonthDate getNowJalali() {

        // an unparsable date leaves the calendar at the current time
        return gregorianToJalali("");
    }

    /**
     * No Jalali conversion happens despite the return type. The fields are today's Gregorian
     * values with a 0-based month, so March gives 2, and names are set with the flag false rather
     * than true.
     */
    public static JalaliCalendar.YearMonthDate getNowGregorian() {

        GregorianCalendar gregorianCalendar = new GregorianCalendar();

        int year = gregorianCalendar.get(Calendar.YEAR);
        int month = gregorianCalendar.get(Calendar.MONTH);
        int day = gregorianCalendar.get(Calendar.DAY_OF_MONTH);
        int hour = gregorianCalendar.get(Calendar.HOUR_OF_DAY); // 24 hours
        int min = gregorianCalendar.get(Calendar.MINUTE);
        int sec = gregorianCalendar.get(Calendar.SECOND);
        int millisecond = gregorianCalendar.get(Calendar.MILLISECOND);

        int week = gregorianCalendar.get(Calendar.DAY_OF_WEEK);

        JalaliCalendar.YearMonthDate jalali = new JalaliCalendar.YearMonthDate(year, month, day);
        jalali.setHour(hour);
        jalali.setMin(min);
        jalali.setSec(sec);
        jalali.setMilliSecond(millisecond);
        jalali.setWeek(week);
        JalaliCalendar.setNames(false, jalali);


        return jalali;
    }

    /**
     * For a successfully parsed date, hour, minute, second and millisecond are 0 because
     * DATE_FORMAT has no time part. They carry the current time only when parsing fails.
     */
    public static JalaliCalendar.YearMonthDate gregorianToJalali(String date) {

        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        SimpleDateFormat sdf = new SimpleDateFormat(Constants.DATE_FORMAT);

        try {
            gregorianCalendar.setTimeInMillis(sdf.parse(date).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        int year = gregorianCalendar.get(Calendar.YEAR);
        int month = gregorianCalendar.get(Calendar.MONTH);
        int day = gregorianCalendar.get(Calendar.DAY_OF_MONTH);
        int hour = gregorianCalendar.get(Calendar.HOUR_OF_DAY); // 24 hours
        int min = gregorianCalendar.get(Calendar.MINUTE);
        int sec = gregorianCalendar.get(Calendar.SECOND);
        int millisecond = gregorianCalendar.get(Calendar.MILLISECOND);
        int week = gregorianCalendar.get(Calendar.DAY_OF_WEEK);


        JalaliCalendar.YearMonthDate jalali = JalaliCalendar.gregorianToJalali(new JalaliCalendar.YearMonthDate(year, month, day));


        year = jalali.getYear();
        month = jalali.getMonth();
        day = jalali.getDate();
        // Shifts the converted month up by one, so a month of 0 returned by the conversion becomes
        // 1.
        jalali.setMonth(++month);
        jalali.setHour(hour);
        jalali.setMin(min);
        jalali.setSec(sec);
        jalali.setMilliSecond(millisecond);
        jalali.setWeek(week);
        JalaliCalendar.setNames(true, jalali);

        return jalali;
    }

    /**
     * Keeps the Gregorian fields without any Jalali conversion or setNames call. The month stays
     * 0-based (March gives 2), and the time fields are 0 for a parsed date.
     */
    public static JalaliCalendar.YearMonthDate string2Object(String date){

        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        SimpleDateFormat sdf = new SimpleDateFormat(Constants.DATE_FORMAT);

        try {
            gregorianCalendar.setTime(sdf.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        int year = gregorianCalendar.get(Calendar.YEAR);
        int month = gregorianCalendar.get(Calendar.MONTH);
        int day = gregorianCalendar.get(Calendar.DAY_OF_MONTH);
        int hour = gregorianCalendar.get(Calendar.HOUR_OF_DAY); // 24 hours
        int min = gregorianCalendar.get(Calendar.MINUTE);
        int sec = gregorianCalendar.get(Calendar.SECOND);
        int millisecond = gregorianCalendar.get(Calendar.MILLISECOND);
        int week = gregorianCalendar.get(Calendar.DAY_OF_WEEK);

        JalaliCalendar.YearMonthDate jalali = new JalaliCalendar.YearMonthDate(year, month, day);

        jalali.setHour(hour);
        jalali.setMin(min);
        jalali.setSec(sec);
        jalali.setMilliSecond(millisecond);
        jalali.setWeek(week);

        return jalali;
    }

    public static JalaliCalendar.YearMonthDate convertServerDate2Jalali(String serverDate) {

        // Turning the "T" separator into a space lets a server timestamp shaped
        // "yyyy-MM-ddTHH:mm:ss" match DATE_TIME_FORMAT. Parse reads only the leading match, so
        // trailing fractional seconds or a zone suffix are ignored and millisecond stays 0.
        String replaceDate = serverDate.replace("T", " ");

        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        SimpleDateFormat sdf = new SimpleDateFormat(Constants.DATE_TIME_FORMAT);

        try {
            gregorianCalendar.setTime(sdf.parse(replaceDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        int year = gregorianCalendar.get(Calendar.YEAR);
        int month = gregorianCalendar.get(Calendar.MONTH);
        int day = gregorianCalendar.get(Calendar.DAY_OF_MONTH);
        int hour = gregorianCalendar.get(Calendar.HOUR_OF_DAY); // 24 hours
        int min = gregorianCalendar.get(Calendar.MINUTE);
        int sec = gregorianCalendar.get(Calendar.SECOND);
        int millisecond = gregorianCalendar.get(Calendar.MILLISECOND);
        int week = gregorianCalendar.get(Calendar.DAY_OF_WEEK);


        // Unlike gregorianToJalali(String), this method leaves the month as the conversion
        // returned it.
        JalaliCalendar.YearMonthDate jalali = JalaliCalendar.gregorianToJalali(new JalaliCalendar.YearMonthDate(year, month, day));


        jalali.setHour(hour);
        jalali.setMin(min);
        jalali.setSec(sec);
        jalali.setMilliSecond(millisecond);
        jalali.setWeek(week);
        JalaliCalendar.setNames(true, jalali);

        return jalali;
    }

    /**
     * Takes the absolute difference, so argument order does not matter, and truncates to whole
     * days: 36 hours apart gives 1.
     */
    public static long diffDays(GregorianCalendar fromDate, GregorianCalendar toDate) {

        long different = toDate.getTimeInMillis() - fromDate.getTimeInMillis();
        return TimeUnit.MILLISECONDS.toDays(Math.abs(different));
    }


}
