package ir.ac.rentatro.ticket.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The date conversions the reports and tickets rest on, through DateUtils and JalaliCalendar. */
public class DateUtilsTest {

    @Test
    public void serverDatesPrintInThePersianCalendar() {
        assertEquals("1403-01-01", DateUtils.convertServerDate2Jalali("2024-03-20T08:00:00").datePrint());
        // 1403 is a leap year: its Esfand has a 30th day, and the next day is the new year.
        assertEquals("1403-12-30 10:15:30", DateUtils.convertServerDate2Jalali("2025-03-20T10:15:30").dateTimePrint());
        assertEquals("1404-01-01", DateUtils.convertServerDate2Jalali("2025-03-21T00:00:00").datePrint());
        assertEquals("1402-12-29", DateUtils.convertServerDate2Jalali("2024-03-19T23:59:59").datePrint());
    }

    @Test
    public void gregorianToJalaliKeepsItsMonthOneAbove() {
        JalaliCalendar.YearMonthDate nowruz = DateUtils.gregorianToJalali("2025-03-21");
        assertEquals(1404, nowruz.getYear());
        assertEquals(1, nowruz.getMonth());
        assertEquals(1, nowruz.getDate());
    }

    @Test
    public void pickedPersianDateGoesToTheServerInGregorianAndBack() {
        // The picker passes the month counted from 0: Esfand, the 12th month, is 11.
        String sent = JalaliCalendar.jalaliToGregorian(new JalaliCalendar.YearMonthDate(1403, 11, 30)).datePrint();
        assertEquals("2025-03-20", sent);
        assertEquals("1403-12-30", JalaliCalendar.gregorianToJalali(DateUtils.string2Object(sent)).datePrint());
        assertEquals(1, DateUtils.diffDays(DateUtils.string2Calendar(sent), DateUtils.string2Calendar("2025-03-21")));
    }
}
