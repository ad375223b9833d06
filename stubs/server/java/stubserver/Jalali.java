// Stand-in for the app's REST server (not the real server): Gregorian <-> Jalali (Persian) dates
// for stubserver.StubServer's ticket dates and chart labels (the 33-year rule with break years).
package stubserver;

import java.time.LocalDate;

/** A Jalali date; months 1 to 12. */
final class Jalali {
    static final String[] MONTHS = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور", "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};
    private static final int[] BREAKS = {-61, 9, 38, 199, 426, 686, 756, 818, 1111, 1181, 1210, 1635, 2060, 2097, 2192, 2262, 2324, 2394, 2456, 3178};
    final int year, month, day;

    private Jalali(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /** {leap, March day of 1 Farvardin} of Jalali year jy (which starts in Gregorian year jy + 621). */
    private static int[] cal(int jy) {
        int gy = jy + 621, leapJ = -14, jp = BREAKS[0], jump = 0;
        for (int i = 1; i < BREAKS.length; i++) {
            int jm = BREAKS[i];
            jump = jm - jp;
            if (jy < jm) break;
            leapJ += jump / 33 * 8 + jump % 33 / 4;
            jp = jm;
        }
        int n = jy - jp;
        leapJ += n / 33 * 8 + (n % 33 + 3) / 4;
        if (jump % 33 == 4 && jump - n == 4) leapJ++;
        int leapG = gy / 4 - (gy / 100 + 1) * 3 / 4 - 150, march = 20 + leapJ - leapG;
        if (jump - n < 6) n = n - jump + (jump + 4) / 33 * 33;
        int leap = ((n + 1) % 33 - 1) % 4;
        return new int[]{leap == -1 ? 4 : leap, march};
    }

    static LocalDate toGregorian(int jy, int jm, int jd) {
        return LocalDate.of(jy + 621, 3, cal(jy)[1]).plusDays((jm - 1) * 31L - jm / 7 * (jm - 7) + jd - 1);
    }

    static Jalali of(LocalDate g) {
        int jy = g.getYear() - 621;
        int[] c = cal(jy);
        long k = g.toEpochDay() - LocalDate.of(g.getYear(), 3, c[1]).toEpochDay();
        if (k >= 0) {
            if (k <= 185) return new Jalali(jy, (int) (1 + k / 31), (int) (k % 31 + 1));
            k -= 186;
        } else {
            jy--;
            k += 179;
            if (c[0] == 1) k++;
        }
        return new Jalali(jy, (int) (7 + k / 30), (int) (k % 30 + 1));
    }

    String text(String sep) {
        return String.format("%04d%s%02d%s%02d", year, sep, month, sep, day);
    }
}
