/*
 * Plain JUnit tests of the date helpers in Utils, where a null format means the yyyy-MM-dd form
 * used for stored dates.
 */
package br.com.alnerel.dropoflight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Date;

public class UtilsTest {

    private static Date data(String texto) {
        return Utils.setStringToDate(texto, null);
    }

    @Test
    public void dateAddRollsOverMonthsAndYearsBothWays() {
        assertEquals("2027-01-03", Utils.DateAdd(data("2026-12-29"), 5));
        // 2026 is not a leap year, so five days before March 3 is February 26.
        assertEquals("2026-02-26", Utils.DateAdd(data("2026-03-03"), -5));
    }

    @Test
    public void impossibleOrEmptyDatesDoNotParse() {
        // Parsing is strict, so February 30 gives null rather than rolling into March.
        assertNull(data("2026-02-30"));
        assertNull(data(""));
        assertEquals("", Utils.converteFormato("", "yyyy-MM-dd", "dd/MM/yyyy"));
        assertEquals("05/03/2026", Utils.converteFormato("2026-03-05", "yyyy-MM-dd", "dd/MM/yyyy"));
    }

    @Test
    public void dateDiffCountsWholeDaysIgnoringHours() {
        Date inicio = Utils.setStringToDate("2026-03-01 23:59", "yyyy-MM-dd HH:mm");
        Date fim = Utils.setStringToDate("2026-03-07 00:01", "yyyy-MM-dd HH:mm");
        // Only about 5 days pass from 23:59 on the 1st to 00:01 on the 7th, yet the result is 6
        // because times of day are ignored.
        assertEquals(6, Utils.getDateDiff(inicio, fim));
        assertEquals(-6, Utils.getDateDiff(fim, inicio));
    }
}
